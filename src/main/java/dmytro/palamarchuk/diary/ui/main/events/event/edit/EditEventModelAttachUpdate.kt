/*
 * Runs updateEvent on the Default dispatcher and suspends until it returns.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun EditEventModel.attachUpdate() = withContext(Dispatchers.Default) {
    updateEvent()
}

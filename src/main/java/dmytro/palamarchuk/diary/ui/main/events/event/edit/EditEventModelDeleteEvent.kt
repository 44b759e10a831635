/*
 * Deletes the current event by its id through EventUtil on the Default dispatcher.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.common.utils.EventUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EditEventModel.deleteEvent() {
    withContext(Dispatchers.Default) {
        // The id is read after switching to the Default dispatcher.
        val eventId = event.id
        EventUtil.delete(eventId)
    }
}

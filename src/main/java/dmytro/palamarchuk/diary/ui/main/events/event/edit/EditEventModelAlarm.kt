/*
 * Saves the edited event on Dispatchers.Default, then calls EventReminderWorker.init(true) only
 * after that save has finished.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class EditEventModelAlarm(private val model: EditEventModel) {

    internal suspend fun run() {
        withContext(Dispatchers.Default) {
            model.updateEvent()
        }
        EventReminderWorker.init(true)
    }
}

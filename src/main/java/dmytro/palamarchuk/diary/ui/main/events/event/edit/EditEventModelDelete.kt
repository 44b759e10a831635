/*
 * Deletes the event, sets skipOnPauseSave, re-initialises reminders, then calls done.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker

suspend inline fun EditEventModel.delete(done: () -> Unit) {
    deleteEvent()
    skipOnPauseSave = true
    EventReminderWorker.init()
    done()
}

/*
 * Saves the edited event, optionally re-initialises reminders, then shows or cancels its
 * notification according to its isNotification setting.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import kotlin.jvm.internal.Ref

suspend inline fun EditEventModel.attach(reloadReminders: Ref.BooleanRef) {
    attachUpdate()
    // The flag is checked only after attachUpdate returns, so reminders are re-initialised after
    // the save.
    if (reloadReminders.element) {
        EventReminderWorker.init(true)
    }
    if (event.isNotification) {
        NotifManager.manager.showEventNotif(event, true)
    } else {
        NotifManager.manager.cancelEventNotif(event.id)
    }
}

/*
 * Schedules and delivers a daily reminder notification through an exact alarm. start reads the
 * reminder switch and time of day from PrefUtil and moves that time onto today, or onto tomorrow
 * if it has passed. It then arms an alarm that broadcasts back to this receiver, and onReceive
 * asks NotifManager to build the notification. The alarm is one-shot and onReceive here does not
 * call start, so another start call is needed to arm the next day. cancel and start rebuild the
 * same PendingIntent, and that match is how cancel finds the armed alarm.
 */
package dmytro.palamarchuk.diary.common.managers.notifications.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.AlarmManagerCompat

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.services.ReminderReceiver

import java.util.Calendar

class AppReminderReceiver : BroadcastReceiver() {

    companion object {

        private val alarmManager: AlarmManager
            get() = App.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        /**
         * Request code 14 with the same target class gives a matching PendingIntent on every call.
         * FLAG_UPDATE_CURRENT reuses an existing one instead of creating a second.
         */
        private val pendingIntent: PendingIntent
            get() {
                val context = App.app as Context
                return PendingIntent.getBroadcast(context, 14, Intent(context, AppReminderReceiver::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

        fun cancel() = alarmManager.cancel(pendingIntent)

        fun start() {
            if (!PrefUtil.isReminder) {
                return
            }
            // Only the time of day of the stored value is kept, because the date fields are
            // overwritten with today's just below.
            val reminder = Calendar.getInstance().apply {
                timeInMillis = PrefUtil.reminderTime
            }
            val current = Calendar.getInstance()
            reminder.set(Calendar.YEAR, current.get(Calendar.YEAR))
            reminder.set(Calendar.MONTH, current.get(Calendar.MONTH))
            reminder.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH))
            // The 5000 ms margin pushes a reminder due within the next five seconds to tomorrow.
            // For example, with current at 09:00:00 and reminder at 09:00:03, 3000 - 5000 < 0, so
            // one day is added.
            if (reminder.timeInMillis - 5000 - current.timeInMillis < 0) {
                reminder.add(Calendar.DAY_OF_YEAR, 1)
            }
            // The older generation's daily alarm (request code 2 to services.ReminderReceiver, as an
            // older version armed it) is taken off, so one notification a day is posted.
            alarmManager.cancel(PendingIntent.getBroadcast(App.app, 2, Intent(App.app, ReminderReceiver::class.java), 0))
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC, reminder.timeInMillis, pendingIntent)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        NotifManager.manager.buildReminderNotification()
    }
}

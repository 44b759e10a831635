/*
 * Holds one exact alarm that starts EventReminderWorker at once when it fires. start arms the
 * alarm at a given wall-clock time and cancel removes it. Both build the same PendingIntent with
 * request code 10, so a later start replaces the earlier time instead of adding a second alarm.
 */
package dmytro.palamarchuk.diary.common.managers.notifications.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.AlarmManagerCompat

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker

class EventReminderReceiver : BroadcastReceiver() {
    companion object {

        private val alarmManager: AlarmManager
            get() = App.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        private val pendingIntent: PendingIntent
            get() {
                val context = App.app as Context
                return PendingIntent.getBroadcast(context, 10, Intent(context, EventReminderReceiver::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT)
            }

        fun cancel() = alarmManager.cancel(pendingIntent)

        /**
         * time is wall-clock epoch milliseconds; a time already in the past makes AlarmManager
         * fire almost immediately.
         */
        fun start(time: Long) = AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC, time,
                pendingIntent)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A broadcast without an intent does not start the worker.
        if (intent == null) {
            return
        }
        EventReminderWorker.startNow()
    }
}

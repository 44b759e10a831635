/*
 * Keeps one daily exact alarm that wakes the app to run a Dropbox sync. start computes the next
 * trigger time from today's mark, two hours after the point setStartDay sets, and from the
 * manager's last update time, then registers the alarm. cancel removes that alarm, and onReceive
 * runs DropBoxManager.sync. start and cancel build the same PendingIntent, so a new start replaces
 * the old alarm and cancel finds it.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.workers.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.AlarmManagerCompat
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.managers.dropbox.DropBoxManager
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.addDay
import dmytro.palamarchuk.diary.common.utils.setStartDay
import java.util.Calendar
import java.util.Date

class DbxSyncReceiver : BroadcastReceiver() {

    companion object {

        private fun getAlarmManager(): AlarmManager = App.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        private fun getIntent(): PendingIntent {
            val intent = Intent(App.app, DbxSyncReceiver::class.java)
            // The fixed request code 11 and the intent without extras make every call return the
            // same PendingIntent.
            return PendingIntent.getBroadcast(App.app, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        fun cancel() = getAlarmManager().cancel(getIntent())

        fun start() {
            // Without a Dropbox token nothing is scheduled, and any earlier alarm is left as it
            // was.
            if (PrefUtil.dropBoxToken == null)
                return

            val calendar = Calendar.getInstance()
            val currentTime = calendar.timeInMillis

            calendar.setStartDay()
            calendar.add(Calendar.HOUR_OF_DAY, 2)

            var alarmTime = calendar.timeInMillis
            val lastUpdateTime = DropBoxManager.manager.lastTimeUpdate

            LogUtil.log("DbxSyncReceiver: 1: " +
                    "\ncurrentTime: " + currentTime +
                    "\nalarmTime: " + alarmTime +
                    "\nlastUpdateTime: " + lastUpdateTime)

            // If the mark is still ahead, it is used as is. Once it has passed, three cases
            // follow. With no recorded update, the sync is set five minutes from now. With an
            // update after the mark, it moves to the next day. With an older update, it stays in
            // the past, and an exact alarm set in the past fires at once. For example, at 09:00
            // with a 02:00 mark, a last update at 03:00 today gives tomorrow 02:00, and a last
            // update yesterday gives an immediate run.
            if (alarmTime < currentTime) {
                LogUtil.log("DbxSyncReceiver: alarmTime < currentTime")

                if (lastUpdateTime == 0L) {
                    LogUtil.log("DbxSyncReceiver: lastUpdateTime == 0L")

                    calendar.timeInMillis = currentTime
                    calendar.add(Calendar.MINUTE, 5)
                } else if (alarmTime < lastUpdateTime) {
                    LogUtil.log("DbxSyncReceiver: alarmTime < lastUpdateTime")

                    calendar.addDay()
                }
            }

            alarmTime = calendar.timeInMillis

            LogUtil.log("DbxSyncReceiver: 2: " +
                    "\ncurrentTime: " + currentTime + " - " + StringUtil.getPdfEventDate(Date(currentTime)) +
                    "\nalarmTime: " + alarmTime + " - " + StringUtil.getPdfEventDate(Date(alarmTime)) +
                    "\nlastUpdateTime: " + lastUpdateTime)

            // The alarm is exact and allowed while idle so Doze does not defer it. RTC_WAKEUP reads
            // the wall-clock millis computed above and wakes the device.
            AlarmManagerCompat.setExactAndAllowWhileIdle(getAlarmManager(), AlarmManager.RTC_WAKEUP, alarmTime, getIntent())
        }
    }

    /**
     * Only a null intent skips the sync. This receiver does not schedule the next alarm itself.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.log("DbxSyncReceiver: onReceive")

        if (intent == null)
            return
        else
            DropBoxManager.sync()
    }
}

/*
 * Schedules and delivers event reminder notifications. init runs on GlobalScope: it cancels the
 * pending EventReminderReceiver alarm, loads the event returned by getLastReminderEvent and arms a
 * new alarm for that event's time adjusted by setStartMinute. startNow enqueues this worker, and
 * doWork loads the due events, clears their alarms, shows a notification for each, then calls init
 * to arm the next alarm.
 */
package dmytro.palamarchuk.diary.common.managers.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.notifications.receivers.EventReminderReceiver
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.addMinute
import dmytro.palamarchuk.diary.common.utils.setStartMinute
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.db.AppDb
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventReminderWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    companion object {
        private const val REMINDER_WORK_NAME = "event_reminder"

        /**
         * The REPLACE policy under a single unique name means a new call replaces any queued or
         * running reminder work, so only one run is pending at a time.
         */
        fun startNow() {

            val request = OneTimeWorkRequest.Builder(EventReminderWorker::class.java)
                .build()
            LogUtil.writeLogToFile("EventReminderWorker: startNow")

            WorkManager.getInstance(App.app as Context)
                .enqueueUniqueWork(REMINDER_WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }

        fun init(withAlert: Boolean = false) {
            LogUtil.writeLogToFile("EventReminderWorker: init")

            GlobalScope.launch {
                // The old alarm is cancelled before the lookup, so when no event is found no alarm
                // stays armed.
                EventReminderReceiver.cancel()
                val event = AppDb.db.eventDao().getLastReminderEvent()

                if (event == null) {
                    LogUtil.writeLogToFile("EventReminderWorker: event not found")
                    return@launch
                }

                val time = Calendar.getInstance().apply {
                    timeInMillis = event.time
                    setStartMinute()
                }
                EventReminderReceiver.start(time.timeInMillis)

                // The message runs on the main thread and only when withAlert is true; doWork
                // calls init with the default false, so no message appears there.
                withContext(Dispatchers.Main) {
                    if (withAlert)
                    App.app.t(
                        StringUtil.format(R.string.to_next_reminder_left, StringUtil.getTimeToStart(event.time))
                    )
                }

                LogUtil.writeLogToFile(
                    "EventReminderWorker: event: ${event.id}: ${event.text} - ${time.timeInMillis}"
                )
                if (event == null) {
                    LogUtil.writeLogToFile("EventReminderWorker: event not found")
                }
            }
        }
    }

    override suspend fun doWork(): Result {
        LogUtil.writeLogToFile("EventReminderWorker: doWork")
        val now = Date().time
        val minuteAfter = Calendar.getInstance().apply {
            setStartMinute()
            addMinute()
        }

        // from is the larger of now and the minuteAfter time. For example, if minuteAfter is
        // 10:05:00 and now is 10:04:30, from is 10:05:00.
        val from = if (minuteAfter.timeInMillis > now) minuteAfter.timeInMillis else now
        val events = AppDb.db.eventDao().getEvents(from)
        // The events are read before cleanAlarm runs with the same from, so the list is taken
        // before their alarm state is cleared.
        AppDb.db.eventDao().cleanAlarm(from)

        LogUtil.writeLogToFile("EventReminderWorker: doWork: time: $from")
        LogUtil.writeLogToFile("EventReminderWorker: doWork: events: ${events.size}")
        events.forEach{
            // The logged delay is positive when an event's time is earlier than from.
            LogUtil.writeLogToFile("EventReminderWorker: doWork: delay: ${from - it.time}")
        }

        withContext(Dispatchers.Main) {
            NotifManager.manager.run {
                events.forEach {
                    LogUtil.writeLogToFile("EventReminderWorker: doWork: buildEventNotification: ${it.text}")
                    showEventNotif(it)
                }
            }
        }

        // init launches its own coroutine, so doWork returns success without waiting for the next
        // alarm to be set.
        init()

        // Setting the more recent reminder alarm

        return Result.success()
    }
}

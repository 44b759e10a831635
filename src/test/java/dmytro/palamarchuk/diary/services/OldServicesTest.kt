/*
 * Checks the older generation's services and receivers against an older database created before
 * each test. Tests either queue work on App.app.workManager or fire alarms through the shadow
 * AlarmManager. Host.runStartedServices then runs whatever was started, and results are read from
 * the shadow NotificationManager by id and from the scheduled alarms. The ids checked are 4 for
 * the PDF notice, 3 for the daily reminder, and an event's id plus 1000 for that event. alarmsOf
 * picks the scheduled alarms whose pending intent targets a given receiver class.
 */
package dmytro.palamarchuk.diary.services

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.settings.PurchaseActivity
import dmytro.palamarchuk.diary.activities.settings.SettingsActivity
import dmytro.palamarchuk.diary.common.managers.notifications.receivers.AppReminderReceiver
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.database.DBHelper
import dmytro.palamarchuk.diary.database.tables.EventTable
import dmytro.palamarchuk.diary.util.NotificationHelper
import dmytro.palamarchuk.diary.util.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The older Java generation's services and receivers, on an older database (DBMyNotebook) made for each test. */
@RunWith(RobolectricTestRunner::class)
class OldServicesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each use shadows the service of the current application.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before
    fun olderDatabase() {
        // Opening a writable database and closing it at once leaves the older file on disk before
        // the providers are installed.
        DBHelper(app, false).writableDatabase.close()
        Host.installProviders()
    }

    @Test
    fun pdfExportWritesTheOlderEvents() {
        Host.saveOlderEvent("Summer holidays", System.currentTimeMillis())
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the older generation's PDF task (settings' export is the program's, over Room: see ScreensTest)
        App.app.workManager.addTask(WorkManager.Task(5))
        Host.runStartedServices()
        // The PDF is read only after notice 4 is posted, not while it may still be written.
        Host.settleUntil { notifications.getNotification(4) != null }

        // single fails unless exactly one export file carries that prefix.
        val pdf = FileUtil.getExternalExportFolder().listFiles()!!.single { it.name.startsWith("Diary Copy by") }
        assertTrue(PdfTextExtractor.getTextFromPage(PdfReader(pdf.path), 1).contains("Summer holidays"))
        assertEquals(app.getString(R.string.pdf_ready), notifications.getNotification(4).extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun pdfExportUnpaidOpensThePurchaseScreen() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // No purchase flag is set, so the tap goes to PurchaseActivity.
        Host.tap(settings.findViewById(R.id.b_pdf))
        assertEquals(PurchaseActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        // No service was started, so no export work ran.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun olderDailyAlarmPostsTheReminderAndLeavesOneDailyAlarm() {
        // Two hours ahead with seconds and milliseconds zeroed; for example 14:37:21.500 becomes
        // 16:37:00.000.
        val time = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 2); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        PrefUtil.isReminder = true
        PrefUtil.reminderTime = time.timeInMillis
        // the daily alarm as an older version set it
        (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setExact(AlarmManager.RTC_WAKEUP, time.timeInMillis,
            PendingIntent.getBroadcast(app, 2, Intent(app, ReminderReceiver::class.java), 0))

        // single requires exactly one ReminderReceiver alarm. Firing it sends its broadcast,
        // idling the main looper runs the receiver, and runStartedServices runs any service the
        // receiver started.
        alarms.fireAlarm(alarmsOf(ReminderReceiver::class.java).single())
        shadowOf(Looper.getMainLooper()).idle()
        Host.runStartedServices()
        val reminder = notifications.getNotification(3)
        assertEquals(app.getString(R.string.time_to_write_a_note), reminder.extras.getString(Notification.EXTRA_TEXT))
        // the next reminder is the one daily alarm, the program's
        assertEquals(1, alarmsOf(AppReminderReceiver::class.java).size)
        // The older receiver's alarm is not set again after it fires.
        assertTrue(alarmsOf(ReminderReceiver::class.java).isEmpty())
    }

    @Test
    fun eventAlarmPostsItsNotification() {
        // Three hours ahead, cut to the whole minute, so the alarm's trigger can equal event.time
        // exactly.
        val event = Host.saveOlderEvent("Dentist", Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 3); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis)
        EventTable().update(event.apply { isAlarm = true })
        // Schedules alarms for the events marked isAlarm, which here is only Dentist.
        NotificationHelper(app).initEventReminder(false)

        val alarm = alarmsOf(ReminderEventsReceiver::class.java).single()
        assertEquals(event.time, alarm.triggerAtTime)
        alarms.fireAlarm(alarm)
        shadowOf(Looper.getMainLooper()).idle()
        Host.runStartedServices()
        // The event's notification id is its id plus 1000.
        assertEquals("Dentist", notifications.getNotification(event.id + 1000).extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun afterBootTheAlarmsAreSetAgain() {
        // 3 * 3_600_000 ms puts the event three hours ahead; the daily reminder below is one hour
        // ahead.
        val event = Host.saveOlderEvent("Meeting", System.currentTimeMillis() + 3 * 3_600_000L)
        EventTable().update(event.apply { isAlarm = true; setNotif(true) })
        PrefUtil.isReminder = true
        PrefUtil.reminderTime = System.currentTimeMillis() + 3_600_000L

        // Only the boot broadcast sets the alarms in this test, so the checks below show what boot
        // restores.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        Host.runStartedServices()
        Host.settleUntil { notifications.getNotification(event.id + 1000) != null }

        // The boot handling leaves exactly one daily reminder alarm, for AppReminderReceiver.
        assertEquals(1, alarmsOf(AppReminderReceiver::class.java).size)
        assertEquals(event.time, alarmsOf(ReminderEventsReceiver::class.java).single().triggerAtTime)
        // the pinned event's notification is back
        assertNotNull(notifications.getNotification(event.id + 1000))
    }

    @Test
    fun connectivityResumesQueuedWork() {
        val activityManager = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // WorkService is reported as running, so adding the task starts no service, as the null
        // check shows.
        activityManager.setServices(listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, WorkService::class.java) }))
        App.app.workManager.addTask(WorkManager.Task(5))
        assertNull(shadowOf(app).nextStartedService)

        // With no service reported as running, the connectivity broadcast starts WorkService for
        // the queued task.
        activityManager.setServices(emptyList())
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WorkService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    /**
     * Matches on the class of the saved intent's component; an alarm whose intent has no component
     * is left out.
     */
    private fun alarmsOf(receiver: Class<*>) =
        alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == receiver.name }
}

/*
 * Checks reminders and pinned notifications end to end. Events are inserted into AppDb, then the
 * screens are used to set a reminder, a daily reminder or a pin. The test checks the alarms
 * scheduled in the shadow AlarmManager and fires them by hand. It then waits for the notifications
 * the work posts and acts on their pending intents. Waiting goes through await, which repeatedly
 * settles background work and the main thread until a value appears.
 */
package dmytro.palamarchuk.diary.common.managers.notifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.viewpager.widget.ViewPager
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.settings.SettingsActivity
import dmytro.palamarchuk.diary.common.managers.notifications.receivers.AppReminderReceiver
import dmytro.palamarchuk.diary.common.managers.notifications.receivers.EventReminderReceiver
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.ui.main.MainActivity
import dmytro.palamarchuk.diary.ui.main.events.EventsFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RemindersTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both shadows are taken once, when the test instance is built. Each test gets a new instance.
     */
    private val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun eventReminderNotifiesOnceWhenItsAlarmFires() {
        // Five minutes ahead, so the reminder is accepted rather than refused as past.
        val time = System.currentTimeMillis() + 5 * 60_000
        val id = addEvent("Dentist", time)
        val activity = showEvent(id)

        clickMenuRow(activity, R.string.remind)
        // The alarm is set for the start of the event's minute.
        val alarm = await { alarmsOf(EventReminderReceiver::class.java).singleOrNull()?.takeIf { it.triggerAtTime == time / 60_000 * 60_000 } }

        // The program reads the host's wall clock, which Robolectric does not move: the five
        // minutes pass for the stored event instead.
        Host.io { AppDb.db.eventDao().run { update(getEvent(id).apply { this.time = System.currentTimeMillis() }) } }
        // Fires the alarm by hand.
        alarmManager.fireAlarm(alarm)
        val shown = awaitNotification("Dentist")
        Host.settle(10)

        // Exactly one notification for the event, and it is the one first shown. The fired
        // reminder is also cleared in the database.
        assertEquals(listOf(shown), notifications.allNotifications.filter { title(it) == "Dentist" })
        assertFalse(Host.io { AppDb.db.eventDao().getEvent(id).isReminder })

        // The dismiss action's pending intent must remove the notification.
        shown.actions.single { it.title == app.getString(R.string.dismiss) }.actionIntent.send()
        await { notifications.allNotifications.none { title(it) == "Dentist" }.takeIf { it } }
    }

    @Test
    fun reminderForPastEventIsRefused() {
        // One hour in the past.
        val id = addEvent("Yesterday's walk", System.currentTimeMillis() - 3_600_000)
        val activity = showEvent(id)

        clickMenuRow(activity, R.string.remind)

        assertEquals(app.getString(R.string.remind_time_error), await { ShadowToast.getTextOfLatestToast() })
        assertFalse(Host.io { AppDb.db.eventDao().getEvent(id).isReminder })
        // No alarm may be scheduled for a time already gone.
        assertTrue(alarmsOf(EventReminderReceiver::class.java).none { it.triggerAtTime < System.currentTimeMillis() })
    }

    @Test
    fun dailyReminderFiresAtItsTime() {
        val settings = openSettings()
        // Five minutes from now, so the daily alarm falls later today.
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, 5) }

        tap(settings.findViewById(R.id.b_reminder))
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // Sets the picker to the hour and minute of at, then confirms with the positive
            // button.
            updateTime(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        val alarm = await { alarmsOf(AppReminderReceiver::class.java).singleOrNull() }
        // The alarm keeps at's date and minute with the seconds and milliseconds dropped.
        assertEquals(at.timeInMillis / 60_000 * 60_000, alarm.triggerAtTime)

        alarmManager.fireAlarm(alarm)
        val shown = awaitNotification(app.getString(R.string.reminder))
        assertEquals(app.getString(R.string.time_to_write_a_note), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun turningTheDailyReminderOffCancelsItsAlarm() {
        val settings = openSettings()
        tap(settings.findViewById(R.id.b_reminder))
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the alarm, so the second tap below finds the reminder on.
        await { alarmsOf(AppReminderReceiver::class.java).singleOrNull() }

        // The same button turns the reminder off again, without a picker.
        tap(settings.findViewById(R.id.b_reminder))

        assertTrue(alarmsOf(AppReminderReceiver::class.java).isEmpty())
    }

    @Test
    fun pinnedEventKeepsItsNotificationAndItsTapOpensTheEvent() {
        val id = addEvent("Call mum", System.currentTimeMillis())
        clickMenuRow(showEvent(id), R.string.pin_as_notification)

        val shown = awaitNotification("Call mum")
        // The pinned notification is ongoing and not auto-cancelled, so it stays until unpinned.
        assertTrue(shown.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(0, shown.flags and Notification.FLAG_AUTO_CANCEL)

        // Tapping the notification starts MainActivity on the event pager, with the event's id as
        // the eventId argument.
        shown.contentIntent.send()
        val opened = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val nav = opened.findNavController(R.id.nav_host)
        assertEquals(R.id.showEventsPagerFragment, nav.currentDestination?.id)
        assertEquals(id, nav.currentBackStackEntry?.arguments?.getInt("eventId"))
    }

    @Test
    fun unpinningRemovesTheNotification() {
        val id = addEvent("Buy milk", System.currentTimeMillis())
        val activity = showEvent(id)
        clickMenuRow(activity, R.string.pin_as_notification)
        awaitNotification("Buy milk")

        // The same menu row unpins the event.
        clickMenuRow(activity, R.string.pin_as_notification)

        await { notifications.allNotifications.none { title(it) == "Buy milk" }.takeIf { it } }
        assertFalse(Host.io { AppDb.db.eventDao().getEvent(id).isNotification })
    }

    @Test
    fun bootCompletedSetsTheAlarmsAgain() {
        val time = System.currentTimeMillis() + 3_600_000
        // The reminder is stored directly, with no alarm set through the screens.
        Host.io { AppDb.db.eventDao().insert(Event(title = "Train", time = time, folderId = 1, placeId = 1, isReminder = true)) }
        start()
        (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancelAll()

        // After the boot broadcast, the stored reminder's alarm is back at its minute.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))

        assertEquals(time / 60_000 * 60_000, await { alarmsOf(EventReminderReceiver::class.java).singleOrNull() }.triggerAtTime)
    }

    private fun addEvent(title: String, time: Long) =
        Host.io { AppDb.db.eventDao().insert(Event(title = title, time = time, folderId = 1, placeId = 1)) }.toInt()

    private fun start(): MainActivity {
        Host.installProviders()
        // Settles after setup, so the activity's start-up work has run before the test uses it.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { Host.settle(10) }
    }

    /** The drawer's settings entry: the older settings screen, started by the program's action. */
    private fun openSettings(): SettingsActivity {
        // Preferences outlive a test here (the program keeps them in a singleton): start with the
        // reminder off, as installed.
        PrefUtil.isReminder = false
        // Navigating to action_settings starts SettingsActivity, which is built from the intent
        // MainActivity's shadow recorded.
        val activity = start()
        activity.findNavController(R.id.nav_host).navigate(R.id.action_settings)
        return Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    }

    /** One tap a frame, as a user taps (the older screens' buttons ignore a second tap within a frame). */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun showEvent(id: Int): MainActivity {
        val activity = start()
        activity.findNavController(R.id.nav_host).navigate(EventsFragmentDirections.actionShowEvent().setEventId(id))
        // The event pager loads in the background; this waits until it has at least one page.
        await { activity.findViewById<ViewPager>(R.id.pager)?.adapter?.count?.takeIf { it > 0 } }
        return activity
    }

    /** Opens the event's menu (the "more" button) and taps the row with the given text. */
    private fun clickMenuRow(activity: MainActivity, text: Int) {
        activity.findViewById<View>(R.id.ib_more).performClick()
        // The menu shows as a popup window, and the test waits until the app's latest popup is
        // showing.
        val popup = await { shadowOf(app).latestPopupWindow?.takeIf { it.isShowing } }
        val list = popup.contentView.let { it as? ListView ?: it.findViewById(android.R.id.list) }
        // Each row is inflated from the adapter and searched for the wanted text. first throws if
        // no row holds it.
        val row = (0 until list.adapter.count).first {
            texts(list.adapter.getView(it, null, list)).contains(app.getString(text))
        }
        // Clicks the row with its view, position and id, as a user tap would reach the menu's
        // listener.
        list.performItemClick(list.adapter.getView(row, null, list), row, list.adapter.getItemId(row))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun alarmsOf(receiver: Class<*>): List<ShadowAlarmManager.ScheduledAlarm> =
        alarmManager.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.component?.className == receiver.name }

    /**
     * Null when a notification has no title, so it matches no wanted title.
     */
    private fun title(notification: Notification) = notification.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    /** The alarm's work runs on WorkManager's threads and posts on the main thread. */
    private fun awaitNotification(title: String) = await { notifications.allNotifications.firstOrNull { title(it) == title } }

    /** Lets background work and the main thread run until [value] gives something (10 s at most). */
    private fun <T : Any> await(value: () -> T?): T {
        // Tries up to 100 times, settling one round between tries and returning the first non-null
        // value.
        repeat(100) {
            value()?.let { return it }
            Host.settle(1)
        }
        // One last try after the rounds; if it is still null, the test fails.
        return value() ?: throw AssertionError("nothing came within 10 s")
    }
}

/*
 * Drives the event editor end to end through Screen. Events are created from the list's add
 * button, from a notification intent or from seeded rows, then edited through pickers, dialogs and
 * popups and read back from the database. Saving happens in the background, so stored polls a
 * database read until it returns a value, and until waits for other effects. The helpers harbour,
 * insert and events reach the database directly through Host.io, while alarms, notifications,
 * toasts and started activities are checked through Robolectric shadows.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import android.app.Activity
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.location.Address
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.WeatherHelper
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tag.Tag
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import dmytro.palamarchuk.diary.ui.main.MainActivity
import dmytro.palamarchuk.diary.ui.main.events.event.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.weather.WeatherServer
import java.net.URL
import java.util.Calendar
import java.util.Locale

/** A tall screen, so the list lays out the rows of every event the tests of this class add. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class EditEventTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun events() = Host.io { AppDb.db.eventDao().getAllList() }

    private fun insert(event: Event) = Host.io { AppDb.db.eventDao().insert(event).toInt() }

    private fun harbour() = Host.io {
        // Finds or makes Harbour at 46.48, 30.73; the weather test asks the server for these same
        // coordinates.
        AppDb.db.placeDao().find("Harbour")?.id ?: AppDb.db.placeDao().insert(Place(name = "Harbour", latitude = 46.48, longitude = 30.73)).toInt()
    }

    /** From the list, opens the event in the pager and goes on to edit it. */
    private fun Screen.editFromList(title: String) {
        clickText(title)
        click(R.id.ib_edit)
        assertEquals(R.id.editEventFragment, destination)
        // The editor loads the event later, so the title field is polled until it holds the title.
        until { v<EditText>(R.id.et_title).text.toString() == title }
    }

    /** What the database holds once it holds it: the program saves in the background. */
    private fun <T : Any> Screen.stored(read: () -> T?): T {
        var value: T? = null
        // The assignment inside the check keeps the last non-null read, which is then returned.
        until { value = read(); value != null }
        return value!!
    }

    /** The add button of the list opens a new event. */
    private fun Screen.newEvent(title: String) {
        click(R.id.b_add)
        assertEquals(R.id.editEventFragment, destination)
        type(R.id.et_title, title)
    }

    @Test
    fun createFindShowEditDelete() {
        Screen().apply {
            // The place is made after the screen starts, so the place list must offer it when
            // lay_place is opened.
            val placeId = harbour()
            newEvent("Trip")
            type(R.id.et_text, "By the sea")
            click(R.id.ll_date)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).updateDate(2023, Calendar.MARCH, 9)
            confirm()
            click(R.id.tv_time)
            (ShadowDialog.getLatestDialog() as TimePickerDialog).updateTime(8, 15)
            confirm()
            click(R.id.ib_folder)
            clickText(string(R.string.work))
            clickText(string(R.string.label_add_tag))
            // Typing a new name in the tag search and pressing add creates the tag "sea".
            type(R.id.et_find_request, "sea")
            click(R.id.ib_add)
            clickText(string(R.string.label_add_tag))
            clickText(string(R.string.idea))
            click(R.id.lay_place)
            clickText("Harbour")
            click(R.id.lay_mood)
            clickText(string(R.string.happy))
            click(R.id.lay_wallet)
            // Income 100 and expenses 30 give a balance of 70, which is checked after saving.
            type(R.id.et_income, "100")
            type(R.id.et_expenses, "30")
            click(R.id.ll_save)
            // The tracker row's label is the set_tracker_value text filled with the running
            // string.
            clickText(string(R.string.set_tracker_value, string(R.string.running)))
            type(R.id.et_value, "5")
            click(R.id.ll_save)
            // Done returns to the list, and the event reaches the database in the background.
            click(R.id.ib_done)

            assertEquals(R.id.eventsFragment, destination)
            val event = stored { events().singleOrNull { it.title == "Trip" } }
            assertEquals("By the sea", event.text)
            val time = Calendar.getInstance().apply { timeInMillis = event.time }
            assertEquals(listOf(2023, Calendar.MARCH, 9, 8, 15), listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE).map(time::get))
            assertEquals(2, event.folderId)
            assertEquals(placeId, event.placeId)
            // The happy mood is expected to be saved as mood id 1.
            assertEquals(1, event.moodId)
            assertEquals(70f, stored { Host.io { AppDb.db.eventDao().getWallet(event.id) } }.let { it.income - it.expenses })
            // Sorted in string order, where uppercase "Idea" comes before lowercase "sea".
            assertEquals(listOf("Idea", "sea"), Host.io { AppDb.db.tagDao().getTagNamesByEvent(event.id) }.sorted())
            assertEquals(5f, Host.io { AppDb.db.trackerDao().getByEvent(event.id) }.single().value)

            clickText("Trip")
            assertEquals(R.id.showEventsPagerFragment, destination)
            // The tag line may list the two tags in either order, so both orders are accepted.
            until { shows("#Idea  #sea  ") || shows("#sea  #Idea  ") }

            click(R.id.ib_edit)
            until { v<EditText>(R.id.et_title).text.toString() == "Trip" }
            type(R.id.et_title, "Trip home")
            click(R.id.ib_done)
            // Editing from the pager returns to the pager, not to the list.
            assertEquals(R.id.showEventsPagerFragment, destination)
            assertTrue(sees("Trip home"))

            click(R.id.ib_more)
            clickPopup(string(R.string.delete))
            confirm()
            // Delete from the pager's menu must be confirmed; afterwards the event is gone and the
            // list is shown.
            until { events().none { it.id == event.id } }
            assertEquals(R.id.eventsFragment, destination)
        }
    }

    @Test
    fun newEventFromTheNotificationIsSavedOnBack() {
        // KEY_CREATE_EVENT in the KEY_EVENT_ID extra opens the editor directly instead of the
        // list.
        Screen(Intent(app, MainActivity::class.java).putExtra(MainActivity.KEY_EVENT_ID, MainActivity.KEY_CREATE_EVENT)).apply {
            assertEquals(R.id.editEventFragment, destination)
            type(R.id.et_title, "Written from the notification")
            // Back saves the typed title, with an empty text.
            back()
            assertEquals(R.id.eventsFragment, destination)
            assertEquals("", stored { events().singleOrNull { it.title == "Written from the notification" } }.text)
        }
    }

    @Test
    fun anEventWithNothingTypedIsNotKept() {
        val before = events().size
        Screen().apply {
            click(R.id.b_add)
            click(R.id.ib_done)
            // Done with nothing typed only shows the no_data_to_save toast and stays in the
            // editor.
            until { ShadowToast.getTextOfLatestToast() == string(R.string.no_data_to_save) }
            assertEquals(R.id.editEventFragment, destination)
            back()
            assertEquals(R.id.eventsFragment, destination)
        }
        // Backing out of the empty editor adds no row.
        assertEquals(before, events().size)
    }

    @Test
    fun anEventWhoseTextIsClearedIsDeleted() {
        val id = insert(Event(title = "Soon empty", time = System.currentTimeMillis(), folderId = 1, placeId = 1))
        Screen().apply {
            editFromList("Soon empty")
            // Clearing the only text and leaving must remove the stored event.
            type(R.id.et_title, "")
            back()
            until { events().none { it.id == id } }
        }
    }

    @Test
    fun deleteFromTheEditScreen() {
        val id = insert(Event(title = "To delete", time = System.currentTimeMillis(), folderId = 1, placeId = 1))
        Screen().apply {
            editFromList("To delete")
            click(R.id.ib_more)
            clickPopup(string(R.string.delete))
            confirm()
            until { events().none { it.id == id } }
            // After the deletion, the editor is no longer the destination.
            assertNotEquals(R.id.editEventFragment, destination)
        }
    }

    @Test
    fun reminderSchedulesTheEventsAlarm() {
        Screen().apply {
            newEvent("Dentist")
            click(R.id.ll_date)
            (ShadowDialog.getLatestDialog() as DatePickerDialog).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.JANUARY, 5)
            confirm()
            click(R.id.ib_more)
            clickPopup(string(R.string.remind))
            val event = stored { events().singleOrNull { it.title == "Dentist" && it.isReminder } }
            val alarmManager = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            // An alarm is expected at exactly the event's time.
            until { alarmManager.scheduledAlarms.any { it.triggerAtTime == event.time } }
        }
    }

    @Test
    fun reminderIsRefusedForAnEventThatIsNow() {
        Screen().apply {
            newEvent("Right now")
            click(R.id.ib_more)
            clickPopup(string(R.string.remind))
            // A new event is timed at now, so the reminder is refused with remind_time_error and
            // the model's isReminder stays false.
            assertEquals(string(R.string.remind_time_error), ShadowToast.getTextOfLatestToast())
            assertFalse(ViewModelProvider(top)[EditEventModel::class.java].event.isReminder)
        }
    }

    @Test
    fun pinShowsTheEventAsANotification() {
        Screen().apply {
            newEvent("Pinned")
            click(R.id.ib_more)
            clickPopup(string(R.string.pin_as_notification))
            stored { events().singleOrNull { it.title == "Pinned" && it.isNotification } }
            val notificationManager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            // The pinned event is expected among the posted notifications, with its title as the
            // content title.
            until { notificationManager.allNotifications.any { shadowOf(it).contentTitle == "Pinned" } }
        }
    }

    @Test
    fun shareSendsTitleAndText() {
        Screen().apply {
            newEvent("Shared")
            type(R.id.et_text, "with friends")
            click(R.id.ib_more)
            clickPopup(string(R.string.share))
            clickPopup(string(R.string.share_text))
        }
        // Read after the apply block ends: sharing starts a chooser that wraps a send intent.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Title and text, joined by a newline.
        assertEquals("Shared\nwith friends", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun weatherOfANewEventComesFromItsPlace() {
        val server = WeatherServer.start(0)
        try {
            PrefUtil.weatherUrl = server.url
            // The expected weather is read from the same server at Harbour's coordinates and
            // parsed by WeatherHelper, so the expectation comes from the server rather than being
            // written into the test.
            val weather = WeatherHelper.parse(URL(server.url + "?lat=46.4800&lon=30.7300&units=metric").readText())
            val info = WeatherHelper.getWeatherInfo(weather.id, weather.temp)
            Screen().apply {
                harbour()
                newEvent("Sunny")
                click(R.id.lay_place)
                clickText("Harbour")
                until { v<View>(R.id.lay_weather).isShown }
                // The label joins the temperature and its unit to the weather name with a bullet.
                assertEquals("${info.tempByType}${info.tempUnit} • ${string(info.nameId)}", v<TextView>(R.id.tv_weather_temp).text.toString())
                click(R.id.ib_done)
                val event = stored { events().singleOrNull { it.title == "Sunny" } }
                assertEquals(weather.id, event.weatherId)
                assertEquals(weather.temp, event.weatherTemp)
            }
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun aLocationWithin40MetresIsTheSavedPlace() {
        Screen().apply {
            val placeId = harbour()
            click(R.id.b_add)
            val model = ViewModelProvider(top)[EditEventModel::class.java]
            fun at(lat: Double) = Host.io { model.checkLocations(Address(Locale.US).apply { latitude = lat; longitude = 30.73 }, "Somewhere") }
            // 0.0002° of latitude is about 22 m north of Harbour, inside 40 m, so the existing
            // place is returned.
            assertEquals(placeId, at(46.4802).id)
            // 0.01° is about 1.1 km, so a new place named "Somewhere" is made.
            val far = at(46.49)
            assertNotEquals(placeId, far.id)
            assertEquals("Somewhere", Host.io { AppDb.db.placeDao().getById(far.id)!!.name })
        }
    }

    @Test
    fun theTagPickerLeavesOutChosenTags() {
        Screen().apply {
            Host.io { AppDb.db.tagDao().insert(Tag(name = "garden")) }
            newEvent("Tagged")
            clickText(string(R.string.label_add_tag))
            assertTrue(sees("garden"))
            // The without_tag entry is not offered in the picker.
            assertFalse(shows(string(R.string.without_tag)))
            clickText(string(R.string.idea))
            clickText(string(R.string.label_add_tag))
            assertTrue(sees("garden"))
            // Once chosen, Idea drops out of the picker, while other tags stay.
            assertFalse(shows(string(R.string.idea)))
        }
    }

    @Test
    fun aLoneDecimalPointInAnAmountOrValueReadsAsZero() {
        Screen().apply {
            newEvent("Coffee")
            click(R.id.lay_wallet)
            type(R.id.et_expenses, ".")
            // A lone "." is typed first and must not break the field; ".5" then replaces it and is
            // saved as 0.5.
            type(R.id.et_expenses, ".5")
            click(R.id.ll_save)
            clickText(string(R.string.set_tracker_value, string(R.string.running)))
            // A tracker value of "." reads as zero, so no tracker link is saved.
            type(R.id.et_value, ".")
            click(R.id.ll_save)
            click(R.id.ib_done)
            val event = stored { events().singleOrNull { it.title == "Coffee" } }
            assertEquals(0.5f, stored { Host.io { AppDb.db.eventDao().getWallet(event.id) } }.expenses)
            assertTrue(Host.io { AppDb.db.trackerDao().getByEvent(event.id) }.isEmpty())
        }
    }

    @Test
    fun aPickersResultOrAPauseBeforeTheEventLoadsIsTaken() {
        insert(Event(title = "Slow to load", time = System.currentTimeMillis(), folderId = 1, placeId = 1))
        Screen().apply {
            clickText("Slow to load")
            // Opening the editor, a cancelled picker result and a pause all happen inside
            // Host.whileBackgroundWaits; after the resume the event must still load into the
            // editor.
            Host.whileBackgroundWaits {
                click(R.id.ib_edit)
                assertEquals(R.id.editEventFragment, destination)
                top.onActivityResult(2, Activity.RESULT_CANCELED, null)
                controller.pause()
            }
            controller.resume()
            until { v<EditText>(R.id.et_title).text.toString() == "Slow to load" }
        }
    }

    @Test
    fun aTrackerValueOfZeroRemovesIt() {
        val id = insert(Event(title = "Ran", time = System.currentTimeMillis(), folderId = 1, placeId = 1))
        Host.io { AppDb.db.trackerDao().insert(TrackerToEvent(trackerId = 2, eventId = id, value = 3f)) }
        Screen().apply {
            editFromList("Ran")
            // The row's label is built as "name: value unit" from the running and km strings and
            // the stored value 3.
            clickText(String.format("%s: %s %s", string(R.string.running), "3", string(R.string.km)))
            // Emptying the value and saving must remove the tracker from the event.
            type(R.id.et_value, "")
            click(R.id.ll_save)
            click(R.id.ib_done)
            until { Host.io { AppDb.db.trackerDao().getByEvent(id) }.isEmpty() }
        }
        // Only the tracker goes; the event itself stays.
        assertEquals("Ran", events().single { it.id == id }.title)
    }
}

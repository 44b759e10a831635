/*
 * Robolectric checks of the screen that shows one event: opening it from an intent that carries an
 * event id, drawing every part attached to the event, and paging to the neighbouring event. Each
 * test writes its rows straight into AppDb inside Host.io, then drives a Screen and asserts on the
 * texts it sees or on the navigation destination it reaches. Only the swipe test needs native
 * graphics, and it prepares them before its Screen is built.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.show

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.WeatherHelper
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.event.Wallet
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tag.Tag
import dmytro.palamarchuk.diary.db.tag.TagToEvent
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import dmytro.palamarchuk.diary.ui.main.MainActivity
import dmytro.palamarchuk.diary.ui.main.events.event.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A tall screen, so the list lays out the rows of every event the tests of this class add. */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class ShowEventTest {

    /**
     * Room returns the new row id as a Long; the Int form is what the intent extra and the link
     * rows are given.
     */
    private fun insert(event: Event) = Host.io { AppDb.db.eventDao().insert(event).toInt() }

    @Test
    fun theEventIdOfANotificationOpensTheEvent() {
        val id = insert(Event(title = "From the notification", time = System.currentTimeMillis(), folderId = 1, placeId = 1))
        // The event is stored before the Screen is built from this intent, so the id already names
        // a row when the activity reads the extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.KEY_EVENT_ID, id)
        Screen(intent).apply {
            assertEquals(R.id.showEventsPagerFragment, destination)
            assertTrue(sees("From the notification"))
        }
    }

    @Test
    fun thePageShowsEveryPartOfTheEvent() {
        Screen().apply {
            Host.io {
                val placeId = AppDb.db.placeDao().insert(Place(name = "Lighthouse", latitude = 46.5, longitude = 30.7)).toInt()
                val tagId = AppDb.db.tagDao().insert(Tag(name = "beach")).toInt()
                val id = AppDb.db.eventDao().insert(Event(title = "Full day", text = "All of it", time = System.currentTimeMillis(),
                        folderId = 2, placeId = placeId, moodId = 2, weatherId = 800, weatherTemp = 20, timeChange = 1_600_000_000_000)).toInt()
                AppDb.db.tagDao().insert(TagToEvent(tagId = tagId, eventId = id))
                AppDb.db.eventDao().insert(Wallet(eventId = id, income = 100f, expenses = 30f))
                AppDb.db.trackerDao().insert(TrackerToEvent(trackerId = 2, eventId = id, value = 4f))
                // Makes the block yield Unit instead of the last insert's result.
                Unit
            }
            clickText("Full day")
            assertEquals(R.id.showEventsPagerFragment, destination)
            assertTrue(sees("All of it"))
            assertTrue(sees("#beach  "))
            // Tracker 2 with value 4 is expected to show as the running tracker, in km.
            assertTrue(sees("${string(R.string.running)}: 4 ${string(R.string.km)}"))
            // Mood 2 is expected to show as the good label; folder 2, checked at the end, as work.
            assertTrue(sees(string(R.string.good)))
            assertTrue(sees("Lighthouse"))
            // Waits for the place's map preview before the wallet line is read.
            until { v<View>(R.id.map_preview).isShown }
            val wallet = v<TextView>(R.id.tv_wallet_info).text.toString()
            // Income 100 minus expenses 30 gives the +70 at the start, and the two sums appear in
            // brackets at the end; the text between them is not checked.
            assertTrue(wallet, wallet.startsWith("+70 ") && wallet.endsWith("( -30 / +100 )"))
            val info = WeatherHelper.getWeatherInfo(800, 20)
            // The temperature text comes from WeatherHelper for weather 800 at 20, so the check
            // follows whatever unit and conversion it picks.
            assertTrue(sees("${info.tempByType}${info.tempUnit} • ${string(R.string.weather_clear)}"))
            assertTrue(sees(StringUtil.getLastChanges(1_600_000_000_000)))
            assertTrue(sees(string(R.string.work)))
        }
    }

    /** Native graphics: the place's preview, saved by the first page, is read again from its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun swipingShowsTheNextEvent() {
        Host.prepareNativeGraphics()
        Screen().apply {
            val placeId = Host.io { AppDb.db.placeDao().insert(Place(name = "Harbour", latitude = 46.5, longitude = 30.7)).toInt() }
            insert(Event(title = "Earlier", time = 1_500_000_000_000, folderId = 1, placeId = placeId))
            // One hour (3,600,000 ms) after Earlier, at the same place.
            insert(Event(title = "Later", time = 1_500_003_600_000, folderId = 1, placeId = placeId))
            clickText("Later")
            val pager = v<ViewPager>(R.id.pager)
            until { pager.adapter != null }
            // Moving one page forward from Later is expected to show Earlier, the older event.
            pager.currentItem = pager.currentItem + 1
            Host.settle(2)
            // The edit button opens the editor for the page now shown, so the editor's title tells
            // which event the pager settled on.
            click(R.id.ib_edit)
            until { v<EditText>(R.id.et_title).text.toString() == "Earlier" }
        }
    }
}

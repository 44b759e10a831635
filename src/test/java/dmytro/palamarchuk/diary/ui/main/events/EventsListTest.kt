/*
 * Drives the events list through ListScreen: each test seeds the database with ListScreen.start,
 * lets the program run, then reads titles, drawer counts and views back, and often checks the
 * database through Host.io as well. The tests cover month headers and the cards of a row, the
 * first-launch layout, opening an event in the pager, and search. They also cover multi-select
 * moving events to a folder or a place, deletion, and select-all after a visit to the map.
 */
package dmytro.palamarchuk.diary.ui.main.events

import android.view.View
import android.widget.EditText
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.db.tag.TagToEvent
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import dmytro.palamarchuk.diary.ui.main.events.ListScreen.Companion.event
import dmytro.palamarchuk.diary.ui.main.events.ListScreen.Companion.texts
import dmytro.palamarchuk.diary.ui.main.events.adapters.EventsAdapter2
import dmytro.palamarchuk.diary.ui.main.info.map.MapFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

/** The events list, search, opening an event and multi-select, from the program's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class EventsListTest {

    @Test
    fun savedEventsAreGroupedByDateWithTheirCards() {
        // A year back, so the old event falls under a different month header than today's event.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }
        val park = ListScreen.place("Park")
        // Folder 2, the park place and a weather id and temperature feed the row's cards; the
        // assertion below expects folder 2 to show as "Work".
        val run = event("Morning run", "five km", folderId = 2, placeId = park).apply { weatherId = 800; weatherTemp = 20 }
        // The links block runs after the events are inserted, so run.id already holds the id the
        // database gave it.
        val screen = ListScreen.start(event("Old trip").apply { time = lastYear.timeInMillis }, run) {
            AppDb.db.tagDao().insert(TagToEvent(tagId = 2, eventId = run.id))
            AppDb.db.trackerDao().insert(TrackerToEvent(trackerId = 2, eventId = run.id, value = 5f, name = "Running", icon = "R", unit = "km"))
            AppDb.db.eventDao().insert(EventFile(eventId = run.id, type = EventFile.AUDIO, name = "a.m4a"))
        }

        // Newest first: today's run comes before last year's trip.
        assertEquals(listOf("Morning run", "Old trip"), screen.titles())
        val headers = (screen.list.adapter as EventsAdapter2).currentList.map { it.headerTitle }
        // Each row carries its event's month as headerTitle, built by StringUtil.getMonth from the
        // event's time.
        assertEquals(listOf(StringUtil.getMonth(Date(run.time)), StringUtil.getMonth(lastYear.time)), headers)
        // folder, place, tracker value, weather, and one tag and one audio file
        val cards = texts(screen.row("Morning run").findViewById(R.id.cards_layout))
        // The tag card and the audio card each show a count of 1, hence exactly two "1" texts; the
        // weather card may end in either °F or °C.
        assertTrue(cards.toString(), cards.containsAll(listOf("Work", "Park", "5 km")) && cards.count { it == "1" } == 2 && cards.any { it.endsWith("°F") || it.endsWith("°C") })
    }

    @Test
    fun emptyDiaryShowsTheFirstLaunchLayout() {
        // No events are saved, so start waits for the first_launch view rather than for rows.
        val screen = ListScreen.start()

        assertTrue(screen.view(R.id.first_launch).isShown)
        assertEquals(View.GONE, screen.list.visibility)
        assertEquals(View.GONE, screen.view(R.id.b_add).visibility)
    }

    @Test
    fun tappingAnEventOpensIt() {
        // Three days back keeps the dentist row below the run.
        val dentist = event("Dentist visit", daysAgo = 3)
        val screen = ListScreen.start(event("Morning run"), dentist)

        screen.row("Dentist visit").performClick()
        Host.settle(5)

        assertEquals(R.id.showEventsPagerFragment, screen.nav.currentDestination?.id)
        // The pager receives the tapped event's database id as its eventId argument.
        assertEquals(dentist.id, screen.nav.currentBackStackEntry?.arguments?.getInt("eventId"))
    }

    @Test
    fun searchFindsAnEventByAWordOfItsTextAndNothingForAnUnknownWord() {
        val screen = ListScreen.start(event("Morning run", "five km in the park"), event("Dentist visit", "tooth fixed", daysAgo = 3))
        // Opening search shows et_search; after each setText the program must settle before the
        // filtered list appears.
        screen.click(R.id.ib_search)
        val search = screen.view(R.id.et_search) as EditText

        search.setText("tooth")
        Host.settle(5)
        assertEquals(listOf("Dentist visit"), screen.titles())

        search.setText("volcano")
        Host.settle(5)
        assertEquals(emptyList<String>(), screen.titles())
        // an empty search result is not the first launch
        assertNull(ListScreen.find(screen.view(R.id.ll_root), screen.activity.getString(R.string.label_create_event)))

        // Cancelling the search brings both events back in their original order.
        screen.click(R.id.ib_cancel_search)
        assertEquals(listOf("Morning run", "Dentist visit"), screen.titles())
    }

    @Test
    fun twoSelectedEventsMoveToAnotherFolderAndOneIsDeleted() {
        val screen = ListScreen.start(event("Morning run"), event("Dentist visit", daysAgo = 3), event("Old trip", daysAgo = 9))
        // All three events use the default folder 1, which the drawer counts under "Without
        // folder".
        assertEquals("3", screen.count("Without folder"))

        // a long press starts the selection, a tap adds to it
        screen.row("Morning run").performLongClick()
        screen.row("Dentist visit").performClick()
        Host.settle(5)
        // The label is the R.string.selected format filled with the count, here 2.
        assertEquals(screen.activity.getString(R.string.selected).format(2), screen.selected())
        screen.click(R.id.ib_folder)
        // Picking "Home" in the folder dialog moves both selected events; the database then holds
        // folder 3 for them, while the unselected trip keeps folder 1.
        screen.tap("Home", screen.dialog())

        val folders = Host.io { AppDb.db.eventDao().getAllList().associate { it.title to it.folderId } }
        assertEquals(mapOf("Morning run" to 3, "Dentist visit" to 3, "Old trip" to 1), folders)
        assertEquals("2", screen.count("Home"))
        assertEquals("1", screen.count("Without folder"))

        screen.row("Dentist visit").performLongClick()
        screen.click(R.id.ib_delete)
        // The delete dialog must be accepted; only then are the event and its row gone.
        screen.confirm()

        assertEquals(listOf("Morning run", "Old trip"), Host.io { AppDb.db.eventDao().getAllList().map { it.title } })
        assertEquals(listOf("Morning run", "Old trip"), screen.titles())
        // The deleted event was in Home, so that count drops from 2 to 1.
        assertEquals("1", screen.count("Home"))
    }

    @Test
    fun selectAllMovesEveryEventToAPlace() {
        val screen = ListScreen.start(event("Morning run"), event("Dentist visit", daysAgo = 3))
        // The place is made after start, so the place dialog must pick it up; the settle gives the
        // program time to do so.
        ListScreen.place("Harbour")
        Host.settle(5)

        screen.row("Morning run").performLongClick()
        screen.click(R.id.ib_multi_select_more)
        // Position 0 of the overflow popup selects every event, giving a count of 2.
        screen.pickInPopup(0)
        assertEquals(screen.activity.getString(R.string.selected).format(2), screen.selected())
        screen.click(R.id.ib_place)
        screen.tap("Harbour", screen.dialog())

        assertEquals("2", screen.count("Harbour"))
        // Once the move is done, the test expects the main toolbar to be visible again.
        assertEquals(View.VISIBLE, screen.view(R.id.fl_main_toolbar).visibility)
    }

    @Test
    fun afterAPlaceOnTheMapSelectAllCoversTheWholeListAgain() {
        val beach = ListScreen.place("Beach")
        val screen = ListScreen.start(event("Morning run", placeId = beach), event("Dentist visit", daysAgo = 3))
        // Opens the map from the drawer by its label.
        screen.tap(screen.activity.getString(R.string.label_map))
        // the place's events, as a marker tap shows them; one is tapped and the map is left
        screen.nav.navigate(MapFragmentDirections.actionMapEvents().apply { placeId = beach })
        Host.settle(5)
        screen.tap("Morning run", screen.dialog())
        // Going back from the opened event must land on the events list, as the next assertion
        // checks.
        screen.activity.onBackPressed()
        Host.settle(5)
        assertEquals(R.id.eventsFragment, screen.nav.currentDestination?.id)

        screen.row("Morning run").performLongClick()
        screen.click(R.id.ib_multi_select_more)
        screen.pickInPopup(0)

        // Select-all counts both events, not just the beach's one, although the map had narrowed
        // the view to that place.
        assertEquals(screen.activity.getString(R.string.selected).format(2), screen.selected())
    }
}

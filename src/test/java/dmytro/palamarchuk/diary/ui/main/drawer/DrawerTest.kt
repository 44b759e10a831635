/*
 * Tests the drawer of the events list through ListScreen, on a screen sized by the w400dp-h1600dp
 * qualifiers. runWithEverything seeds a "Morning run" linked to folder 2, the place "Park", tag 2
 * and tracker 2, plus a "Dentist visit" 40 days back. The filter tests then check the list titles,
 * the filter chips and ll_filters. The other tests open screens from drawer rows and check nav's
 * current destination or the activity the shadow recorded as started. They also cover the calendar
 * grid and dialog, and folder sorting, collapsing, adding, editing and deleting.
 */
package dmytro.palamarchuk.diary.ui.main.drawer

import android.view.View
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.settings.PurchaseActivity
import dmytro.palamarchuk.diary.activities.settings.SettingsActivity
import dmytro.palamarchuk.diary.common.ui.views.calendar.CalDayView
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.tag.TagToEvent
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.DrawerAdapter
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalRows
import dmytro.palamarchuk.diary.ui.main.events.ListScreen
import dmytro.palamarchuk.diary.ui.main.events.ListScreen.Companion.event
import dmytro.palamarchuk.diary.ui.main.events.ListScreen.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.SystemClock
import android.view.MotionEvent
import java.util.Calendar

/** The drawer: filters, calendar, rows that open screens, and folders/tags/trackers kept from it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DrawerTest {

    /**
     * Returns the run event together with the started screen. The block passed to ListScreen.start
     * adds the run's tag link and a tracker value named "Running".
     */
    private fun runWithEverything(): Pair<Event, ListScreen> {
        val run = event("Morning run", folderId = 2, placeId = ListScreen.place("Park"))
        return run to ListScreen.start(run, event("Dentist visit", daysAgo = 40)) {
            AppDb.db.tagDao().insert(TagToEvent(tagId = 2, eventId = run.id))
            AppDb.db.trackerDao().insert(TrackerToEvent(trackerId = 2, eventId = run.id, value = 5f, name = "Running", icon = "R", unit = "km"))
        }
    }

    @Test
    fun folderTagPlaceAndTrackerNarrowTheListAndClearRestoresIt() {
        val (_, screen) = runWithEverything()

        // The loop expects folder 2 and tag 2 to show in the drawer as "Work" and "Idea". Each
        // name must narrow the list to the run alone with one chip of that name, and ib_clear must
        // bring back both events in this order and hide ll_filters.
        for (name in listOf("Work", "Idea", "Park", "Running")) {
            screen.tap(name)
            // The name is passed as the assertion message, so a failure says which filter broke.
            assertEquals(name, listOf("Morning run"), screen.titles())
            assertEquals(listOf(name), screen.chips())
            screen.click(R.id.ib_clear)
            assertEquals(listOf("Morning run", "Dentist visit"), screen.titles())
            assertEquals(View.GONE, screen.view(R.id.ll_filters).visibility)
        }
    }

    @Test
    fun aDayTappedInTheCalendarNarrowsTheListToThatDay() {
        val (run, screen) = runWithEverything()
        // The calendar is the adapter's single CalRows item. The index of the day flagged isToday
        // is also used below to place the tap.
        val days = (screen.drawer.adapter as DrawerAdapter).currentList.filterIsInstance<CalRows>().single().days
        val today = days.indexOfFirst { it.isToday }
        // A non-null foldersSet on today is what marks the day with a dot for the run written
        // today.
        assertNotNull("a dot for today's event", days[today].foldersSet)

        val grid = (0 until screen.drawer.childCount).map { screen.drawer.getChildAt(it) }.single { it is CalDayView }
        // The grid is read as 7 columns by 6 rows filled row by row, and the tap goes to the
        // centre of today's cell. For index 17 that is column 3 and row 2, so x = 3.5 * width / 7
        // and y = 2.5 * height / 6.
        val x = (today % 7 + 0.5f) * grid.width / 7
        val y = (today / 7 + 0.5f) * grid.height / 6
        // A down and an up 50 ms apart at the same point make one tap on the grid.
        val t = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Host.settle(5)

        assertEquals(listOf("Morning run"), screen.titles())
        // The chip shows the run's date in the StringUtil.sortDate pattern.
        assertEquals(listOf(StringUtil.buildFormat(StringUtil.sortDate).format(run.time)), screen.chips())
    }

    @Test
    fun calendarHeaderMovesMonthsAndTheCalendarDialogPicksOne() {
        val screen = ListScreen.start(event("Morning run"))
        val month = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        val title = StringUtil.getFullMonth(month)

        // ib_prev moves the header to the previous month, whose row is then found by that month's
        // title. ib_today goes back, so the current month's title can be tapped.
        screen.drawerRow(title).findViewById<View>(R.id.ib_prev).performClick()
        Host.settle(5)
        month.add(Calendar.MONTH, -1)
        val prev = StringUtil.getFullMonth(month)
        screen.drawerRow(prev).findViewById<View>(R.id.ib_today).performClick()
        Host.settle(5)
        screen.tap(title)
        assertEquals(R.id.calendarDialog, screen.nav.currentDestination?.id)
        // Calendar months count from 0, so set(2020, 4, 1) is May 2020. substringBefore(" ") keeps
        // only the month's name, the part the dialog lists.
        screen.tap("2020", screen.dialog())
        screen.tap(StringUtil.getFullMonth(Calendar.getInstance().apply { set(2020, 4, 1) }).substringBefore(" "), screen.dialog())

        assertEquals(R.id.eventsFragment, screen.nav.currentDestination?.id)
        assertNotNull(ListScreen.find(screen.drawer, StringUtil.getFullMonth(Calendar.getInstance().apply { set(2020, 4, 1) })))
    }

    @Test
    fun headerPremiumAndDropboxRowsOpenTheirScreens() {
        val screen = ListScreen.start(event("Morning run"))
        val app = shadowOf(screen.activity)

        screen.tap(screen.activity.getString(R.string.label_statistic))
        assertEquals(R.id.statisticPagerFragment, screen.nav.currentDestination?.id)
        screen.activity.onBackPressed()
        Host.settle(5)
        screen.tap(screen.activity.getString(R.string.label_settings))
        // nextStartedActivity takes each started activity off the shadow's queue, so every check
        // sees only the start its own tap caused.
        assertEquals(SettingsActivity::class.java.name, app.nextStartedActivity.component?.className)
        screen.tap(screen.activity.getString(R.string.label_get_premium))
        assertEquals(PurchaseActivity::class.java.name, app.nextStartedActivity.component?.className)
        screen.tap(screen.activity.getString(R.string.connect_dropbox_account))
        assertEquals(R.id.dropBoxFragment, screen.nav.currentDestination?.id)
    }

    @Test
    fun foldersAreSortedCollapsedAddedEditedAndDeleted() {
        // "Trips" is inserted before the screen starts, and its id is later expected as the folder
        // screen's argument.
        val trips = ListScreen.io { AppDb.db.folderDao().insert(Folder(name = "Trips")).toInt() }
        val screen = ListScreen.start(event("Morning run", folderId = trips), event("Dentist visit", daysAgo = 3))
        val folders = screen.drawerRow(screen.activity.getString(R.string.folders))

        folders.findViewById<View>(R.id.ib_sort).performClick()
        // After sorting by name, the drawer text filtered to these names must appear in exactly
        // this order.
        screen.pickInPopup(1)   // by name, A to Z
        val names = listOf("Home", "Trips", "Without folder", "Work")
        assertEquals(names, texts(screen.drawer).filter { it in names })
        folders.findViewById<View>(R.id.ib_arrow).performClick()
        Host.settle(5)
        assertTrue(texts(screen.drawer).none { it in names })
        // The folders row is looked up again after the collapse and not taken from the earlier
        // reference, and ib_arrow then expands the list again.
        screen.drawerRow(screen.activity.getString(R.string.folders)).findViewById<View>(R.id.ib_arrow).performClick()
        Host.settle(5)

        screen.drawerRow(screen.activity.getString(R.string.folders)).findViewById<View>(R.id.ib_add).performClick()
        Host.settle(5)
        // ib_add opens folderFragment with id 0, and the edit entry of Trips' popup opens it with
        // Trips' id.
        assertEquals(R.id.folderFragment to 0, screen.nav.currentDestination?.id to screen.nav.currentBackStackEntry?.arguments?.getInt("id"))
        screen.activity.onBackPressed()
        Host.settle(5)
        screen.drawerRow("Trips").findViewById<View>(R.id.ib_more).performClick()
        screen.pickInPopup(1)   // edit
        assertEquals(R.id.folderFragment to trips, screen.nav.currentDestination?.id to screen.nav.currentBackStackEntry?.arguments?.getInt("id"))
        screen.activity.onBackPressed()
        Host.settle(5)

        screen.drawerRow("Trips").findViewById<View>(R.id.ib_more).performClick()
        screen.pickInPopup(0)   // delete
        screen.confirm()
        assertFalse(texts(screen.drawer).contains("Trips"))
        // Once Trips is deleted, both events count under "Without folder".
        assertEquals("2", screen.count(screen.activity.getString(R.string.without_folder)))
    }

    @Test
    fun aFreeUserWithTwoTrackersIsOfferedPremiumInsteadOfANewTracker() {
        val screen = ListScreen.start(event("Morning run"))

        // On this fresh screen, adding a tracker must not leave eventsFragment and must start
        // PurchaseActivity.
        screen.drawerRow(screen.activity.getString(R.string.trackers)).findViewById<View>(R.id.ib_add).performClick()
        Host.settle(5)

        assertEquals(R.id.eventsFragment, screen.nav.currentDestination?.id)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aTagFilterIsClearedByItsRowAfterTheTagsCountChanged() {
        val (_, screen) = runWithEverything()
        screen.tap("Idea")
        assertEquals(listOf("Idea"), screen.chips())

        // another entry gets the tag (as one written while the filter is on does), so its count changes
        Host.io {
            val dentist = AppDb.db.eventDao().getAllList().single { it.title == "Dentist visit" }
            // Gives the dentist the same tag while the filter is on, so the Idea row's count goes
            // to 2.
            AppDb.db.tagDao().insert(TagToEvent(tagId = 2, eventId = dentist.id))
        }
        Host.settle(5)
        assertEquals("2", screen.count("Idea"))
        // A second tap on the Idea row has to clear the filter, even after its count changed, and
        // list both events.
        screen.tap("Idea")

        assertEquals(View.GONE, screen.view(R.id.ll_filters).visibility)
        assertEquals(listOf("Morning run", "Dentist visit"), screen.titles())
    }
}

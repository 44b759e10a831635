/*
 * Robolectric tests of the statistics and map screens that the drawer's header opens. Before each
 * test, the setup waits for the seeded trackers and, on the first run of the class only, stores
 * three dated events with wallets, tracker values and tags; it then installs providers and starts
 * MainActivity. Helpers reach the fragment on top of the nav host, its tab titles, the rows of the
 * resumed statistic page and every text under a view. The statistic test reads the April rows,
 * regroups by year and follows a wallet row to its events; the map test checks a place's event
 * count and its event list.
 */
package dmytro.palamarchuk.diary.ui.main.info

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.event.Wallet
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tag.TagToEvent
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import dmytro.palamarchuk.diary.ui.main.MainActivity
import dmytro.palamarchuk.diary.ui.main.drawer.DrawerFragment
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.HeaderItem
import dmytro.palamarchuk.diary.ui.main.info.map.MapFragmentDirections
import dmytro.palamarchuk.diary.ui.main.info.map.MapViewModel
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.TagStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerDataStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet.WalletDataStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.StatisticFragment
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.wallet.StatisticWalletView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Statistics and the map of places, opened from the drawer's header. */
@RunWith(RobolectricTestRunner::class)
class InfoTest {

    private lateinit var activity: MainActivity
    private val nav get() = activity.findNavController(R.id.nav_host)
    /**
     * The last child fragment of the nav host is the fragment of the current destination.
     */
    private fun top(): Fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    /**
     * Gives noon on the given day of 2025; month is one of Calendar's zero-based constants. The
     * current time's milliseconds stay set, and noon keeps that small offset far from the edge of
     * a day.
     */
    private fun time(month: Int, day: Int) = Calendar.getInstance().apply { set(2025, month, day, 12, 0, 0) }.timeInMillis

    /**
     * Three events over March and April 2025 with wallets, the seeded tracker "running" and tag "idea"
     * (once: the database lives as long as the test class), then the program's start.
     */
    @Before
    fun start() {
        // The first use of the database seeds it in the background (the tracker "running" last).
        while (Host.io { AppDb.db.trackerDao().getList() }.size < 2) Host.settle(1)
        // kyiv stays 0 until the first test of the class stores these rows, so later tests reuse
        // them instead of adding duplicates.
        if (kyiv == 0) Host.io {
            kyiv = AppDb.db.placeDao().insert(Place(name = "Kyiv", latitude = 50.45, longitude = 30.52)).toInt()
            val dao = AppDb.db.eventDao()
            fun event(title: String, time: Long, place: Int) = dao.insert(Event(title = title, time = time, folderId = 1, placeId = place)).toInt()
            // April run falls on 15 April at Kyiv, April shop on 10 April at place 1, and March
            // run on 15 March at Kyiv; only the two runs belong to Kyiv.
            val run = event("April run", time(Calendar.APRIL, 15), kyiv)
            val shop = event("April shop", time(Calendar.APRIL, 10), 1)
            val march = event("March run", time(Calendar.MARCH, 15), kyiv)
            // The wallets total +100 / -50 (30 + 20) for April and +150 / -50 for the year.
            dao.insert(Wallet(eventId = run, income = 100f, expenses = 30f))
            dao.insert(Wallet(eventId = shop, expenses = 20f))
            dao.insert(Wallet(eventId = march, income = 50f))
            // Tracker 2 is the running tracker: 5 in April, and 5 + 3 = 8 for the year.
            AppDb.db.trackerDao().insert(TrackerToEvent(trackerId = 2, eventId = run, value = 5f))
            AppDb.db.trackerDao().insert(TrackerToEvent(trackerId = 2, eventId = march, value = 3f))
            // Tag 2 on both April events gives the April tag row its count of 2.
            AppDb.db.tagDao().insert(TagToEvent(tagId = 2, eventId = run))
            AppDb.db.tagDao().insert(TagToEvent(tagId = 2, eventId = shop))
        }
        Host.installProviders()
        // setup() takes the activity through create, start and resume, so the drawer and the nav
        // host exist when a test begins.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()
    }

    companion object {
        /**
         * Holds the id of the stored Kyiv place; 0 also marks that the class's rows are not stored
         * yet. As a companion field, it outlives each test instance that JUnit makes.
         */
        private var kyiv = 0
    }

    private fun openFromDrawerHeader(id: Int) {
        val drawer = activity.supportFragmentManager.fragments.first { it is DrawerFragment } as DrawerFragment
        val list = drawer.requireView().findViewById<RecyclerView>(R.id.list)
        // The header row is found by its position in the drawer's list; !! fails the test if that
        // row has no laid-out holder.
        list.findViewHolderForAdapterPosition(drawer.adapter.currentList.indexOfFirst { it is HeaderItem })!!
            .itemView.findViewById<View>(id).performClick()
        Host.settle(10)
    }

    /**
     * Collects, depth first, the text of every TextView (EditText included) under the view; other
     * leaves add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun tabs() = top().requireView().findViewById<TabLayout>(R.id.tabs).let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /** The shown page's list and its rows. */
    private fun page(): RecyclerView = top().childFragmentManager.fragments.filterIsInstance<StatisticFragment>().first { it.isResumed }.requireView().findViewById(R.id.list)
    /**
     * Returns the rows as the adapter holds them, not only the rows on screen.
     */
    private fun rows() = (page().adapter as StatisticFragment.Adapter).currentList

    @Test
    fun statisticShowsTheMonthThenTheYearAndTheEventsBehindARow() {
        // With this stored grouping, the tabs are expected to be months, newest first.
        PrefUtil.statisticGroupType = 1
        openFromDrawerHeader(R.id.ll_statistic)
        assertEquals(listOf("April\n2025", "March\n2025"), tabs())
        val april = rows()
        assertEquals(100f to 50f, april.filterIsInstance<WalletDataStatisticRow>().single().let { it.incomeSum to it.expenseSum })
        assertEquals(5f, april.filterIsInstance<TrackerDataStatisticRow>().single().sum)
        assertEquals(2, april.filterIsInstance<TagStatisticRow>().single().count)

        top().requireView().findViewById<View>(R.id.ib_group).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        popup.performItemClick(null, 3, 0) // title, week, month, year
        Host.settle(10)
        assertEquals(listOf("2025"), tabs())
        // All three wallets now count: 100 + 50 income and 30 + 20 expenses.
        assertEquals(150f to 50f, rows().filterIsInstance<WalletDataStatisticRow>().single().let { it.incomeSum to it.expenseSum })
        assertEquals(8f, rows().filterIsInstance<TrackerDataStatisticRow>().single().sum)

        (0 until page().childCount).map { page().getChildAt(it) }.first { it is StatisticWalletView }.performClick()
        // Tapping the wallet row opens the list of events behind it; all three events have
        // wallets.
        Host.settle(10)
        val events = top().requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(texts(events).containsAll(listOf("April run", "April shop", "March run")))
        // The first row is expected to be April run, the newest, and it opens on the event pager.
        events.getChildAt(0).performClick()
        Host.settle(10)
        assertEquals(R.id.showEventsPagerFragment, nav.currentDestination?.id)
        assertTrue("April run" in texts(top().requireView()))
    }

    @Test
    fun mapListsThePlacesWithTheirEventCountsAndAPlacesEvents() {
        openFromDrawerHeader(R.id.ll_map)
        assertEquals(R.id.mapFragment, nav.currentDestination?.id)
        // Reads the MapViewModel from the top fragment's store; an empty observer makes its
        // LiveData active, so the places load.
        val places = ViewModelProvider(top()).get(MapViewModel::class.java).placesData
        places.observe(top()) {}
        Host.settle(10)
        // Kyiv, with its two runs, is expected to be the only place listed.
        assertEquals(listOf("Kyiv" to 2), places.value!!.map { it.name to it.count })

        // A marker's tap leads here; without Play services the map shows no markers.
        nav.navigate(MapFragmentDirections.actionMapEvents().apply { placeId = kyiv })
        Host.settle(10)
        val shown = texts(top().requireView())
        // Kyiv's event list must hold both runs and not April shop, which is at place 1.
        assertTrue(shown.toString(), shown.containsAll(listOf("Kyiv", "April run", "March run")) && "April shop" !in shown)
    }
}

/*
 * Wraps a started MainActivity so tests can reach the events list, its drawer and their dialogs
 * and popups by id or by visible text. The companion's start resets the database and the shared
 * managers, launches the activity and waits until the list and the drawer are filled. Its io waits
 * for the first run's defaults before running any database block. The view getters are looked up
 * again on each call, so they follow fragment changes after navigation, and most actions end by
 * settling the program so that the next read sees their effect.
 */
package dmytro.palamarchuk.diary.ui.main.events

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.DrawerCalendarManager
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.utils.EventUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The events screen and its drawer as the user sees and touches them, after a start from MainActivity. */
class ListScreen private constructor(val activity: MainActivity) {

    val nav: NavController get() = activity.findNavController(R.id.nav_host)
    /**
     * The root view of the nav host's current fragment; it throws if no fragment is primary or if
     * that fragment has no view.
     */
    private val events: View get() = activity.supportFragmentManager.primaryNavigationFragment!!.requireView()
    val list: RecyclerView get() = events.findViewById(R.id.list)
    val drawer: RecyclerView get() = activity.supportFragmentManager.findFragmentById(R.id.drawer)!!.requireView().findViewById(R.id.list)

    fun view(id: Int): View = events.findViewById(id)
    fun click(id: Int) = view(id).performClick().also { Host.settle(5) }
    /**
     * Reads only the rows the RecyclerView has laid out as children, which is why the test class
     * asks for a tall screen.
     */
    fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
    /**
     * Uses the same child index as titles, so it finds only rows that are laid out.
     */
    fun row(title: String): View = list.getChildAt(titles().indexOf(title))
    fun chips() = texts(view(R.id.ll_filters))
    fun selected() = (view(R.id.tv_selected_count) as TextView).text.toString()
    /** The drawer row (its item view) showing [text]. */
    fun drawerRow(text: String): View {
        var v = find(drawer, text)!!
        // Climbs from the matched text up to the direct child of the drawer, the item view that
        // holds tv_count.
        while (v.parent !== drawer) v = v.parent as View
        return v
    }
    /** Taps [text] in [root] (the drawer by default) where a user would: its nearest clickable view. */
    fun tap(text: String, root: View = drawer) {
        var v = find(root, text)!!
        // Climbs until it reaches a view with a click listener, because the text itself is often
        // not the clickable view.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        Host.settle(5)
    }
    /** The drawer row's count next to [name]. */
    fun count(name: String) = drawerRow(name).findViewById<TextView>(R.id.tv_count).text.toString()
    /**
     * The most recently added DialogFragment among the current screen's child fragments.
     */
    fun dialog(): View = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
        .filterIsInstance<DialogFragment>().last().requireView()
    fun pickInPopup(position: Int) {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // Searches depth-first for the first ListView inside the popup, whatever layout wraps it.
        fun listIn(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        // Clicks by position only; no row view is passed.
        listIn(popup.contentView)!!.performItemClick(null, position, 0)
        Host.settle(5)
    }
    /**
     * Presses the positive button of the latest AlertDialog.
     */
    fun confirm() {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(5)
    }

    companion object {
        /** Leaves only [saved] (and what [links] adds to them) in the diary, seeds kept, no filter set, and starts the program. */
        fun start(vararg saved: Event, links: () -> Unit = {}): ListScreen {
            // Removes every stored event through EventUtil.delete, then inserts the saved events,
            // all after the defaults are in.
            io {
                AppDb.db.eventDao().getAllList().forEach { runBlocking { EventUtil.delete(it.id) } }
                // Writes each generated id back into its Event object: links and the callers read
                // these ids after start.
                saved.forEach { it.id = AppDb.db.eventDao().insert(it).toInt() }
                links()
            }
            // The managers are shared objects that outlive a single activity, so their sort,
            // search and map filters are reset before the activity starts.
            SortManager.manager.clearAll()
            SortManager.manager.searchRequest.value = null
            SortManager.manager.infoData = null
            DrawerCalendarManager.manager.currentMonth()
            Host.installProviders()
            val screen = ListScreen(Robolectric.buildActivity(MainActivity::class.java).setup().get())
            // until the list shows the saved events (or the first-launch layout) and the drawer its rows
            repeat(30) {
                val shown = if (saved.isEmpty()) screen.events.findViewById<View>(R.id.first_launch) != null else screen.list.adapter?.itemCount == saved.size
                // More than 10 drawer children counts as the drawer having bound its rows.
                if (shown && screen.drawer.childCount > 10) return screen
                Host.settle(1)
            }
            return screen
        }

        /** Database work once the first run's defaults (folders, tags, place, trackers) are in. */
        fun <T> io(block: () -> T): T {
            return Host.io {
                // Up to 50 waits of 100 ms, about 5 s, for tracker 2 to exist; once it exists, the
                // remaining rounds skip the sleep.
                repeat(50) { if (AppDb.db.trackerDao().getById(2) == null) Thread.sleep(100) }
                block()
            }
        }

        /** The place called [name], made on first use. */
        fun place(name: String): Int = io { AppDb.db.placeDao().find(name)?.id ?: AppDb.db.placeDao().insert(Place(name = name)).toInt() }

        /**
         * The time lies daysAgo whole days of 86,400,000 ms before now, so daysAgo 3 puts it
         * 259,200,000 ms back; folder and place default to 1.
         */
        fun event(title: String, text: String = "", daysAgo: Int = 0, folderId: Int = 1, placeId: Int = 1) =
            Event(title = title, text = text, time = System.currentTimeMillis() - daysAgo * 86_400_000L, folderId = folderId, placeId = placeId)

        fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
            // A view that isn't VISIBLE hides its whole subtree, so texts under GONE or INVISIBLE
            // parents are skipped.
            if (v.visibility != View.VISIBLE) return out
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
            return out
        }

        /**
         * Searches depth-first and returns the first TextView whose text equals the given text
         * exactly.
         */
        fun find(v: View, text: String): View? =
            if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }
    }
}

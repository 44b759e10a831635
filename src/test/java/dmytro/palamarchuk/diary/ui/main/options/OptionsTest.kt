/*
 * Robolectric tests that make, rename, pick and delete folders, tags, places and trackers from the
 * drawer, the way a user does, with a Geocoder shadow answering place searches. Each test starts
 * MainActivity through a controller, so it can pause, resume or recreate the activity, and then
 * works through helpers: a drawer row is found by its item and scrolled to, its add or menu button
 * is tapped, a popup line is picked, and a name is typed and saved. Results are checked in AppDb
 * through Host.io, in the drawer row's texts and in the pickers of a new event's screen, which the
 * picker helper opens and then leaves. Refused input is checked by its toast, by the destination
 * staying put and by an unchanged row count.
 */
package dmytro.palamarchuk.diary.ui.main.options

import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.activities.settings.PurchaseActivity
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.tracker.Tracker
import dmytro.palamarchuk.diary.ui.main.MainActivity
import dmytro.palamarchuk.diary.ui.main.drawer.DrawerFragment
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.FolderDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TitleItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TrackerDrawerItem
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Robolectric's Geocoder, answering a search for "Kyiv" with an address made for the try. */
@Implements(Geocoder::class)
class KyivGeocoder {
    /**
     * A name matches when its lower-cased form begins "kyiv": "Kyiv" or "ky" yields the one
     * address, and "Nowhere" an empty list; max is not used.
     */
    @Implementation
    fun getFromLocationName(name: String, max: Int): List<Address> =
        if (!"kyiv".startsWith(name.lowercase())) emptyList()
        else listOf(Address(Locale.US).apply {
            // The address line becomes the place's proposed name once its popup line is picked.
            latitude = 50.45; longitude = 30.52; featureName = "Kyiv"; countryName = "Ukraine"; setAddressLine(0, "Kyiv, Ukraine")
        })
}

/** Folders, tags, places and trackers made from the drawer, as the user does it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [KyivGeocoder::class])
class OptionsTest {

    /**
     * Kept so that a test can pause, resume and recreate the activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Read through the controller on each use, so after recreate the helpers reach the new
     * activity.
     */
    private val activity get() = controller.get()
    private val nav get() = activity.findNavController(R.id.nav_host)
    /**
     * Gives the root view of the fragment that the nav host shows now.
     */
    private fun screen(): View = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last().requireView()
    private val drawer get() = activity.supportFragmentManager.fragments.first { it is DrawerFragment } as DrawerFragment

    @Before
    fun start() {
        // Each test starts unpaid; the tracker tests that need the paid path set this to true
        // themselves.
        PrefUtil.isPurchased = false
        Host.installProviders()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        Host.settle()
    }

    private fun drawerRow(match: (DrawerItem) -> Boolean): View {
        val list = drawer.requireView().findViewById<RecyclerView>(R.id.list)
        // Finds the position of the first matching item in the drawer adapter's list.
        val position = drawer.adapter.currentList.indexOfFirst(match)
        // The row may be off screen; scrolling and settling lay it out, so its holder can be
        // found.
        list.scrollToPosition(position)
        Host.settle(2)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun addFromDrawer(title: Int) {
        // The add button sits on title rows; title is the string resource the row shows.
        drawerRow { it is TitleItem && it.resId == title }.findViewById<View>(R.id.ib_add).performClick()
        Host.settle(5)
    }

    /** Opens a drawer row's menu and picks a line: 0 delete, 1 edit. */
    private fun drawerMenu(line: Int, match: (DrawerItem) -> Boolean) {
        drawerRow(match).findViewById<View>(R.id.ib_more).performClick()
        popupLine(line)
    }

    private fun popupLine(line: Int) {
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // The row's view is built from the popup's adapter, so the click carries a view as a real
        // tap does.
        list.performItemClick(list.adapter.getView(line, null, list), line, 0)
        Host.settle(10)
    }

    private fun save(name: String) {
        screen().findViewById<EditText>(R.id.et_name).setText(name)
        // The name is typed before done is tapped, so the form saves the typed text.
        screen().findViewById<View>(R.id.b_done).performClick()
        Host.settle(10)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of a picker opened from a new event's screen. */
    private fun picker(open: (View) -> View): List<String> {
        // The pickers live on the new event's screen, so each call opens that screen afresh.
        nav.navigate(R.id.action_new_event)
        Host.settle(10)
        open(screen()).performClick()
        Host.settle(10)
        // Texts are read before the pop back to the events screen, which itself stays on the
        // stack, so the next drawer step starts from there.
        return texts(screen()).also { nav.popBackStack(R.id.eventsFragment, false); Host.settle(5) }
    }

    @Test
    fun folderIsMadeRenamedPickedAndDeletedMovingItsEvents() {
        addFromDrawer(R.string.folders)
        // Picks the fourth colour swatch; the saved folder's colour is then expected to be 3, its
        // position.
        screen().findViewById<RecyclerView>(R.id.rv_colors).getChildAt(3).performClick()
        save("Travel")
        val folder = Host.io { AppDb.db.folderDao().find("Travel") }!!
        assertEquals(3, folder.color)
        // An event is put into the new folder directly; the settle lets the drawer count it.
        val eventId = Host.io { AppDb.db.eventDao().insert(Event(title = "Trip", time = System.currentTimeMillis(), folderId = folder.id, placeId = 1)).toInt() }
        Host.settle(10)

        // The menu's edit entry opens the form filled with the current name.
        drawerMenu(1) { it is FolderDrawerItem && it.id == folder.id }
        assertEquals("Travel", screen().findViewById<EditText>(R.id.et_name).text.toString())
        save("Trips")
        assertEquals(R.id.eventsFragment, nav.currentDestination?.id)
        // The drawer row is expected to show the new name and one event.
        assertEquals(listOf("Trips", "1"), texts(drawerRow { it is FolderDrawerItem && it.id == folder.id }))
        assertTrue("Trips" in picker { it.findViewById(R.id.ib_folder) })

        drawerMenu(0) { it is FolderDrawerItem && it.id == folder.id }
        // Confirms the delete dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(10)
        assertNull(Host.io { AppDb.db.folderDao().getById(folder.id) })
        // After the delete, the folder's event is expected in folder 1.
        assertEquals(1, Host.io { AppDb.db.eventDao().getEvent(eventId).folderId })
    }

    @Test
    fun tagIsAddedAndShownInTheDrawerAndPicker() {
        addFromDrawer(R.string.tags)
        save("Hiking")
        assertEquals(R.id.eventsFragment, nav.currentDestination?.id)
        val tag = Host.io { AppDb.db.tagDao().find("Hiking") }
        // Empty texts are dropped from the row; the new tag has no events yet.
        assertEquals(listOf("Hiking", "0"), texts(drawerRow { it is TagDrawerItem && it.id == tag.id }).filter { it.isNotEmpty() })
        assertTrue("Hiking" in picker { (it.findViewById<ViewGroup>(R.id.tags_layout)).getChildAt(0) })
    }

    @Test
    fun tagWithATakenOrEmptyNameIsRefused() {
        // Counts the tags before the tries, leaving out the first tag.
        val tags = Host.io { AppDb.db.tagDao().getListWithoutFirst() }.size
        addFromDrawer(R.string.tags)
        // The seeded idea tag's name, taken from resources, is refused as already taken.
        save(activity.getString(R.string.idea))
        assertEquals(activity.getString(R.string.name_alresy_exist), ShadowToast.getTextOfLatestToast())
        // A name of blanks counts as empty.
        save("  ")
        assertEquals(activity.getString(R.string.name_is_empty), ShadowToast.getTextOfLatestToast())
        // Both refusals keep the tag form open and store nothing.
        assertEquals(R.id.tagFragment, nav.currentDestination?.id)
        assertEquals(tags, Host.io { AppDb.db.tagDao().getListWithoutFirst() }.size)
    }

    @Test
    fun editsLeftBeforeTheirReadEndsGoOn() {
        val idea = activity.getString(R.string.idea)
        val tagId = Host.io { AppDb.db.tagDao().find(idea) }.id
        // The edit form is opened and the activity paused inside Host.whileBackgroundWaits; after
        // resume, the form must still receive the tag's name.
        Host.whileBackgroundWaits {
            drawerMenu(1) { it is TagDrawerItem && it.id == tagId }
            controller.pause()
        }
        controller.resume()
        Host.settle(10)
        assertEquals(idea, screen().findViewById<EditText>(R.id.et_name).text.toString())

        nav.popBackStack(R.id.eventsFragment, false)
        Host.settle(5)
        Host.whileBackgroundWaits {
            // The same holds across a recreate: folder 2's name, the work string, must reach the
            // form in the new activity.
            drawerMenu(1) { it is FolderDrawerItem && it.id == 2 }
            controller.recreate()
        }
        Host.settle(10)
        assertEquals(activity.getString(R.string.work), screen().findViewById<EditText>(R.id.et_name).text.toString())
    }

    @Test
    fun placeIsFoundByItsNameAndSaved() {
        addFromDrawer(R.string.places)
        // Kept in order to read its popup, which only a matching search fills.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment as PlaceFragment
        screen().findViewById<View>(R.id.b_search).performClick()
        screen().findViewById<EditText>(R.id.et_find_request).setText("Nowhere")
        // "Nowhere" is not a prefix of "kyiv", so no popup may appear.
        Host.settle(5)
        assertNull(fragment.popup)
        screen().findViewById<EditText>(R.id.et_find_request).setText("Kyiv")
        Host.settle(10)
        assertNotNull(fragment.popup)
        // Picks the only address, which fills the name field.
        popupLine(0)
        assertEquals("Kyiv, Ukraine", screen().findViewById<EditText>(R.id.et_name).text.toString())
        screen().findViewById<View>(R.id.b_done).performClick()
        Host.settle(10)

        val place = Host.io { AppDb.db.placeDao().find("Kyiv, Ukraine") }!!
        // The coordinates come from the shadow's address.
        assertEquals(50.45, place.latitude, 1e-9)
        // The new place is expected to show with no events.
        assertEquals(listOf("Kyiv, Ukraine", "0"), texts(drawerRow { it is PlaceDrawerItem && it.id == place.id }))
        assertTrue("Kyiv, Ukraine" in picker { it.findViewById(R.id.lay_place) })
    }

    @Test
    fun trackerIsMadeWithAnEmoji() {
        // Paid, so the tracker form opens instead of the purchase screen.
        PrefUtil.isPurchased = true
        addFromDrawer(R.string.trackers)
        screen().findViewById<EditText>(R.id.et_unit).setText("m")
        screen().findViewById<View>(R.id.ll_icon).performClick()
        Host.settle(5)
        // The search for swim must leave exactly one emoji in the list.
        screen().findViewById<EditText>(R.id.et_find_request).setText("swim")
        Host.settle(5)
        val emojis = screen().findViewById<RecyclerView>(R.id.rvList)
        assertEquals(listOf("\uD83C\uDFCA"), texts(emojis))
        emojis.getChildAt(0).performClick()
        Host.settle(5)
        // The picked emoji shows on the form before saving.
        assertEquals("\uD83C\uDFCA", screen().findViewById<TextView>(R.id.tv_icon).text.toString())
        save("Swim")

        val tracker = Host.io { AppDb.db.trackerDao().find("Swim") }
        // The icon and the unit are stored with the tracker.
        assertEquals("\uD83C\uDFCA" to "m", tracker.icon to tracker.unit)
        assertEquals(listOf("\uD83C\uDFCA", "Swim", "0"), texts(drawerRow { it is TrackerDrawerItem && it.id == tracker.id }))
        // The new event's trackers (without the first) in id order: Running, then Swim, whose value dialog opens.
        assertTrue("Swim" in picker { it.findViewById<ViewGroup>(R.id.lay_trackers).getChildAt(1) })
    }

    @Test
    fun trackerWithoutAnEmojiIsRefused() {
        PrefUtil.isPurchased = true
        addFromDrawer(R.string.trackers)
        // Saving without an emoji is refused with a toast, the form stays open and no tracker row
        // is stored.
        save("Reading")
        assertEquals(activity.getString(R.string.select_smile), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.trackerFragment, nav.currentDestination?.id)
        assertNull(Host.io { AppDb.db.trackerDao().find("Reading") as Tracker? })
    }

    @Test
    fun addingATrackerPastTheFreeCountOpensThePremiumScreenWhileUnpaid() {
        // While unpaid, the add button starts PurchaseActivity instead of the tracker form; the
        // nav host stays on the events screen and no tracker is added.
        val trackers = Host.io { AppDb.db.trackerDao().getList() }.size
        addFromDrawer(R.string.trackers)
        assertEquals(PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(R.id.eventsFragment, nav.currentDestination?.id)
        assertEquals(trackers, Host.io { AppDb.db.trackerDao().getList() }.size)
    }
}

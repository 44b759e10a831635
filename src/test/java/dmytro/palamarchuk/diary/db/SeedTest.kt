/*
 * Checks the rows that a fresh install seeds. With nothing written beforehand, the program starts,
 * and the drawer's adapter must list the expected folders, tags, place and trackers. Each kind is
 * picked out of the adapter's current list by its item class and compared as a set of names, so
 * neither order nor other item kinds affect the result.
 */
package dmytro.palamarchuk.diary.db

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.ui.main.MainActivity
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.DrawerAdapter
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.FolderDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TrackerDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SeedTest {

    @Test
    fun freshInstallShowsTheSeedRowsInTheDrawer() {
        Host.installProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()

        val drawer = activity.findViewById<View>(R.id.drawer).findViewById<RecyclerView>(R.id.list)
        // The adapter's submitted list is read rather than child views, so rows that are scrolled
        // out of sight still count.
        val items = (drawer.adapter as DrawerAdapter).currentList
        assertEquals(setOf("Without folder", "Work", "Home"), items.filterIsInstance<FolderDrawerItem>().map { it.name }.toSet())
        assertEquals(setOf("Without tag", "Idea"), items.filterIsInstance<TagDrawerItem>().map { it.name }.toSet())
        assertEquals(setOf("Without place"), items.filterIsInstance<PlaceDrawerItem>().map { it.name }.toSet())
        assertEquals(setOf("Without trackers", "Running"), items.filterIsInstance<TrackerDrawerItem>().map { it.name }.toSet())
    }
}

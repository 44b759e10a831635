/*
 * Inserts one event into Room before start, then checks that MainActivity opens on eventsFragment,
 * that its list is shown and that the inserted title is among the rows laid out.
 */
package dmytro.palamarchuk.diary.ui.main

import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTheEventsList() {
        Host.io { AppDb.db.eventDao().insert(Event(title = "First entry", time = System.currentTimeMillis(), folderId = 1, placeId = 1)) }
        Host.installProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()

        assertEquals(R.id.eventsFragment, activity.findNavController(R.id.nav_host).currentDestination?.id)
        // The primary navigation fragment is the screen the nav host shows, so its view holds the
        // events list.
        val list = activity.supportFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(list.isShown)
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
        // The titles are passed as the message, so a failure shows what was on screen.
        assertTrue(titles.toString(), "First entry" in titles)
    }
}

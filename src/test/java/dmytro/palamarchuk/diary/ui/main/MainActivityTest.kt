package dmytro.palamarchuk.diary.ui.main

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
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
        Host.installProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()

        assertEquals(R.id.eventsFragment, activity.findNavController(R.id.nav_host).currentDestination?.id)
        assertTrue(activity.findViewById<RecyclerView>(R.id.list).isShown)
    }
}

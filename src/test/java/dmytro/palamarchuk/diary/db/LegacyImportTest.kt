/*
 * Checks that the program's first start moves an older-generation database into Room. The test
 * writes a place, two tags, two events, their tag links and one tracker value through the older
 * table classes, then installs the providers and starts MainActivity. It reads the result back
 * through AppDb's DAOs, checks that the older database file no longer exists, and checks that the
 * events list on screen shows both imported titles.
 */
package dmytro.palamarchuk.diary.db

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.database.DBHelper
import dmytro.palamarchuk.diary.database.models.Place
import dmytro.palamarchuk.diary.database.models.Tag
import dmytro.palamarchuk.diary.database.models.TrackersToEvent
import dmytro.palamarchuk.diary.database.tables.EventTable
import dmytro.palamarchuk.diary.database.tables.PlaceTable
import dmytro.palamarchuk.diary.database.tables.TagTable
import dmytro.palamarchuk.diary.database.tables.TagsToEventTable
import dmytro.palamarchuk.diary.database.tables.TrackersToEventTable
import dmytro.palamarchuk.diary.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import dmytro.palamarchuk.diary.database.models.Event as OldEvent

@RunWith(RobolectricTestRunner::class)
class LegacyImportTest {

    @Test
    fun firstStartImportsTheOlderDatabase() {
        // The older generation's own tables write its database, DBMyNotebook.
        val kyiv = Place("Kyiv").apply { latitude = 50.45; longitude = 30.52 }
        // Saving gives kyiv its id, which the first event below takes as its place.
        PlaceTable().save(kyiv)
        val tags = arrayListOf(Tag("Sea"), Tag("Hills")).onEach { TagTable().save(it) }
        val events = listOf("Trip", "Home again").mapIndexed { i, title ->
            OldEvent("Text of $title").apply {
                this.title = title
                // Times are one day apart: index 0 gives 1_600_000_000_000 and index 1 adds
                // 86_400_000 ms to give 1_600_086_400_000.
                time = 1_600_000_000_000L + i * 86_400_000L
                folder = 1
                // Only "Trip" points at Kyiv; "Home again" keeps place 1, so the place check below
                // depends on the first event.
                this.place = if (i == 0) kyiv.id else 1
                timeChange = time
            }.also { EventTable().save(it) }
        }
        // events[0].id is set only by the EventTable().save call above, so these links must come
        // after the events are written.
        TagsToEventTable().save(events[0].id, tags)
        TrackersToEventTable().save(TrackersToEvent(events[0].id, 2, 5f))

        // Providers are installed only after the older rows exist, so the start finds a database
        // to import.
        Host.installProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.settle()

        val dao = AppDb.db.eventDao()
        // associateBy keys each event by its title, and a repeated title would keep only the last
        // one, so the two titles must differ.
        val imported = Host.io { dao.getAllList() }.associateBy { it.title }
        assertEquals(setOf("Trip", "Home again"), imported.keys)
        val trip = imported.getValue("Trip")
        assertEquals("Text of Trip", trip.text)
        assertEquals("Kyiv", Host.io { AppDb.db.placeDao().get(trip.placeId) }.name)
        assertEquals(setOf("Sea", "Hills"), Host.io { AppDb.db.tagDao().getTagNamesByEvent(trip.id) }.toSet())
        assertEquals(5f, Host.io { AppDb.db.trackerDao().getByEvent(trip.id) }.single().value)
        // After the import the older database file must be gone, not merely emptied.
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath(DBHelper.DATABASE_NAME).exists())
        val list = activity.supportFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.list)
        // mapNotNull skips children without a tv_title view, and only children the RecyclerView
        // has laid out are read.
        val titles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
        assertEquals(setOf("Trip", "Home again"), titles.toSet())
    }
}

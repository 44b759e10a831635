package dmytro.palamarchuk.diary.ui.main.attach

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.event.EventFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The gallery of an event's pictures, opened from the show screen's strip. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    private fun savedPicture(color: Int) =
        File(FileUtil.savePreviewForEditing(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, null)).name

    @Test
    fun galleryPagesDescribesSavesSharesAndDeletes() {
        val screen = AttachScreen()
        val (first, second) = Host.io {
            val eventId = AppDb.db.eventDao().insert(Event(title = "Trip", time = System.currentTimeMillis(), folderId = 1, placeId = 1)).toInt()
            listOf(Color.GREEN to null, Color.BLUE to "Harbour").map { (color, description) ->
                EventFile(eventId = eventId, type = EventFile.IMAGE, name = savedPicture(color), description = description)
                    .apply { id = AppDb.db.eventDao().insert(this).toInt() }
            }
        }
        Host.settle(10)
        screen.v<RecyclerView>(R.id.list).getChildAt(0).performClick()
        Host.settle(10)
        val strip = screen.top.requireView().findViewById<ViewGroup>(R.id.files_layout)
        strip.getChildAt(0).performClick()
        Host.settle(10)
        assertEquals(R.id.galleryFragment, screen.destination)
        val title = screen.v<TextView>(R.id.tv_title)
        assertEquals("1/2", title.text.toString())

        screen.v<ViewPager>(R.id.pager).currentItem = 1
        Host.settle(5)
        assertEquals("2/2", title.text.toString())
        val description = screen.v<TextView>(R.id.tv_description)
        assertTrue(description.isShown)
        assertEquals("Harbour", description.text.toString())

        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.save))
        assertTrue(File(FileUtil.getExternalFolderFile(), second.name).exists())

        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.share))
        val chooser = screen.request(Intent.ACTION_CHOOSER).intent
        @Suppress("DEPRECATION")
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.edit_description))
        (screen.top as DialogFragment).dialog!!.apply {
            findViewById<EditText>(R.id.et_text).setText("Harbour at dusk")
            findViewById<android.view.View>(R.id.ll_save).performClick()
        }
        Host.settle(10)
        assertEquals("Harbour at dusk", Host.io { AppDb.db.eventDao().getEventFile(second.id) }!!.description)
        assertEquals("Harbour at dusk", screen.v<TextView>(R.id.tv_description).text.toString())

        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.delete))
        screen.confirm()
        assertEquals("1/1", screen.v<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf(first.id), Host.io { AppDb.db.eventDao().getFiles(first.eventId) }.map { it.id })
        assertFalse(File(FileUtil.getDataPath(second.name)).exists())
    }
}

/*
 * Tests attaching pictures to a diary event under Robolectric. Each test drives its own
 * AttachScreen with clicks and recorded activity requests, then checks both the views and the rows
 * in AppDb, reading the database through Host.io. The picker and camera tests pass through
 * photoEditFragment and return to editEventFragment with ib_done. The gallery test seeds an event
 * and two EventFile rows itself, then reaches galleryFragment from the strip on the show screen.
 * stripsOf walks a view tree depth-first, the parent before its children, and collects every
 * files_layout, because the show pager can hold more than one strip.
 */
package dmytro.palamarchuk.diary.ui.main.attach

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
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
import dmytro.palamarchuk.diary.ui.main.attach.AttachScreen.Companion.picture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Pictures join an event from the picker and the camera, and show in the edit and show strips and
 * the list; the gallery of an event's pictures, opened from the show screen's strip.
 */
@RunWith(RobolectricTestRunner::class)
class AttachTest {

    /**
     * A getter, so each use asks for the cache folder of the application Robolectric set up for
     * the test that is running.
     */
    private val cache get() = RuntimeEnvironment.getApplication().cacheDir

    @Test
    fun pickedPicturesShowInTheStripsAndTheList() {
        val screen = AttachScreen()
        // b_add opens a new event in editEventFragment, which is where the picks below return to.
        screen.click(R.id.b_add)
        // The title is typed before the picks because the database check further down finds this
        // event's files only through an event titled "Beach".
        screen.v<EditText>(R.id.et_title).setText("Beach")
        // The two colours give each file its own name in the cache, so the second pick doesn't
        // overwrite the first. Every pick stops on photoEditFragment until ib_done takes it back
        // to editing.
        for (color in listOf(Color.GREEN, Color.BLUE)) {
            screen.pickPicture(picture(File(cache, "picked$color.jpg"), color))
            assertEquals(R.id.photoEditFragment, screen.destination)
            screen.click(R.id.ib_done)
        }
        assertEquals(R.id.editEventFragment, screen.destination)
        // One child of files_layout per attached picture: two picks give two children.
        assertEquals(2, screen.v<ViewGroup>(R.id.files_layout).childCount)
        // getFiles() returns the rows of every event. The filter keeps only those whose event is
        // titled "Beach", so for the check to pass the event row must already be stored with that
        // title.
        val files = Host.io { AppDb.db.eventDao().getFiles().filter { AppDb.db.eventDao().getEvent(it.eventId).title == "Beach" } }
        assertEquals(listOf(EventFile.IMAGE, EventFile.IMAGE), files.map { it.type })

        // Leaves editing for the list. The row is then found by its text, not its position, and
        // first() throws if no row shows "Beach".
        screen.back()
        val list = screen.v<RecyclerView>(R.id.list)
        val row = (0 until list.childCount).map(list::getChildAt).first { "Beach" in AttachScreen.texts(it) }
        // The preview image in the row is shown only when the event has pictures; here it must be
        // visible.
        assertTrue(row.findViewById<ImageView>(R.id.iv_images_preview).isShown)
        row.performClick()
        Host.settle(10)
        assertEquals(R.id.showEventsPagerFragment, screen.destination)
        // getGlobalVisibleRect returns true only for a view with some area on screen, so strips of
        // off-screen pages are skipped. single() fails on zero or several visible strips.
        val strip = stripsOf(screen.top.requireView()).single { it.getGlobalVisibleRect(Rect()) }
        assertEquals(2, strip.childCount)
    }

    @Test
    fun cameraPhotoOpensInPhotoEditAndItsCacheFileGoes() {
        val screen = AttachScreen()
        screen.click(R.id.b_add)
        screen.click(R.id.ib_attach_photo)
        // The request is the ACTION_IMAGE_CAPTURE intent the app started; its EXTRA_OUTPUT uri
        // names the file the camera is expected to fill.
        val request = screen.request(MediaStore.ACTION_IMAGE_CAPTURE)
        @Suppress("DEPRECATION")
        val output = File(request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        // Writes a 300x400 picture at that path before the result arrives, as a camera app would.
        picture(output, Color.RED, 300, 400)
        // The result carries a null data intent, so the app has to find the photo through the
        // output file and not through returned extras.
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        Host.settle(5)

        assertEquals(R.id.photoEditFragment, screen.destination)
        val shown = (screen.v<ImageView>(R.id.iv_preview).drawable as BitmapDrawable).bitmap
        // The preview keeps the captured size of 300x400, and the next check expects the capture
        // file in the cache to be removed once it has been read.
        assertEquals(300 to 400, shown.width to shown.height)
        assertFalse(output.exists())
        screen.click(R.id.ib_done)
        assertEquals(R.id.editEventFragment, screen.destination)
        assertEquals(1, screen.v<ViewGroup>(R.id.files_layout).childCount)
    }

    @Test
    fun cancelledPickerAttachesNothing() {
        val screen = AttachScreen()
        screen.click(R.id.b_add)
        screen.click(R.id.ib_attach_picture)
        val request = screen.request(Intent.ACTION_PICK)
        // A cancelled pick comes back with an empty Intent. The screen must stay on editing with
        // no chips and with the attach buttons still visible.
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, Intent())
        Host.settle(5)
        assertEquals(R.id.editEventFragment, screen.destination)
        assertEquals(0, screen.v<ViewGroup>(R.id.files_layout).childCount)
        assertTrue(screen.v<View>(R.id.lay_attach_buttons).isShown)
    }

    /**
     * Fills a 40x30 bitmap with one colour and saves it through FileUtil.savePreviewForEditing.
     * Only the file name is kept, because EventFile.name holds a name that FileUtil.getDataPath
     * later turns back into a path.
     */
    private fun savedPicture(color: Int) =
        File(FileUtil.savePreviewForEditing(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, null)).name

    @Test
    fun galleryPagesDescribesSavesSharesAndDeletes() {
        val screen = AttachScreen()
        // Seeds one event and two picture rows inside one Host.io block. The first row has no
        // description and the second has "Harbour". Each insert's returned id is written back into
        // its EventFile, so later checks can match rows by id.
        val (first, second) = Host.io {
            val eventId = AppDb.db.eventDao().insert(Event(title = "Trip", time = System.currentTimeMillis(), folderId = 1, placeId = 1)).toInt()
            listOf(Color.GREEN to null, Color.BLUE to "Harbour").map { (color, description) ->
                EventFile(eventId = eventId, type = EventFile.IMAGE, name = savedPicture(color), description = description)
                    .apply { id = AppDb.db.eventDao().insert(this).toInt() }
            }
        }
        Host.settle(10)
        val list = screen.v<RecyclerView>(R.id.list)
        (0 until list.childCount).map(list::getChildAt).first { "Trip" in AttachScreen.texts(it) }.performClick()
        Host.settle(10)
        // Child 0 of the visible strip is the first picture, so the gallery opens on it and the
        // title reads "1/2" (position / count).
        stripsOf(screen.top.requireView()).single { it.getGlobalVisibleRect(Rect()) }.getChildAt(0).performClick()
        Host.settle(10)
        assertEquals(R.id.galleryFragment, screen.destination)
        val title = screen.v<TextView>(R.id.tv_title)
        assertEquals("1/2", title.text.toString())

        // Moving the pager to index 1 has to update the title to "2/2" and show the second file's
        // description.
        screen.v<ViewPager>(R.id.pager).currentItem = 1
        Host.settle(5)
        assertEquals("2/2", title.text.toString())
        val description = screen.v<TextView>(R.id.tv_description)
        assertTrue(description.isShown)
        assertEquals("Harbour", description.text.toString())

        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.save))
        // Save copies the current picture, under the same name, into FileUtil's external folder.
        assertTrue(File(FileUtil.getExternalFolderFile(), second.name).exists())

        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.share))
        // Share starts a chooser that wraps an ACTION_SEND intent, read back through EXTRA_INTENT.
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
        // The edited description has to reach both the database row and the label on the open
        // gallery.
        assertEquals("Harbour at dusk", Host.io { AppDb.db.eventDao().getEventFile(second.id) }!!.description)
        assertEquals("Harbour at dusk", screen.v<TextView>(R.id.tv_description).text.toString())

        screen.click(R.id.ib_more)
        screen.clickPopup(screen.activity.getString(R.string.delete))
        // After the delete is confirmed, the gallery shrinks to "1/1", only the first row's id is
        // left for the event, and the second picture's data file is gone.
        screen.confirm()
        assertEquals("1/1", screen.v<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf(first.id), Host.io { AppDb.db.eventDao().getFiles(first.eventId) }.map { it.id })
        assertFalse(File(FileUtil.getDataPath(second.name)).exists())
    }

    /** The files strips on a screen; the show screen holds one a page. */
    private fun stripsOf(view: View): List<ViewGroup> =
        if (view !is ViewGroup) emptyList()
        else (if (view.id == R.id.files_layout) listOf(view) else emptyList()) + (0 until view.childCount).flatMap { stripsOf(view.getChildAt(it)) }
}

package dmytro.palamarchuk.diary.ui.main.attach

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.db.AppDb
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

/** Pictures join an event from the picker and the camera, and show in the edit and show strips and the list. */
@RunWith(RobolectricTestRunner::class)
class AttachTest {

    private val cache get() = RuntimeEnvironment.getApplication().cacheDir

    private fun filesOf(eventId: Int) = Host.io { AppDb.db.eventDao().getFiles(eventId) }

    @Test
    fun pickedPicturesShowInTheStripsAndTheList() {
        val screen = AttachScreen()
        screen.click(R.id.b_add)
        for (color in listOf(Color.GREEN, Color.BLUE)) {
            screen.pickPicture(picture(File(cache, "picked$color.jpg"), color))
            assertEquals(R.id.photoEditFragment, screen.destination)
            screen.click(R.id.ib_done)
        }
        assertEquals(R.id.editEventFragment, screen.destination)
        assertEquals(2, screen.v<ViewGroup>(R.id.files_layout).childCount)
        val files = Host.io { AppDb.db.eventDao().getFiles() }
        assertEquals(listOf(EventFile.IMAGE, EventFile.IMAGE), files.map { it.type })
        assertEquals(2, filesOf(files[0].eventId).size)

        screen.back()
        val row = screen.v<RecyclerView>(R.id.list).getChildAt(0)
        assertTrue(row.findViewById<ImageView>(R.id.iv_images_preview).isShown)
        row.performClick()
        Host.settle(10)
        assertEquals(R.id.showEventsPagerFragment, screen.destination)
        val strip = stripsOf(screen.top.requireView()).single { it.isShown }
        assertEquals(2, strip.childCount)
    }

    @Test
    fun cameraPhotoOpensInPhotoEditAndItsCacheFileGoes() {
        val screen = AttachScreen()
        screen.click(R.id.b_add)
        screen.click(R.id.ib_attach_photo)
        val request = screen.request(MediaStore.ACTION_IMAGE_CAPTURE)
        @Suppress("DEPRECATION")
        val output = File(request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        picture(output, Color.RED, 300, 400)
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        Host.settle(5)

        assertEquals(R.id.photoEditFragment, screen.destination)
        val shown = (screen.v<ImageView>(R.id.iv_preview).drawable as BitmapDrawable).bitmap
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
        shadowOf(screen.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, Intent())
        Host.settle(5)
        assertEquals(R.id.editEventFragment, screen.destination)
        assertEquals(0, screen.v<ViewGroup>(R.id.files_layout).childCount)
        assertTrue(screen.v<View>(R.id.lay_attach_buttons).isShown)
    }

    private fun stripsOf(view: View): List<ViewGroup> =
        if (view !is ViewGroup) emptyList()
        else (if (view.id == R.id.files_layout) listOf(view) else emptyList()) + (0 until view.childCount).flatMap { stripsOf(view.getChildAt(it)) }
}

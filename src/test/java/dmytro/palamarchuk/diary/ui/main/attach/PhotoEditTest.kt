/*
 * Tests the photo editor under Robolectric's LEGACY graphics mode. In that mode a Canvas shadow
 * records each path drawn and its paint, which is how strokeColors reads the colour of every
 * stroke the draw view paints. pickLastColor opens the brush options, touches near the right end
 * of the colour strip and returns the colour the picker maps to its far end. The tests then crop,
 * rotate, paint and describe a picked picture and check the saved file's size. They also check
 * that undoing a stroke keeps the colour picked before it.
 */
package dmytro.palamarchuk.diary.ui.main.attach

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import dmytro.palamarchuk.diary.Host
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.attach.AttachScreen.Companion.picture
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options.ColorPicker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Photo edit: crop, rotate, paint, describe, and the drawing's undo. Strokes are read from what
 * the draw view paints on a canvas (Robolectric's recording canvas, the same on every machine).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PhotoEditTest {

    /** The colour of each stroke the draw view paints now, oldest first. */
    private fun strokeColors(drawView: View): List<Int> {
        // The bitmap matches the draw view's size. createBitmap throws on zero width or height, so
        // the view must already be laid out.
        val canvas = Canvas(Bitmap.createBitmap(drawView.width, drawView.height, Bitmap.Config.ARGB_8888))
        drawView.draw(canvas)
        // The legacy canvas shadow keeps one entry per drawPath call, so pathPaintHistoryCount is
        // the number of strokes and each entry's paint gives that stroke's colour.
        val painted = shadowOf(canvas)
        return (0 until painted.pathPaintHistoryCount).map { painted.getDrawnPathPaint(it).color }
    }

    /** Opens the brush options and touches the right end of the colour strip; returns the colour it stands for. */
    private fun pickLastColor(screen: AttachScreen): Int {
        screen.click(R.id.brush_preview)
        val picker = screen.v<ColorPicker>(R.id.color_picker)
        // 15 dp in from the right edge, converted to pixels with the screen density. At density 1
        // on a 300 px strip this is x = 285.
        val end = picker.width - 15 * picker.resources.displayMetrics.density
        // Start and end are the same point, so the swipe acts as a touch at one spot.
        screen.swipe(picker, end to 10f, end to 10f)
        // The colour mapped to the far end of the strip. The tests compare strokes against it, so
        // the touch above must select this colour.
        return picker.colorForLocation(1f)
    }

    @Test
    fun croppedPaintedDescribedPictureIsSavedToTheEvent() {
        val screen = AttachScreen()
        screen.click(R.id.b_add)
        screen.pickPicture(picture(File(RuntimeEnvironment.getApplication().cacheDir, "sea.jpg"), Color.GREEN))

        // crop: drag the left edge to the middle of the 400x300 picture, then turn it right
        screen.click(R.id.ib_crop)
        val crop = screen.v<View>(R.id.iv_crop)
        // scale is view pixels per picture pixel for the 400 px wide picture. The swipe ends at 1
        // + 200 * scale: with an 800 px crop view the scale is 2 and the edge stops at 401, the
        // picture's middle.
        val scale = crop.width / 400f
        val middle = crop.height / 2f
        screen.swipe(crop, 1f to middle, 100f to middle, 1 + 200 * scale to middle)
        // The crop leaves 200x300. Turning it right swaps the sides, which gives the 300x200 the
        // preview is checked for.
        screen.click(R.id.ib_rotate_to_right)
        screen.click(R.id.ib_done)
        val preview = screen.v<ImageView>(R.id.iv_preview)
        assertEquals(300 to 200, (preview.drawable as BitmapDrawable).bitmap.let { it.width to it.height })

        screen.click(R.id.ib_paint)
        val color = pickLastColor(screen)
        val drawView = screen.v<View>(R.id.draw_view)
        // Three points in one swipe make one stroke, so exactly one colour, the picked one, is
        // expected.
        screen.swipe(drawView, 10f to 10f, 60f to 40f, 90f to 80f)
        assertEquals(listOf(color), strokeColors(drawView))
        screen.click(R.id.ib_done)

        screen.click(R.id.tv_description)
        assertEquals(R.id.fileDescriptionDialog, screen.destination)
        val dialog = (screen.top as DialogFragment).dialog!!
        dialog.findViewById<EditText>(R.id.et_text).setText("Sea at noon")
        dialog.findViewById<View>(R.id.ll_save).performClick()
        Host.settle(5)
        assertEquals("Sea at noon", screen.v<TextView>(R.id.tv_description).text.toString())
        screen.click(R.id.ib_done)

        assertEquals(R.id.editEventFragment, screen.destination)
        // Picks the row that got a description. single() fails if none or several have one.
        val file = Host.io { AppDb.db.eventDao().getFiles() }.single { it.description != null }
        assertEquals("Sea at noon", file.description)
        // The file saved under the row's name must be 300x200, so the crop and turn reach the
        // stored picture and not only the preview.
        val saved = BitmapFactory.decodeFile(FileUtil.getDataPath(file.name))
        assertEquals(300 to 200, saved.width to saved.height)
    }

    @Test
    fun drawingTakesThePickedColourAfterAnUndoAndIsSaved() {
        val screen = AttachScreen()
        screen.click(R.id.b_add)
        screen.click(R.id.ib_attach_draw_picture)
        assertEquals(R.id.photoEditFragment, screen.destination)
        val drawView = screen.v<View>(R.id.draw_view)
        // The first stroke is drawn before any colour is picked, so it uses
        // ColorPicker.DEFAULT_COLOR.
        screen.swipe(drawView, 10f to 10f, 50f to 50f)
        val picked = pickLastColor(screen)
        screen.swipe(drawView, 20f to 80f, 80f to 20f)
        // ib_previous undoes only the latest stroke, leaving the default-coloured one.
        screen.click(R.id.ib_previous)
        assertEquals(listOf(ColorPicker.DEFAULT_COLOR), strokeColors(drawView))

        screen.swipe(drawView, 30f to 90f, 90f to 30f)
        // A stroke drawn after the undo still uses the picked colour, so undoing must not reset
        // the brush.
        assertEquals(listOf(ColorPicker.DEFAULT_COLOR, picked), strokeColors(drawView))

        screen.click(R.id.ib_done)
        // Two ib_done clicks bring the drawing back to editEventFragment, where it shows as one
        // chip.
        screen.click(R.id.ib_done)
        assertEquals(R.id.editEventFragment, screen.destination)
        assertEquals(1, screen.v<ViewGroup>(R.id.files_layout).childCount)
    }
}

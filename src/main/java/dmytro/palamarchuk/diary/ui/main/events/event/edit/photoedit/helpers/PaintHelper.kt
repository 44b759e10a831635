/*
 * Sets up a drawing mode on a shared photo-editing layout: it hides the preview-only controls,
 * shows the drawing surface and wires the color, scale and transparency pickers so each change
 * reaches both the DrawView and the BrushPreview. When a path is given, the sketch is laid over
 * the image shown in ivPreview; otherwise the bare sketch bitmap is used. Done merges and saves
 * the result in a coroutine, then switches to the main thread to hide the drawing controls and
 * pass the saved file's path to Callback.initPreview.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.AnimUtil
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.BrushPreview
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.DrawView
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options.ColorPicker
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options.ScalePicker
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options.TransparencyPicker

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A null path means a blank sketch, and a non-null path is the image being painted over; because
 * it is a var, the click listeners read its value at click time.
 */
class PaintHelper(
    view: View,
    val callback: Callback,
    var path: String? = null
) : BasePaintHelper {

    internal val ivPreview: ImageView = view.findViewById(R.id.iv_preview)
    internal val drawView: DrawView = view.findViewById(R.id.draw_view)
    private val llDrawOptions: LinearLayout = view.findViewById(R.id.ll_draw_options)
    private val colorPicker: ColorPicker = view.findViewById(R.id.color_picker)
    private val scalePicker: ScalePicker = view.findViewById(R.id.scale_picker)
    private val transparencyPicker: TransparencyPicker = view.findViewById(R.id.transparency_picker)
    private val ibCancel: ImageButton = view.findViewById(R.id.ib_cancel)
    private val ibPrevious: ImageButton = view.findViewById(R.id.ib_previous)
    private val brushPreview: BrushPreview = view.findViewById(R.id.brush_preview)
    private val ibDone: ImageButton = view.findViewById(R.id.ib_done)

    init {
        view.findViewById<View>(R.id.tv_description).visibility = GONE
        view.findViewById<View>(R.id.ib_crop).visibility = GONE
        view.findViewById<View>(R.id.ib_paint).visibility = GONE
        llDrawOptions.visibility = GONE
        drawView.visibility = VISIBLE
        ibPrevious.visibility = VISIBLE
        brushPreview.visibility = VISIBLE
        // The color also goes to the transparency picker, so that picker always works with the
        // currently chosen color.
        colorPicker.setOnChangeColor {
            drawView.setColor(it)
            brushPreview.setColor(it)
            transparencyPicker.setColor(it)
        }
        scalePicker.onChangeScale = {
            drawView.setScale(it)
            brushPreview.setScale(it)
        }
        transparencyPicker.onChangeTransparency = {
            drawView.setTransparency(it)
            brushPreview.setTransparency(it)
        }
        // The draw view is only tied to ivPreview when there is an underlying image to paint over.
        if (path != null) {
            drawView.initPreview(ivPreview)
        }
        // Starting a stroke hides the options panel if it is open, so it does not cover the
        // canvas.
        drawView.onStartDraw = {
            if (llDrawOptions.visibility == VISIBLE) {
                AnimUtil.alpha(llDrawOptions, false)
            }
        }
        ibCancel.setOnClickListener {
            // The run block ends with a Unit call and never yields null, so the elvis branch runs
            // only when path is null.
            path?.run {
                hideViews()
                callback.initPreview(this)
            } ?: run {
                callback.back()
            }
        }
        ibDone.setOnClickListener {
            // launch with no dispatcher runs on Dispatchers.Default, which keeps the bitmap merge
            // and file write off the main thread.
            GlobalScope.launch {
                val bmp = if (path == null) {
                    drawView.bitmap
                } else {
                    // Draw the sketch scaled to the original image size on top of a copy of it
                    val drawable = ivPreview.drawable as BitmapDrawable
                    // The sketch is stretched to the image's intrinsic size without filtering, for
                    // example from 1080x1440 on screen to 3000x4000, so that it lines up when
                    // drawn at 0,0.
                    val drawImage = Bitmap.createScaledBitmap(
                        drawView.bitmap,
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        false
                    )
                    // The bitmap is copied as mutable because Canvas needs a mutable target, and
                    // this leaves the displayed bitmap unchanged until the merge is done.
                    val image = drawable.bitmap.copy(Bitmap.Config.ARGB_8888, true)
                    val canvas = Canvas(image)
                    canvas.drawBitmap(drawImage, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))
                    image
                }
                // Passes the existing file's name when painting over an image, or null for a new
                // sketch.
                val savedPath = FileUtil.savePreviewForEditing(bmp, path?.run { File(this).name })
                val file = File(savedPath)
                withContext(Dispatchers.Main) {
                    hideViews()
                    // Shows the merged bitmap directly instead of reading it back from the saved
                    // file.
                    ivPreview.setImageBitmap(bmp)
                    callback.initPreview(file.path)
                }
            }
        }
        ibPrevious.setOnClickListener {
            drawView.previous()
        }
        brushPreview.setOnClickListener {
            // Passes true when the panel is hidden and false otherwise, so each tap toggles it.
            AnimUtil.alpha(llDrawOptions, llDrawOptions.visibility != VISIBLE)
        }
    }

    /**
     * Hides every drawing-mode control; cancel and done call it before handing over to the
     * preview.
     */
    internal fun hideViews() {
        llDrawOptions.visibility = GONE
        drawView.visibility = GONE
        ibPrevious.visibility = GONE
        brushPreview.visibility = GONE
    }

    interface Callback {

        fun back()
        fun initPreview(path: String)
    }
}

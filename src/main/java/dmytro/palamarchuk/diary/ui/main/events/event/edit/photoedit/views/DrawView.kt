/*
 * Provides a freehand drawing surface. A touch-down starts a new stroke with the current brush
 * settings, and each move extends that stroke. Recent strokes are kept in a buffer so they can be
 * undone, and onDraw paints them over mainBitmap. Older strokes, or all strokes when bitmap is
 * read, are painted permanently into mainBitmap. paintBrush is a scratch paint that is restyled
 * for each stored stroke.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options.ColorPicker

class DrawView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Holds the strokes that have been made permanent. onLayout creates it and creates it again
     * whenever the view's size changes, which discards what was painted into it.
     */
    internal lateinit var mainBitmap: Bitmap
    private lateinit var mainCanvas: Canvas
    private val paintBrush = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bufferImages = ArrayList<DrawPath>()
    /**
     * While this is true, new bitmaps are filled with white. initPreview sets it to false, so
     * later bitmaps stay transparent over the photo.
     */
    private var fillBackground = true
    var onStartDraw: (() -> Unit)? = null

    init {
        paintBrush.apply {
            strokeCap = Paint.Cap.ROUND
            isDither = true
            strokeJoin = Paint.Join.ROUND
            pathEffect = CornerPathEffect(10f)
            style = Paint.Style.STROKE
            strokeWidth = context.dp(5f)
            color = ColorPicker.DEFAULT_COLOR
        }
    }
    // The pickers' brush; paintBrush is restyled for each stored stroke it draws.
    private val brush = Paint(paintBrush)

    private fun initBitmaps(w: Int, h: Int) {
        mainBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mainCanvas = Canvas(mainBitmap)
        if (fillBackground) {
            mainCanvas.drawColor(Color.WHITE)
        }
    }

    private fun moveDraw(touchX: Float, touchY: Float) {
        // Requires a stroke to exist, so a touch-down must come before any move.
        bufferImages.last().path.lineTo(touchX, touchY)
    }

    private fun touchDraw(touchX: Float, touchY: Float) {
        onStartDraw?.invoke()
        // Copies the brush's current values, so later setColor, setTransparency or setScale calls
        // do not change this stroke.
        val newPath = DrawPath(Path(), brush.color, brush.strokeWidth, brush.alpha)
        newPath.path.moveTo(touchX, touchY)
        // Keep at most 20 undoable paths; older ones are flattened into the bitmap
        if (bufferImages.size > 20) {
            val image = bufferImages.removeAt(0)
            paintBrush.color = image.color
            paintBrush.strokeWidth = image.size
            paintBrush.alpha = image.alpha
            mainCanvas.drawPath(image.path, paintBrush)
        }
        bufferImages.add(newPath)
    }

    /**
     * Reading this property paints every buffered stroke into mainBitmap and clears the buffer, so
     * no stroke can be undone afterwards.
     */
    val bitmap: Bitmap get() {
        bufferImages.forEach {
            paintBrush.color = it.color
            paintBrush.strokeWidth = it.size
            paintBrush.alpha = it.alpha
            mainCanvas.drawPath(it.path, paintBrush)
        }
        bufferImages.clear()
        return mainBitmap
    }

    fun initPreview(ivPreview: ImageView) {
        // Requires the ImageView's drawable to be a BitmapDrawable.
        val b = (ivPreview.drawable as BitmapDrawable)
        val maxWidth = ivPreview.width
        val maxHeight = ivPreview.height
        val widthPreview = b.intrinsicWidth
        val heightPreview = b.intrinsicHeight
        val ratioW = widthPreview / maxWidth.toFloat()
        val ratioH = heightPreview / maxHeight.toFloat()
        val layoutParams = layoutParams.also {
            it.width = maxWidth
            it.height = maxHeight
        }
        // Fits the view inside the ImageView while keeping the drawable's proportions. For
        // example, a 2000×1000 drawable in a 1000×1000 box gives ratioW 2 and ratioH 1, so the
        // height becomes 500 and the width stays 1000.
        if (ratioW > ratioH) {
            layoutParams.height = (heightPreview / ratioW).toInt()
        } else {
            layoutParams.width = (widthPreview / ratioH).toInt()
        }
        this.layoutParams = layoutParams
        fillBackground = false
        if (this::mainBitmap.isInitialized) {
            // Clears an existing bitmap to transparent so the photo shows through it.
            mainCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (this::mainBitmap.isInitialized) {
            canvas.drawBitmap(mainBitmap, 0f, 0f, null)
            // Draws the buffered strokes oldest first over the permanent bitmap, so newer strokes
            // appear on top.
            bufferImages.forEach {
                paintBrush.color = it.color
                paintBrush.strokeWidth = it.size
                paintBrush.alpha = it.alpha
                canvas.drawPath(it.path, paintBrush)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val w = right - left
        val h = bottom - top
        // Buffered strokes are not affected by this reallocation and are drawn again on the new
        // bitmap.
        if (!this::mainBitmap.isInitialized || mainBitmap.width != w || mainBitmap.height != h) {
            initBitmaps(w, h)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y

        // Only touch-down and move events are consumed and trigger a redraw; every other action
        // returns false.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDraw(touchX, touchY)
            }
            MotionEvent.ACTION_MOVE -> {
                moveDraw(touchX, touchY)
            }
            else -> return false
        }

        invalidate()
        return true
    }

    fun previous() {
        // Undo only reaches strokes still in the buffer; strokes already painted into mainBitmap
        // cannot be removed.
        if (bufferImages.isNotEmpty()) {
            bufferImages.removeAt(bufferImages.size - 1)
            invalidate()
        }
    }

    fun setColor(color: Int) {
        // Paint.setColor also replaces alpha, so the chosen transparency is kept, as BrushPreview does.
        val alpha = brush.alpha
        brush.color = color
        brush.alpha = alpha
    }

    fun setTransparency(value: Int) {
        // Uses Paint's alpha range of 0 to 255, and affects only strokes started after this call.
        brush.alpha = value
    }

    fun setScale(size: Float) {
        brush.strokeWidth = size
    }

    /**
     * Stores one stroke together with the brush values it was started with.
     */
    data class DrawPath(val path: Path, val color: Int, val size: Float, val alpha: Int)
}

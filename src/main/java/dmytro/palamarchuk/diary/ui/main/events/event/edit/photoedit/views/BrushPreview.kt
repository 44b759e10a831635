/*
 * Draws a round preview of the current brush: a white dot with a coloured dot of the brush's width
 * on top of it, both centred at (width/2, width/2). The three setters change the coloured dot's
 * colour, alpha or width, and each one redraws the view.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options.ColorPicker

class BrushPreview(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paintBackground = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintBrush = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // The white dot is 6 dp wider than the brush, which leaves a 3 dp ring on each side; for
        // example, a 5 dp brush gets an 11 dp background.
        val defaultBrushSize = context.dp(5f)
        val defaultBackgroundSize = defaultBrushSize + context.dp(6)

        paintBrush.apply {
            strokeCap = Paint.Cap.ROUND
            strokeWidth = defaultBrushSize
            color = ColorPicker.DEFAULT_COLOR
        }

        paintBackground.apply {
            color = Color.WHITE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = defaultBackgroundSize
        }
    }

    override fun onDraw(canvas: Canvas) {
        val center = width / 2f
        // The background is drawn first so that the brush dot covers its centre and only the ring
        // shows.
        canvas.drawPoint(center, center, paintBackground)
        canvas.drawPoint(center, center, paintBrush)
    }

    fun setColor(color: Int) {
        // Setting a colour also overwrites the alpha, so the alpha is saved here and restored
        // afterwards.
        val alpha = paintBrush.alpha
        paintBrush.color = color
        paintBrush.alpha = alpha
        invalidate()
    }

    fun setTransparency(value: Int) {
        paintBrush.alpha = value
        invalidate()
    }

    fun setScale(size: Float) {
        paintBrush.strokeWidth = size
        // Keeps the same 6 dp margin as the init block, so the ring stays the same width at every
        // brush size.
        paintBackground.strokeWidth = size + context.dp(6)
        invalidate()
    }
}

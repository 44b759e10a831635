/*
 * Paints a filled rounded rectangle and then a rounded outline over it, both in the same theme
 * background color. The two passes share one paint whose style is switched on each draw, and the
 * colors and sizes are read once at construction.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class DateFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var radius = context.resources.getDimension(R.dimen.date_round_radius)
    private var borderWidth = context.resources.getDimension(R.dimen.border_width)

    init {
        paint.color = ThemeUtil.getThemeBgColor()
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = borderWidth

        // FrameLayout would otherwise skip onDraw.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            // The style has to be set on every draw because the stroke pass below leaves the
            // shared paint in STROKE.
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(
                0f,
                0f,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                radius,
                radius,
                paint
            )

            paint.style = Paint.Style.STROKE
            // The outline is inset by borderWidth so that the centered stroke stays inside the
            // view and lies over the edge of the fill.
            canvas.drawRoundRect(
                borderWidth,
                borderWidth,
                (canvas.width - borderWidth),
                (canvas.height - borderWidth),
                radius,
                radius,
                paint
            )
        }

        super.onDraw(canvas)
    }
}

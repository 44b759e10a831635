/*
 * Draws a rounded outline in the theme border color around the layout, beneath anything the layout
 * itself draws. The paint is set up once in init and reused on every draw.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class BorderBgLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var cornerRadius = context.resources.getDimension(R.dimen.chip_corner_radius)
    private var borderWidth = context.resources.getDimension(R.dimen.border_width)

    init {
        paint.color = ThemeUtil.getBorderColor()
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = borderWidth
        paint.style = Paint.Style.STROKE

        // Needed so that the ViewGroup calls onDraw at all.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        // The rectangle is inset by borderWidth because the stroke is centered on the path. With
        // borderWidth 2 the rectangle runs from 2 to width − 2 and the stroke covers 1 to 3, so
        // none of it is clipped.
        canvas?.drawRoundRect(
            borderWidth,
            borderWidth,
            (canvas.width - borderWidth),
            (canvas.height - borderWidth),
            cornerRadius,
            cornerRadius,
            paint
        )

        super.onDraw(canvas)
    }
}

/*
 * Draws a rounded stroke border in the theme's border color behind a TextView's normal content,
 * with radius and stroke width taken from dimension resources.
 */
package dmytro.palamarchuk.diary.common.ui.views.chips

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

@SuppressLint("AppCompatCustomView")
class ChipBorderBgTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextView(context, attrs, defStyle) {

    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius: Float = 0f
    private var borderWidth: Float = 0f

    init {
        cornerRadius = context.resources.getDimension(R.dimen.chip_corner_radius)
        borderWidth = context.resources.getDimension(R.dimen.border_width)
        paint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = borderWidth
            color = ThemeUtil.getBorderColor()
        }
    }

    /**
     * The border is painted before super.onDraw so the text lands on top. The rectangle is inset
     * by borderWidth on each side, and a stroke is centered on its path, so a 2 px border on a 100
     * px wide view spans roughly 1 to 3 and 97 to 99.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            drawRoundRect(
                borderWidth,
                borderWidth,
                width - borderWidth,
                height - borderWidth,
                cornerRadius,
                cornerRadius,
                paint
            )
        }
        super.onDraw(canvas)
    }

}

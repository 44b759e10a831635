/*
 * Fills the layout with the theme background color in a shape whose top corners are rounded and
 * whose bottom corners are square.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class DialogHeaderBgLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var cornerRadius = context.resources.getDimension(R.dimen.chip_corner_radius)

    init {
        paint.color = ThemeUtil.getThemeBgColor()

        // Required for a LinearLayout to reach onDraw.
        setWillNotDraw(false)
    }

    /**
     * With height 40 and cornerRadius 8 the rectangle ends at 48, so the lower rounded corners
     * fall outside the view. The paint keeps its default fill style.
     */
    override fun onDraw(canvas: Canvas?) {
        // Extend below the bottom edge so only the top corners appear rounded
        canvas?.drawRoundRect(
            0f,
            0f,
            canvas.width.toFloat(),
            canvas.height.toFloat() + cornerRadius,
            cornerRadius,
            cornerRadius,
            paint
        )

        super.onDraw(canvas)
    }
}

/*
 * Paints a rounded chip background under a LinearLayout's children: a filled rounded rectangle
 * over the full bounds, then a rounded stroke inset by the border width, both with one Paint. The
 * color starts as the theme background color, and setColor can replace it with a translucent
 * version of a color resource.
 */
package dmytro.palamarchuk.diary.common.ui.views.chips

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

@SuppressLint("AppCompatCustomView")
class ChipThemeBgLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius: Float = 0f
    private var borderWidth: Float = 0f

    init {
        cornerRadius = context.resources.getDimension(R.dimen.chip_corner_radius)
        borderWidth = context.resources.getDimension(R.dimen.border_width)
        paint.apply {
            color = ThemeUtil.getThemeBgColor()
            strokeCap = Paint.Cap.ROUND
            strokeWidth = borderWidth
        }
        // ViewGroups skip onDraw by default, so without this the background would never be
        // painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            paint.style = Paint.Style.FILL
            drawRoundRect(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                cornerRadius,
                cornerRadius,
                paint
            )
            paint.style = Paint.Style.STROKE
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

    /**
     * Fill and border share this color. The alpha factor passed to ThemeUtil.adjustAlpha is 0.2 in
     * the dark theme and 0.1 otherwise, and invalidate schedules a redraw.
     */
    fun setColor(@ColorRes color: Int) {
        paint.apply {
            this.color = ThemeUtil.adjustAlpha(
                ContextCompat.getColor(App.app, color),
                if (ThemeUtil.isDarkTheme) 0.2f else 0.1f
            )
        }
        invalidate()
    }

}

/*
 * Draws a round tag marker: a filled disc in the theme background color, a ring in the theme color
 * and, when checked, a semi-opaque inner disc in the theme color. One shared Paint is reconfigured
 * before each of these draws, and setChecked stores the flag and invalidates so the next onDraw
 * shows it.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class TagCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var isChecked = false

    private var borderWidth = context.resources.displayMetrics.density * 2
    private val colorBG = ThemeUtil.getThemeBgColor()
    private var borderBG = ThemeUtil.getThemeColor()

    init {
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = borderWidth
    }

    /**
     * Draws two circles, with background color and with border color
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.let { can ->

            paint.color = colorBG
            paint.style = Paint.Style.FILL

            val radius = can.width / 2f
            can.drawCircle(radius, radius, radius, paint)

            paint.style = Paint.Style.STROKE
            paint.color = borderBG
            // Inset by half the stroke so the ring stays inside the bounds: at density 2 the
            // stroke is 4px, so a radius of 20 becomes 18 and the ring covers 16 to 20.
            can.drawCircle(radius, radius, radius - borderWidth / 2f, paint)

            if (isChecked) {

                paint.style = Paint.Style.FILL

                paint.color = borderBG
                // Set after the color, since setColor also replaces the alpha; the color
                // assignment at the start of the next onDraw restores the color's own alpha.
                paint.alpha = 210
                can.drawCircle(radius, radius, radius - borderWidth * 2f, paint)
            }
        }
        super.onDraw(canvas)
    }

    /**
     * @param value - sets is the View checked or not
     */
    fun setChecked(value: Boolean) {
        isChecked = value
        invalidate()
    }

}

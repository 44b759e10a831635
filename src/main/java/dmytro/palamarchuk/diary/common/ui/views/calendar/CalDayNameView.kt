/*
 * Draws a row of weekday labels, each in its own equal-width cell with a half-transparent theme
 * background box and bold, theme-colored text centered in it. setData replaces the label list and
 * invalidates, and nothing is drawn while the list is empty.
 */
package dmytro.palamarchuk.diary.common.ui.views.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.common.utils.dp

class CalDayNameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private var names: List<String> = arrayListOf()
    private val paintBackground = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintText = Paint(Paint.ANTI_ALIAS_FLAG)
    private var borderWidth = context.resources.getDimension(R.dimen.border_width)

    init {

        paintBackground.color = ThemeUtil.getThemeBgColor()
        // Halves whatever alpha the theme color carries, e.g. 255 becomes 127.
        paintBackground.alpha = paintBackground.alpha / 2

        paintText.color = ThemeUtil.getThemeColor()
        paintText.textSize = App.app.dp(12)
        paintText.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

    }

    /**
     * Draws rectangle with day name without corners
     */
    override fun onDraw(canvas: Canvas?) {
        if (names.isNotEmpty()) {
            canvas?.let {

                val rectText = Rect()

                // Integer division: a 703px wide view with seven names gives 100px cells, and the
                // leftover 3px stays empty at the right edge.
                val xStep = it.width / names.size
                val y = it.height - borderWidth

                names.forEachIndexed { index, name ->

                    val xStart = xStep * index + borderWidth
                    val xEnd = xStep * (index + 1) - borderWidth
                    it.drawRect(xStart, borderWidth, xEnd, y, paintBackground)

                    paintText.getTextBounds(name, 0, name.length, rectText)
                    // Centers the label horizontally in its cell: a 30px wide label in a 100px
                    // cell starts 35px into it.
                    val xPositionText = xStep * index + (xStep  - rectText.width()) / 2f
                    // The baseline sits half the free height above the bottom, so a 20px tall
                    // label in a 60px view gets its baseline at 40.
                    val yPositionText = it.height - (it.height - rectText.height()) / 2f
                    it.drawText(name, xPositionText, yPositionText, paintText)

                }
            }
        }
        super.onDraw(canvas)
    }

    /**
     * @param names - list of week day names
     */
    fun setData(names: List<String>) {
        this.names = names
        invalidate()
    }
}

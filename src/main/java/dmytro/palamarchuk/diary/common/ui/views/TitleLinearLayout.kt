/*
 * Fills the whole layout with the theme background color, then lets super.onDraw draw the layout's
 * own content on top.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class TitleLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    LinearLayout(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = ThemeUtil.getThemeBgColor()
        setWillNotDraw(false) // To cause onDraw will be called
    }

    /**
     * Draws background color
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.let {

            // Covers the full bounds from (0, 0) to width and height, so any background drawable,
            // which View draws before onDraw, ends up hidden under this fill.
            it.drawRect(0f, 0f, it.width.toFloat(), it.height.toFloat(), paint)

        }
        super.onDraw(canvas)
    }
}

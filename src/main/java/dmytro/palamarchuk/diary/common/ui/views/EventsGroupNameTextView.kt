/*
 * Draws a rounded rectangle in the theme background color behind the text, then lets TextView draw
 * the text on top.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class EventsGroupNameTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    TextView(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var cornerRadius = context.resources.getDimension(R.dimen.chip_corner_radius)

    init {
        paint.color = ThemeUtil.getThemeBgColor()
    }

    /**
     * TextView draws by default, so no setWillNotDraw call is needed. The rectangle uses the
     * view's width and height and is painted before super, so the text stays above it.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            cornerRadius,
            cornerRadius,
            paint
        )

        super.onDraw(canvas)
    }
}

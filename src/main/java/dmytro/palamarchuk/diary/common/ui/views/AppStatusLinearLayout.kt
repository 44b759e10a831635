/*
 * Fills the whole layout with the theme background color, read once when the view is created,
 * before the layout's own drawing runs.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class AppStatusLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val color = ThemeUtil.getThemeBgColor()

    init {
        // LinearLayout skips onDraw by default, and without this call the fill never appears.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawColor(color)

        super.onDraw(canvas)
    }
}

/*
 * Draws a filled circle in the theme background color behind the image; the circle is painted
 * before super.onDraw, so the drawable appears on top of it.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView

import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class SettingsIconImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    ImageView(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {

        paint.color = ThemeUtil.getThemeBgColor()

    }

    /**
     * Draws circle on background layer
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.let {

            // Half the shorter side, so a 100 by 60 view gets radius 30 and the circle fits
            // inside.
            val radius = if (it.width > it.height) it.height / 2f else it.width / 2f

            it.drawCircle(it.width / 2f, it.height / 2f, radius, paint)

        }
        super.onDraw(canvas)
    }

}

/*
 * Draws a colored dot as a translucent full circle with an opaque circle 3 dp smaller inside it,
 * which leaves a faint ring. Nothing is drawn until setColor gives the paint a non-zero color.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class FolderCircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var borderWidth = context.resources.displayMetrics.density * 3
    private var alpha = if (ThemeUtil.isDarkTheme) 100 else 40

    override fun onDraw(canvas: Canvas?) {
        // The radius comes from the width alone. With width 30 and density 2 the ring is 6 px
        // wide, the outer radius is 15 and the inner radius is 9.
        if (canvas != null && paint.color != 0) {
            val radius = canvas.width / 2f

            // Alpha is applied again on every draw because setColor replaces it and the inner pass
            // sets it back to 255.
            paint.alpha = alpha
            canvas.drawCircle(radius, radius, radius, paint)

            paint.alpha = 255
            canvas.drawCircle(radius, radius, radius - borderWidth, paint)
        }

        super.onDraw(canvas)
    }

    fun setColor(color: Int) {
        paint.color = color

        invalidate()
    }
}

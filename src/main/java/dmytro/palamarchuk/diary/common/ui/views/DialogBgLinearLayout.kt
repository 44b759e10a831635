/*
 * Draws a dialog background as a rounded fill in the screen background color. When the dark theme
 * flag was set at construction, it also draws a rounded outline in the theme color. The colors and
 * the flag are captured once and never updated, so a later theme change does not reach an existing
 * view.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class DialogBgLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var cornerRadius = context.resources.getDimension(R.dimen.chip_corner_radius)
    private var borderWidth = context.resources.getDimension(R.dimen.border_width)
    private var colorBG = ThemeUtil.getScreenBgColor()
    private var borderBG = ThemeUtil.getThemeColor()
    private var isDarkTheme = ThemeUtil.isDarkTheme

    init {
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = borderWidth

        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            // Color and style are reset before each pass because one paint serves both the fill
            // and the outline, and the previous draw may have left it in stroke mode with the
            // border color.
            paint.color = colorBG
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), cornerRadius, cornerRadius, paint)

            if (isDarkTheme) {
                paint.color = borderBG
                paint.style = Paint.Style.STROKE
                // The outline is inset by borderWidth so the centered stroke is not clipped at the
                // view edges, and it is drawn after the fill so it sits on top.
                canvas.drawRoundRect(
                    borderWidth,
                    borderWidth,
                    (canvas.width - borderWidth),
                    (canvas.height - borderWidth),
                    cornerRadius,
                    cornerRadius,
                    paint
                )
            }
        }

        super.onDraw(canvas)
    }
}

/*
 * Edit text that replaces its background with a pill-shaped fill in the screen background color.
 * It adds a theme-colored outline only when the dark theme was active at construction. Colors and
 * the theme flag are read once in init, and onDraw paints the shape before the text so the text
 * stays on top.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.EditText
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class SearchLocationEditText
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
	: EditText(context, attrs, defStyle)
{
	private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var borderWidth = 1f
	
	private var colorBG = 0
	private var borderBG = 0
	private var isDarkTheme = false
	
	init
	{
		borderWidth = context.resources.getDimension(R.dimen.border_width)
		colorBG = ThemeUtil.getScreenBgColor()
		borderBG = ThemeUtil.getThemeColor()
		isDarkTheme = ThemeUtil.isDarkTheme
		
		paint.strokeCap = Paint.Cap.ROUND
		paint.strokeWidth = borderWidth
		
		setBackgroundColor(Color.TRANSPARENT)
	}
	
	override fun onDraw(canvas: Canvas?)
	{
		canvas?.let {
			// Half the height as corner radius makes the ends semicircular.
			val corner = canvas.height / 2f
			
			canvas.save()
			// Shifts by the scroll offset so the pill stays fixed while the text scrolls inside
			// the field; save and restore keep that shift away from the text drawing.
			canvas.translate(scrollX.toFloat(), scrollY.toFloat())
			paint.color = colorBG
			paint.style = Paint.Style.FILL
			canvas.drawRoundRect(0f, 0f,
					canvas.width.toFloat(), canvas.height.toFloat(),
					corner, corner, paint)
			
			if (isDarkTheme)
			{
				paint.color = this.borderBG
				paint.style = Paint.Style.STROKE
				canvas.drawRoundRect(borderWidth, borderWidth,
						canvas.width - borderWidth, canvas.height - borderWidth,
						corner, corner, paint)
			}
			canvas.restore()
		}
		super.onDraw(canvas)
	}
}

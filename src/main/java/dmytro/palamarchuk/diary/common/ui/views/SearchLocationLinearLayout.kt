/*
 * Linear layout drawn as a pill: a screen-background fill, then a border-colored outline, both
 * sized from the canvas on each draw, beneath its children.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class SearchLocationLinearLayout
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
	: LinearLayout(context, attrs, defStyle)
{
	private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var borderWidth = 1f
	private var colorBG = 0
	private var borderBG = 0
	
	init
	{
		borderWidth = context.resources.getDimension(R.dimen.border_width)
		colorBG = ThemeUtil.getScreenBgColor()
		borderBG = ThemeUtil.getBorderColor()
		
		paint.color = ThemeUtil.getBorderColor()
		paint.strokeCap = Paint.Cap.ROUND
		paint.strokeWidth = borderWidth
		paint.style = Paint.Style.STROKE
		
		// Halved after the stroke width is set, so from here it is the inset that centers the
		// stroke inside the bounds: a 2-pixel stroke is inset 1 pixel.
		borderWidth /= 2
		setWillNotDraw(false)
	}
	
	override fun onDraw(canvas: Canvas?)
	{
		canvas?.let {
			// Half the height as corner radius gives semicircular ends: a 40-pixel-tall bar has
			// 20-pixel corners.
			val corner = canvas.height / 2f
			
			paint.style = Paint.Style.FILL
			paint.color = colorBG
			canvas.drawRoundRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(),
					corner, corner, paint)
			
			paint.style = Paint.Style.STROKE
			paint.color = borderBG
			canvas.drawRoundRect(borderWidth, borderWidth,
					canvas.width - borderWidth, canvas.height - borderWidth,
					corner, corner, paint)
		}
		super.onDraw(canvas)
	}
}

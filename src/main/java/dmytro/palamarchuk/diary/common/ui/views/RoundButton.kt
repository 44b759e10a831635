/*
 * Image button drawn as a theme-colored disc with a same-colored ring, under the button's own
 * drawing from super.onDraw.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageButton
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class RoundButton
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ImageButton(context, attrs, defStyle)
{
	private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var borderWidth = 1f
	
	init
	{
		borderWidth = 1f * context.resources.displayMetrics.density
		
		paint.color = ThemeUtil.getThemeBgColor()
		paint.strokeCap = Paint.Cap.ROUND
		paint.strokeWidth = borderWidth
	}
	
	override fun onDraw(canvas: Canvas?)
	{
		canvas?.let {
			// Center and radius come from the width alone; the ring radius is reduced by one
			// stroke width, so at density 2 a 48-pixel-wide button gets a disc of radius 24 and a
			// ring of radius 22.
			val radius = canvas.width / 2f
			paint.style = Paint.Style.FILL
			canvas.drawCircle(radius, radius, radius, paint)
			paint.style = Paint.Style.STROKE
			canvas.drawCircle(radius, radius, radius - borderWidth, paint)
		}
		super.onDraw(canvas)
	}
}

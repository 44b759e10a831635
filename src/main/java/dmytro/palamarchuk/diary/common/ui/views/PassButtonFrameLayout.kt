/*
 * Frame layout that draws a theme-colored disc centered in its bounds behind its children, then a
 * ring of the same color one dp wide.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class PassButtonFrameLayout
@JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
                         )
	: FrameLayout(context, attrs, defStyle)
{
	private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
	private var borderWidth = 1f
	
	init
	{
		// One dp in pixels, for example 3 on a density-3 screen.
		borderWidth = 1f * context.resources.displayMetrics.density
		
		paint.color = ThemeUtil.getThemeBgColor()
		paint.strokeCap = Paint.Cap.ROUND
		paint.strokeWidth = borderWidth
		
		// FrameLayout skips onDraw by default; without this the disc is never drawn.
		setWillNotDraw(false)
	}
	
	override fun onDraw(canvas: Canvas?)
	{
		canvas?.let {
			val cx = canvas.width / 2f
			val cy = canvas.height / 2f
			// Radius is the shorter side divided by 2.3, so a 230 by 100 view gets a radius of
			// about 43.5 and the disc leaves a margin inside the bounds.
			val radius = (if (canvas.width > canvas.height) {
				canvas.height
			} else {
				canvas.width
			}) / 2.3f
			paint.style = Paint.Style.FILL
			canvas.drawCircle(cx, cy, radius, paint)
			paint.style = Paint.Style.STROKE
			canvas.drawCircle(cx, cy, radius - borderWidth, paint)
		}
		super.onDraw(canvas)
	}
}

/*
 * Linear layout that fills its bounds with a rounded rectangle in the theme background color at
 * 80% of that color's alpha, behind its children.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class PassEditThemeBgLinearLayout
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle)
{
	private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
	
	init
	{
		paint.color = ThemeUtil.getThemeBgColor()
		paint.alpha = (paint.alpha * 0.8f).toInt()
		
		// LinearLayout skips onDraw by default; without this the background never appears.
		setWillNotDraw(false)
	}
	
	override fun onDraw(canvas: Canvas?)
	{
		canvas?.let {
			// Corner radius is half the width, so a 100-wide view gets 50-pixel corners.
			val radius = canvas.width / 2f
			canvas.drawRoundRect(0f, 0f,
					canvas.width.toFloat(), canvas.height.toFloat(),
					radius, radius, paint)
		}
		super.onDraw(canvas)
	}

}

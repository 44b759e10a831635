/*
 * Image view that paints a filled theme-colored circle behind its image, then lets ImageView draw
 * the image on top.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import dmytro.palamarchuk.diary.common.utils.ThemeUtil

class PlaceCircleImageView
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
                         )
	: ImageView(context, attrs, defStyle)
{
	private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
	
	init
	{
		paint.color = ThemeUtil.getThemeBgColor()
		paint.style = Paint.Style.FILL
	}
	
	override fun onDraw(canvas: Canvas?)
	{
		canvas?.let {
			// Radius and both center coordinates are half the width, so the circle fits the view
			// only when it is square; height is not consulted.
			val radius = canvas.width / 2f
			canvas.drawCircle(radius, radius, radius, paint)
		}
		super.onDraw(canvas)
	}
}

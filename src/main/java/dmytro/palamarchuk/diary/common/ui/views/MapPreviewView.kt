/*
 * Shows a map snapshot as a fixed-size preview with rounded corners and a thin border. The size w
 * by h is computed once at construction and applied to the layout params on attach. setImage crops
 * and scales the bitmap on a background dispatcher, puts it in a clamped shader on paintImage and
 * invalidates. onDraw paints only once paintImage exists.
 */
package dmytro.palamarchuk.diary.common.ui.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.ImageSizeUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.common.utils.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapPreviewView
@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle)
{
	// Null until setImage finishes; while it is null onDraw skips both the image and the border.
	var paintImage: Paint? = null
	private var paintBorder = Paint(Paint.ANTI_ALIAS_FLAG)
	private var borderWidth = App.app.dp(1)
	private var rect = RectF()
	private var cornerRadius = 0f
	//preview size
	var w = 0f
	var h = 0f
	
	init
	{
		cornerRadius = context.resources.getDimension(R.dimen.chip_corner_radius)
		
		paintBorder.color = ThemeUtil.getBorderColor()
		paintBorder.strokeCap = Paint.Cap.ROUND
		paintBorder.strokeWidth = borderWidth.toFloat()
		paintBorder.style = Paint.Style.STROKE
		
		val scale = resources.displayMetrics.density
		val margin = getContext()?.resources?.getDimension(R.dimen.event_screen_margin) ?: 0f
		
		// Width is the screen width minus the screen margin on both sides; height scales the
		// preview dp height by density and then by 0.7.
		w = ImageSizeUtil.screenWidth - margin * 2
		h = ImageSizeUtil.mapPreviewHeightDp * scale * 0.7f
		rect = RectF(0f, 0f, w, h)
	}
	
	override fun onAttachedToWindow()
	{
		super.onAttachedToWindow()
		val params = layoutParams
		
		params.width = w.toInt()
		params.height = h.toInt()
		layoutParams = params
	}
	
	override fun onDraw(canvas: Canvas?)
	{
		canvas?.let {
			paintImage?.let {
				canvas.drawRoundRect(rect, cornerRadius, cornerRadius, it)
				// Border is inset by half the stroke so the whole stroke stays inside the canvas;
				// it follows the canvas size, while the image fills the fixed rect.
				canvas.drawRoundRect(
						borderWidth / 2f, borderWidth / 2f,
						canvas.width - borderWidth / 2f, canvas.height - borderWidth / 2f,
						cornerRadius, cornerRadius, paintBorder)
			}
		}
		super.onDraw(canvas)
	}
	
	
	//crops the map image vertically and scales it to the preview size
	fun setImage(image: Bitmap)
	{
		GlobalScope.launch(Dispatchers.Main) {
			val newImage = withContext(Dispatchers.Default) {
				val cropW = image.width
				// Keeps 70% of the height starting 8% down: a 1000-pixel-tall image gives y 80 and
				// height 700, at full width.
				val cropH = (image.height  * 0.7f).toInt()
				val y = (image.height * 0.08f).toInt()
				val cropImg = Bitmap.createBitmap(image, 0, y, cropW, cropH)
				
				Bitmap.createScaledBitmap(cropImg, w.toInt(), h.toInt(), false)
			}

			val shader = BitmapShader(newImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
			paintImage = Paint(Paint.ANTI_ALIAS_FLAG).also {
				it.shader = shader
			}
			invalidate()
		}
	}
}

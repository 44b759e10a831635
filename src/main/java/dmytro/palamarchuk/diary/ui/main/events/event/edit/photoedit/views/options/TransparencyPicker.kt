/*
 * Draws an opacity slider: a rounded track over a tiled checkerboard, filled with a gradient from
 * transparent to the selected colour, with a white vertical selector line. The selector's position
 * is reported as an alpha from 0 to 255. onLayout computes the margins, the checkerboard shader,
 * the track rectangles and the gradient for the current colour, so it must run before drawing is
 * correct. setColor changes only the gradient; it leaves the selector and the reported alpha as
 * they are.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min

class TransparencyPicker
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : View(context, attrs) {
        private val backgroundPaint = Paint()

        private val gradientPaint = Paint()

        private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        private val rectBackground = RectF()

        private val rectF = RectF()

        private var widthView = 0

        private var heightView = 0

        private var sideMargin = 0f

        private var selectorMargin = 0f

        private var selectorPosition = 0f

        // Kept so that onLayout can rebuild the gradient; a gradient built before layout would
        // span zero width.
        private var selectedColor = ColorPicker.DEFAULT_COLOR

        var onChangeTransparency: ((Int) -> Unit)? = null

        private fun initColor(color: Int) {
            selectedColor = color
            // Runs from a colour with alpha 0 at the track's left edge to the given colour at its
            // right edge, so sideMargin and widthView must already be set.
            val gradient =
                LinearGradient(
                    sideMargin,
                    0f,
                    (widthView - sideMargin),
                    0f,
                    intArrayOf(0x000000, color),
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.REPEAT,
                )
            gradientPaint.shader = gradient
        }

        override fun onDraw(canvas: Canvas) {
            // The checkerboard goes down first so it shows through where the gradient is
            // transparent; both shapes use half the view height as corner radius.
            canvas.drawRoundRect(rectBackground, (heightView / 2).toFloat(), (heightView / 2).toFloat(), backgroundPaint)
            canvas.drawRoundRect(rectF, (heightView / 2).toFloat(), (heightView / 2).toFloat(), gradientPaint)

            canvas.drawLine(
                selectorPosition,
                selectorMargin,
                selectorPosition,
                heightView.toFloat() - selectorMargin,
                selectorPaint,
            )
        }

        override fun onLayout(
            changed: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
        ) {
            super.onLayout(changed, left, top, right, bottom)

            widthView = right - left
            heightView = bottom - top

            val dm = resources.displayMetrics
            val density = dm.density
            sideMargin = 15 * density
            selectorMargin = 5 * density
            initColor(selectedColor)

            // Checkerboard tile shown behind the transparent part of the gradient
            val size = (6 * density).toInt()
            val shadowSize = size / 2
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(0xFFFFFFFF.toInt())
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = 0x33000000
            // Darker quarters at the top-left and bottom-right of the tile form a checker pattern
            // once the shader repeats the tile.
            canvas.drawRect(0f, 0f, shadowSize.toFloat(), shadowSize.toFloat(), paint)
            canvas.drawRect(shadowSize.toFloat(), shadowSize.toFloat(), size.toFloat(), size.toFloat(), paint)
            val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            backgroundPaint.shader = shader

            // sideMargin insets the track on all four sides; the checkerboard rectangle ends one
            // pixel short of the gradient rectangle on the right.
            rectBackground.set(sideMargin, sideMargin, widthView - sideMargin - 1, heightView.toFloat() - sideMargin)
            rectF.set(sideMargin, sideMargin, widthView - sideMargin, heightView.toFloat() - sideMargin)

            if (selectorPosition == 0f) {
                // Set on first layout only: the selector starts at the right end of the track,
                // which gives alpha 255.
                selectorPosition = widthView - sideMargin
            }

            selectorPaint.color = Color.WHITE
            selectorPaint.strokeCap = Paint.Cap.ROUND
            selectorPaint.strokeWidth = 8 * density
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                    val x = event.x
                    if (x in rectF.left..rectF.right) {
                        selectorPosition = x
                    }
                    // At density 2 on a 330-pixel view, sideMargin is 30 and the track is 270
                    // wide, so a touch at x 165 gives 0.5, reported as alpha 127 after truncation.
                    val selectorValue = max(0f, min(1f, (selectorPosition - sideMargin) / (widthView - (sideMargin * 2))))
                    // Fires on every DOWN or MOVE, even when the touch is outside the track and
                    // the selector did not move.
                    onChangeTransparency?.invoke((255 * selectorValue).toInt())
                    invalidate()
                    return true
                }
            }

            return false
        }

        // Can be called before layout; onLayout then rebuilds the gradient from the stored colour.
        fun setColor(color: Int) {
            initColor(color)
            invalidate()
        }
    }

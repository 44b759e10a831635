/*
 * Draws a size slider: a translucent white wedge that widens to the right, crossed by a white
 * vertical selector line. onLayout must run before drawing or touch handling, because it sets the
 * margins, the wedge path, the paints and the first selector spot from the view size and screen
 * density. Each DOWN or MOVE touch moves the selector along the track, maps its share of the track
 * linearly onto minSize..maxSize and reports the result through onChangeScale.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.views.options

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min

class ScalePicker
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
    ) : View(context, attrs, defStyle) {
        private var viewWidth = 0
        private var viewHeight = 0
        private var sideMargin = 0
        private var selectorMargin = 0
        // Selector x in pixels, where 0 means not yet placed; onLayout uses this to set the
        // default spot once and keep the user's choice on later layouts.
        private var selectorPosition = 0f
        private var maxSize = 0f
        private var minSize = 0f

        private val paintBackground = Paint(Paint.ANTI_ALIAS_FLAG)
        private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()

        // Receives a size in pixels between minSize and maxSize on every DOWN or MOVE touch, even
        // one outside the track.
        var onChangeScale: ((Float) -> Unit)? = null

        override fun onDraw(canvas: Canvas) {
            canvas.drawPath(path, paintBackground)

            canvas.drawLine(
                selectorPosition,
                selectorMargin.toFloat(),
                selectorPosition,
                (viewHeight - selectorMargin).toFloat(),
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

            viewWidth = right - left
            viewHeight = bottom - top

            val dm: DisplayMetrics = resources.displayMetrics
            val density: Float = dm.density

            // Centres a track 120 dp wide: each margin is half the width minus 60 dp, truncated to
            // whole pixels.
            sideMargin = ((viewWidth / 2) - (60 * density)).toInt()
            selectorMargin = (10 * density).toInt()

            minSize = 2 * density
            maxSize = 30 * density

            // Wedge widening from minSize on the left to maxSize on the right
            paintBackground.color = Color.WHITE
            paintBackground.alpha = 100
            path.reset()
            path.moveTo(sideMargin.toFloat(), (viewHeight / 2f) - (minSize / 2))
            path.lineTo(
                (viewWidth - sideMargin).toFloat(),
                (viewHeight / 2f) - (maxSize / 2),
            )
            path.lineTo(
                (viewWidth - sideMargin).toFloat(),
                (viewHeight / 2f) + (maxSize / 2),
            )
            path.lineTo(sideMargin.toFloat(), (viewHeight / 2f) + (minSize / 2))
            path.lineTo(sideMargin.toFloat(), (viewHeight / 2f) - (minSize / 2))

            // Place the selector at DEFAULT_SIZE within the 2..30 range
            if (selectorPosition == 0f) {
                // With DEFAULT_SIZE 5 the fraction is 3/28, about 0.107, so the selector starts
                // roughly a tenth of the way along the track.
                selectorPosition = sideMargin + (viewWidth - (sideMargin * 2)) * ((DEFAULT_SIZE - 2) / 28)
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

                    // A touch outside the track leaves the selector in place, but the size below
                    // is still recomputed and reported.
                    if (x in sideMargin.toFloat()..(viewWidth - sideMargin).toFloat()) {
                        selectorPosition = x
                    }

                    val selectorValue =
                        max(0f, min(1f, (selectorPosition - sideMargin) / (viewWidth - (sideMargin * 2))))

                    // At density 2, minSize is 4 and maxSize is 60, so a selector at mid-track
                    // gives 4 + 56 × 0.5 = 32 pixels; the clamp above keeps the result inside that
                    // range.
                    val size = minSize + (maxSize - minSize) * selectorValue

                    onChangeScale?.invoke(size)

                    invalidate()

                    // Claiming DOWN is what lets the view receive the MOVE events that follow.
                    return true
                }

                else -> return false
            }
        }

        companion object {
            const val DEFAULT_SIZE = 5f
        }
    }

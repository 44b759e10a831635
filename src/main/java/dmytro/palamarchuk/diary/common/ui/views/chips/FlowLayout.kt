/*
 * Arranges children left to right and wraps to a new row when the next child would pass the width
 * inside the padding. onMeasure measures each child and sums row heights to size the view.
 * onLayout then regroups the children into rows from their measured sizes and places each row by
 * the gravity read in init, which flips LEFT and RIGHT under a right-to-left locale. Children are
 * placed edge to edge with no spacing.
 */
package dmytro.palamarchuk.diary.common.ui.views.chips

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.text.TextUtilsCompat
import dmytro.palamarchuk.diary.R
import java.util.Locale
import kotlin.math.max

open class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    /**
     * Per-row children, heights and widths, kept as parallel lists indexed by row and rebuilt on
     * every onLayout pass.
     */
    private var mAllViews = ArrayList<ArrayList<View>>()
    private var mLineHeight = ArrayList<Int>()
    private var mLineWidth = ArrayList<Int>()
    private var lineViews = ArrayList<View>()
    private var mGravity = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ChipGroupLayout).apply {
            // Defaults to LEFT when the attribute is absent.
            mGravity = getInt(1, LEFT)
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                if (mGravity == LEFT) {
                    mGravity = RIGHT
                } else if (mGravity == RIGHT) {
                    mGravity = LEFT
                }
            }
        }.recycle()
    }

    /**
     * Children get MarginLayoutParams, whether defaulted, inflated from XML or converted.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        mAllViews.clear()
        mLineHeight.clear()
        mLineWidth.clear()
        lineViews.clear()

        val width = width

        var lineWidth = 0
        var lineHeight = 0

        val cCount = childCount

        for (i in 0 until cCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            // This is the same wrap test as in onMeasure, so the rows built here match the rows
            // that were measured.
            if (childWidth + lineWidth > width - paddingLeft - paddingRight) {
                mLineHeight.add(lineHeight)
                mAllViews.add(lineViews)
                mLineWidth.add(lineWidth)

                lineWidth = 0
                lineHeight = childHeight
                lineViews = ArrayList()
            }
            lineWidth += childWidth

            lineHeight = max(lineHeight, childHeight)

            lineViews.add(child)
        }

        // The last open row is stored after the loop; with no visible children this is one empty
        // row.
        mLineHeight.add(lineHeight)
        mLineWidth.add(lineWidth)
        mAllViews.add(lineViews)

        var left = paddingLeft
        var top = paddingTop

        for (i in 0 until mAllViews.size) {
            lineViews = mAllViews[i]
            lineHeight = mLineHeight[i]
            lineWidth = mLineWidth[i]

            if (mGravity == LEFT) {
                left = paddingLeft
            } else if (mGravity == CENTER) {
                // Example: width 400, line width 300, paddings 10 and 10 give left = 40 + 10 = 50.
                left = (width - paddingLeft - paddingRight - lineWidth) / 2 + paddingLeft
            } else if (mGravity == RIGHT) {
                // Example: width 400, row width 300 and right padding 10 give left = 90. The row's
                // children are then reversed, so the last child sits leftmost.
                left = width - lineWidth - paddingRight
                lineViews.reverse()
            }

            for (j in 0 until lineViews.size) {
                val child = lineViews[j]
                if (child.visibility == GONE) continue

                val lc = left
                val tc = top
                val rc = lc + child.measuredWidth
                val bc = tc + child.measuredHeight

                child.layout(lc, tc, rc, bc)

                left += child.measuredWidth
            }
            // Rows stack with no gap, each as tall as its tallest child.
            top += lineHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var width = 0
        var height = 0

        // record current line's width & height
        var lineWidth = 0
        var lineHeight = 0

        val cCount = childCount
        for (i in 0 until cCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                // A GONE last child still has to close the open row, or that row's height would be
                // left out.
                if (i == cCount - 1) {
                    width = max(lineWidth, width)
                    height += lineHeight
                }
                continue
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec)

            var childWidth = child.measuredWidth
            var childHeight = child.measuredHeight

            // Example: with 300 px free, widths 120, 120, 100 and heights 40, 50, 30, the first
            // two share a row 240 wide and 50 tall. The third wraps, giving width 240 and height
            // 50 + 30 = 80.
            if (lineWidth + childWidth > widthSize - paddingLeft - paddingRight) {
                width = max(lineWidth, width)
                lineWidth = childWidth
                height += lineHeight
                lineHeight = childHeight
            } else {
                lineWidth += childWidth
                lineHeight = max(lineHeight, childHeight)
            }

            if (i == cCount - 1) {
                width = max(lineWidth, width)
                height += lineHeight
            }
        }

        // Unless the width is exact, the view takes the widest row plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = width + paddingLeft + paddingRight
        }

        // An exact height is used as given; otherwise the height is the rows' total plus vertical
        // padding.
        if (heightMode != MeasureSpec.EXACTLY) {
            height += paddingTop + paddingBottom
        } else {
            height = heightSize
        }

        setMeasuredDimension(widthSize, height)
    }

    companion object {
        private const val TAG = "FlowLayout"

        /**
         * Gravity codes compared against the styled attribute value.
         */
        private const val LEFT = -1
        private const val CENTER = 0
        private const val RIGHT = 1
    }

}

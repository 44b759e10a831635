/*
 * Draws a bar chart for a tracker row on top of the scale drawn by StatisticBaseView. Each day in
 * dayNames gets an equal-width slot inside the box paddings. Each day that has a value in
 * dayToValue adds a column to one shared Path, which is filled once in a semi-transparent theme
 * colour. Setting data invalidates the view, and onDraw draws the scale first and then the
 * columns, so the bars paint over the scale.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.tracker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.StatisticBaseView

class StatisticTrackerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : StatisticBaseView(context, attrs, defStyle) {

    var data: TrackerStatisticRow? = null
        set(value) {
            field = value
            invalidate()
        }

    private val maxLineWidth = context.dp(15)
    /**
     * Reused on every draw; drawValues resets it first so columns from the previous frame don't
     * build up.
     */
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeUtil.getThemeColor()
        // 120 out of 255, so the bars are semi-transparent.
        alpha = 120
    }

    private fun drawValues(c: Canvas, data: TrackerStatisticRow) {
        path.reset()
        val height = c.height - pdBoxBottom
        path.moveTo(pdBoxLeft, height)
        val itemCount = data.dayNames.size
        // Example: with 700px between the left and right paddings and 7 day names, each slot is
        // 100px. lineWidth starts at 90px and is capped at maxLineWidth (45px at density 3).
        // Column i then starts at pdBoxLeft + i*100 + 27.5, centred in its slot.
        val itemWidth = (width - pdBoxLeft - pdBoxRight) / itemCount
        var lineWidth = itemWidth * 0.9f
        if (lineWidth > maxLineWidth) {
            lineWidth = maxLineWidth
        }

        for (i in 0 until itemCount) {
            val name = data.dayNames[i]
            val start = pdBoxLeft + i * itemWidth + (itemWidth - lineWidth) / 2
            // Days missing from dayToValue get no column, so their slot stays empty.
            data.dayToValue[name]?.let { value ->
                val y = getY(c.height, data.maxValue, value)
                addColumn(path, start, height, y, lineWidth)
            }
        }
        path.close()
        c.drawPath(path, paint)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let { c ->
            data?.let { data ->
                drawScale(c, data)
                drawValues(c, data)
            }
        }
        super.onDraw(canvas)
    }

    companion object {
        fun build(viewGroup: ViewGroup): View {
            val context = viewGroup.context
            return StatisticTrackerView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.dp(205).toInt()
                )
            }
        }
    }
}

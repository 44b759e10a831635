/*
 * Draws a RecyclerView row with a bold "total" label above the row's summed value and unit, plus a
 * thin border along the bottom edge. Assigning data invalidates the view, and onDraw then repaints
 * from the new row. While data is null, the view paints nothing of its own. build creates the row
 * at full width and a fixed 80dp height, and the text baselines and border are placed within that
 * height.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.tracker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerDataStatisticRow

class StatisticTrackerDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Setting this only schedules a redraw; the value is read inside onDraw.
     */
    var data: TrackerDataStatisticRow? = null
        set(value) {
            field = value
            invalidate()
        }

    private val pdTitleTop = context.dp(20)
    private val pdValueTop = context.dp(43)
    private val pdTitleLeft = context.dp(20)
    /**
     * Border thickness; the bar fills the last 0.5dp of the view height.
     */
    private val borderHeight = context.dp(0.5f)
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = App.app.dp(16)
        color = ThemeUtil.getTextTitleColor()
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = App.app.dp(16)
        color = ThemeUtil.getTextColor()
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeUtil.getBorderColor()
    }
    /**
     * The label is resolved once, at construction, from the view's context.
     */
    private val tTotal = context.getString(R.string.total)

    override fun onDraw(canvas: Canvas?) {
        canvas?.let { canvas ->
            data?.let {
                canvas.drawText(tTotal, pdTitleLeft, pdTitleTop, titlePaint)
                // The value line is the sum formatted by StringUtil.formatWalletValue, a space,
                // then the unit, on a baseline 23dp below the title's.
                canvas.drawText(
                    StringUtil.formatWalletValue(it.sum) + " " + it.unit,
                    pdTitleLeft,
                    pdValueTop,
                    valuePaint
                )
                // The border spans the full width from height minus borderHeight to height, so it
                // stays at the bottom whatever height layout assigns.
                canvas.drawRect(
                    0f,
                    height.toFloat() - borderHeight,
                    width.toFloat(),
                    height.toFloat(),
                    borderPaint
                )
            }
        }
        super.onDraw(canvas)
    }

    companion object {
        fun build(viewGroup: ViewGroup): View {
            val context = viewGroup.context
            return StatisticTrackerDataView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.dp(80).toInt()
                )
            }
        }
    }

}

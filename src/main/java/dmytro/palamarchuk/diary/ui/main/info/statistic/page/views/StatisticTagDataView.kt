/*
 * Draws one tag row: a "#name - count" title over a faint full-width track and a stronger bar
 * sized by count over max. build makes a full-width item 50 dp high for a RecyclerView, and
 * setting data redraws the view.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.TagStatisticRow

class StatisticTagDataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    companion object {
        fun build(viewGroup: ViewGroup): View {
            val context = viewGroup.context
            val tagDataView = StatisticTagDataView(context)
            val height = context.dp(50).toInt()
            tagDataView.layoutParams = RecyclerView.LayoutParams(-1, height)
            return tagDataView
        }
    }

    var data: TagStatisticRow? = null
        set(value) {
            field = value
            invalidate()
        }
    private val pdTitleTop = context.dp(16)
    private val pdTitleLeft = context.dp(20)
    private val pdBoxTop = context.dp(25)
    /**
     * Used as the bottom y of both bars rather than a height, so the bars run from 25 dp to 30 dp.
     */
    private val pdBoxTopToBottom = context.dp(30)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = App.app.dp(16)
        color = ThemeUtil.getTextColor()
    }
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ThemeUtil.getThemeColor()
        alpha = 200
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let { c ->
            data?.let {
                c.drawText("#${it.name} - ${it.count}", pdTitleLeft, pdTitleTop, textPaint)
                // One paint draws both bars; alpha is lowered for the track and restored for the
                // filled part.
                scalePaint.alpha = 40
                c.drawRect(pdTitleLeft, pdBoxTop, width - pdTitleLeft, pdBoxTopToBottom, scalePaint)
                scalePaint.alpha = 200
                // Example: with 300 px between the side paddings, count 3 and max 4 give a bar 225
                // px long.
                val right = pdTitleLeft + (width - pdTitleLeft * 2) * it.count / it.max
                c.drawRect(pdTitleLeft, pdBoxTop, right, pdBoxTopToBottom, scalePaint)
            }
        }
        super.onDraw(canvas)
    }
}

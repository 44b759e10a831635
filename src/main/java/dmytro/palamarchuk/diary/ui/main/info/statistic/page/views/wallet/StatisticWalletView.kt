/*
 * Draws a per-day bar chart of income in green and expenses in red on top of the scale that
 * StatisticBaseView draws. Assigning data resets both bar paths. The next draw rebuilds the paths
 * from dayNames and the two day maps, and later draws reuse them until new data arrives. Each day
 * gets an equal slot. A day with both values shows two bars either side of the slot's center, and
 * a day with one value shows a single centered bar.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.wallet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet.WalletStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.StatisticBaseView

class StatisticWalletView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : StatisticBaseView(context, attrs, defStyle) {

    var data: WalletStatisticRow? = null
        set(value) {
            field = value
            // Emptying the paths is what makes drawValues rebuild them. Without this reset, the
            // bars from the previous row would keep being drawn.
            pathInc.reset()
            pathExp.reset()
            invalidate()
        }

    private val maxLineWidth = context.dp(10)

    private val pathInc = Path()
    private val pathExp = Path()
    private val paintInc = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintExp = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun drawValues(c: Canvas, data: WalletStatisticRow) {
        // Column paths are built on the first draw after new data is set and reused afterwards
        if (pathInc.isEmpty && pathExp.isEmpty) {
            // Every bar starts from this baseline, pdBoxBottom above the canvas bottom.
            val bY = c.height.toFloat() - pdBoxBottom
            pathInc.moveTo(pdBoxLeft, bY)
            pathExp.moveTo(pdBoxLeft, bY)

            val columnsCount = data.dayNames.size
            // Despite its name, this is the full slot width for one day inside the box.
            val maxHalf = (width - pdBoxLeft - pdBoxRight) / columnsCount
            // Bar width is 40% of the slot but never more than maxLineWidth. For example, a
            // 20-pixel slot gives 8-pixel bars.
            var lineWidth = maxHalf * 0.4f
            if (lineWidth > maxLineWidth) lineWidth = maxLineWidth

            for (i in 0 until columnsCount) {
                val dayName = data.dayNames[i]
                val inc = data.dayToInc[dayName]
                val exp = data.dayToExp[dayName]

                // A single column is centered, a pair sits side by side around the center
                val startPos = pdBoxLeft + maxHalf * i + if (exp == null) (maxHalf - lineWidth) / 2 else (maxHalf / 2 - maxHalf * 0.025f - lineWidth)
                // A day missing from dayToInc adds nothing to the income path.
                if (inc != null) addColumn(pathInc, startPos, bY, getY(c.height, data.maxValue, inc), lineWidth)

                // With both values, a slot of 50 and bars of 10, the income bar starts at 25 -
                // 1.25 - 10 = 13.75 and the expense bar at 26.25. This leaves a gap of 5% of the
                // slot between them.
                val expStartPos = pdBoxLeft + maxHalf * i + if (inc == null) (maxHalf - lineWidth) / 2 else (maxHalf / 2 + maxHalf * 0.025f)
                if (exp != null) addColumn(pathExp, expStartPos, bY, getY(c.height, data.maxValue, exp), lineWidth)
            }

            pathInc.close()
            pathExp.close()
        }

        // Expenses are painted first, so income bars cover them wherever the two overlap.
        c.drawPath(pathExp, paintExp)
        c.drawPath(pathInc, paintInc)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null && data != null) {
            val r = data!!
            // The scale is drawn before the bars, so the bars appear on top of it.
            drawScale(canvas, r)
            drawValues(canvas, r)
        }
        super.onDraw(canvas)
    }

    init {
        paintInc.color = Color.GREEN
        paintExp.color = Color.RED
    }

    companion object {

        fun build(viewGroup: ViewGroup): View {
            val v = StatisticWalletView(viewGroup.context)
            v.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, viewGroup.context.dp(205).toInt())
            return v
        }

    }

}

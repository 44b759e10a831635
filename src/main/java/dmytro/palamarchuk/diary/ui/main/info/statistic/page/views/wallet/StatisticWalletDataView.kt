/*
 * Draws one fixed-height summary row with three labelled columns: income in green, expenses in
 * red, and their difference in green or red, each value followed by the stored currency. Assigning
 * data stores the row and requests a redraw. onDraw reads that row, spaces the columns by a capped
 * step and paints a thin border along the bottom edge. build creates the view with RecyclerView
 * layout params, full parent width and 80dp height.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page.views.wallet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet.WalletDataStatisticRow

class StatisticWalletDataView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val pdTitleTop = context.dp(20)
    private val pdValueTop = context.dp(43)
    private val pdTitleLeft = context.dp(20)
    private val maxStep = context.dp(140)
    private val borderHeight = context.dp(0.5f)

    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val tIncome: String = context.getString(R.string.income)
    private val tExpenses: String = context.getString(R.string.expenses)
    private val tTotal: String = context.getString(R.string.total)
    private val tCurrency = PrefKeys.currency

    /**
     * While this is null, onDraw paints nothing of its own, so the row stays blank until a value
     * is assigned.
     */
    var data: WalletDataStatisticRow? = null
        set(value) {
            field = value
            invalidate()
        }

    init {
        titlePaint.textSize = App.app.dp(16)
        titlePaint.color = ThemeUtil.getTextTitleColor()
        titlePaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        valuePaint.textSize = App.app.dp(16)
        valuePaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        borderPaint.color = ThemeUtil.getBorderColor()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null && data != null) {
            val r = data!!
            // Splits the width left after both side paddings into thirds. For example, a width of
            // 400 with padding 20 gives (400 - 40) / 3 = 120. The maxStep cap stops columns from
            // drifting far apart on wide views.
            var step = (width.toFloat() - pdTitleLeft * 2) / 3
            if (step > maxStep) step = maxStep

            canvas.drawText(tIncome, pdTitleLeft, pdTitleTop, titlePaint)
            // All three values share valuePaint, so its color must be set again before each value
            // is drawn.
            valuePaint.color = Color.GREEN
            canvas.drawText(StringUtil.formatWalletValue(r.incomeSum, "0") + " " + tCurrency, pdTitleLeft, pdValueTop, valuePaint)

            canvas.drawText(tExpenses, pdTitleLeft + step, pdTitleTop, titlePaint)
            valuePaint.color = Color.RED
            canvas.drawText(StringUtil.formatWalletValue(r.expenseSum, "0") + " " + tCurrency, pdTitleLeft + step, pdValueTop, valuePaint)

            canvas.drawText(tTotal, pdTitleLeft + step * 2, pdTitleTop, titlePaint)
            val result = r.incomeSum - r.expenseSum
            // A total of exactly zero is not greater than zero, so it is drawn red like a loss.
            valuePaint.color = if (result > 0) Color.GREEN else Color.RED
            canvas.drawText("${StringUtil.formatWalletResultValue(result)} $tCurrency", pdTitleLeft + step * 2, pdValueTop, valuePaint)

            // The border fills the bottom borderHeight of the view across its full width.
            canvas.drawRect(0f, height - borderHeight, width.toFloat(), height.toFloat(), borderPaint)

        }
        super.onDraw(canvas)
    }

    companion object {

        fun build(viewGroup: ViewGroup): View {
            val v = StatisticWalletDataView(viewGroup.context)
            // The 80dp height leaves room below the value baseline, which sits at pdValueTop
            // (43dp).
            v.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, viewGroup.context.dp(80).toInt())
            return v
        }

    }

}

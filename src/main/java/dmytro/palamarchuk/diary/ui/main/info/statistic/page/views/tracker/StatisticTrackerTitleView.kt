/*
 * Draws a 40dp-tall RecyclerView header row showing a tracker's icon and name in bold on one
 * shared baseline. The icon is a string drawn with the same paint as the name, at 20dp from the
 * left. The name starts at 45dp, which leaves 25dp for the icon. Setting data triggers a redraw,
 * and with no data the row stays blank.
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
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerTitleStatisticRow

class StatisticTrackerTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var data: TrackerTitleStatisticRow? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * This is a text baseline, not a top edge: 25dp down puts the glyphs inside the 40dp row
     * height set in build.
     */
    private val pdTitleTop = context.dp(25)
    private val pdIconLeft = context.dp(20)
    private val pdTitleLeft = context.dp(45)
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = App.app.dp(16)
        color = ThemeUtil.getTextColor()
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let { canvas ->
            data?.let {
                canvas.drawText(it.icon, pdIconLeft, pdTitleTop, valuePaint)
                canvas.drawText(it.name, pdTitleLeft, pdTitleTop, valuePaint)
            }
        }
        super.onDraw(canvas)
    }

    companion object {
        /**
         * Returns a new view with RecyclerView layout params: full parent width, and 40dp
         * converted to whole pixels.
         */
        fun build(viewGroup: ViewGroup): View {
            val context = viewGroup.context
            return StatisticTrackerTitleView(context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.dp(40).toInt()
                )
            }
        }
    }

}

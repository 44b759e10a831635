/*
 * Base for statistic graph views. drawScale draws the value grid with labels on the left and the
 * bucket labels along the bottom. Subclasses get getY to turn a value into a y coordinate and
 * addColumn to trace a bar into a Path. All of these use the same top and bottom padding, so
 * plotted values line up with the grid.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseGraphicRow

abstract class StatisticBaseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    companion object {
        const val HEIGHT = 205
    }

    private val pdBoxTop = context.dp(5)
    private val minStepWidth = context.dp(15)
    protected val pdBoxLeft = context.dp(40)
    protected val pdBoxRight = context.dp(15)
    protected val pdBoxBottom = context.dp(30)
    private val pdBoxTextLeft = context.dp(30)
    private val pdBoxTextBottom = context.dp(13)

    private val paintHorLine = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = context.dp(0.5f)
        color = ThemeUtil.getBorderColor()
    }
    private val paintText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = App.app.dp(10)
        color = ThemeUtil.getTextColor()
    }
    private val bounds = Rect()

    /**
     * Traces a bar outline from the path's current point: to the start corner, along to yEnd,
     * across lineWidth and back to yStart. It leaves the path at the far corner so the next column
     * continues from there.
     */
    protected fun addColumn(
        path: Path,
        xStart: Float,
        yStart: Float,
        yEnd: Float,
        lineWidth: Float
    ) {
        path.lineTo(xStart, yStart)
        path.lineTo(xStart, yEnd)
        path.lineTo(xStart + lineWidth, yEnd)
        path.lineTo(xStart + lineWidth, yStart)
    }

    fun drawScale(canvas: Canvas, data: BaseGraphicRow) {
        val scaleSize = data.scaleNames.size
        // Spaces lines evenly between the paddings; the STEPS + 2 labels from calculateSteps give
        // STEPS + 1 gaps.
        val step = (height - pdBoxTop - pdBoxBottom) / (scaleSize - 1)

        for (i in 0 until scaleSize) {
            canvas.drawLine(
                pdBoxLeft,
                pdBoxTop + i * step,
                width - pdBoxRight,
                pdBoxTop + i * step,
                paintHorLine
            )
            // Labels are read in reverse so the largest sits on the top line; each is
            // right-aligned to pdBoxTextLeft.
            val it = data.scaleNames[scaleSize - 1 - i]
            paintText.getTextBounds(it, 0, it.length, bounds)
            canvas.drawText(
                it,
                pdBoxTextLeft - bounds.width(),
                pdBoxTop + i * step + bounds.height() / 2.2f,
                paintText
            )
        }

        val daySize = data.dayNames.size
        val stepWidth = (width - pdBoxLeft - pdBoxRight) / daySize
        // Slots narrower than minStepWidth skip odd-indexed labels, so of 31 labels only 0, 2, …,
        // 30 are drawn.
        val skipMode = stepWidth < minStepWidth
        for (i in 0 until daySize) {
            if (skipMode && i % 2 == 1) continue
            val it = data.dayNames[i]
            paintText.getTextBounds(it, 0, it.length, bounds)
            canvas.drawText(
                it,
                pdBoxLeft + i * stepWidth + (stepWidth - bounds.width()) / 2f,
                height - pdBoxTextBottom,
                paintText
            )
        }
    }

    /**
     * Linearly maps 0 to the bottom grid line and maxV to the top one. With a scale top from
     * calculateSteps, the largest value lands one step below the top.
     */
    protected fun getY(h: Int, maxV: Float, v: Float): Float {
        return h - pdBoxBottom - (h - pdBoxTop - pdBoxBottom) * v / maxV
    }
}

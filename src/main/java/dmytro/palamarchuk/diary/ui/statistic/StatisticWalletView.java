/*
 * Draws a month of income and expenses as two filled line charts over the base grid. setData keeps
 * both per-day maps and uses the largest value of either as one shared scale, so the two series
 * are comparable. For each series, drawCurves walks the days once, building a stroked outline and
 * a gradient-filled area that drop to the baseline wherever a run of days with values starts or
 * ends, then marks each value with a round dot. The colours come from resources through
 * ButterKnife.bind in the constructor, which runs before onLayout builds the gradients.
 */
package dmytro.palamarchuk.diary.ui.statistic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import butterknife.BindColor;
import butterknife.ButterKnife;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.WalletStatisticData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draw month statistic on wallet
 */
public class StatisticWalletView extends BaseStatisticView {
    /**
     * Wallet income values
     */
    private HashMap<Integer, Float> valuesInc = new HashMap<>();

    /**
     * Wallet expenses values
     */
    private HashMap<Integer, Float> valuesExp = new HashMap<>();

    /**
     * Gradient for drawing income statistic
     */
    private LinearGradient greenGradient;

    /**
     * Gradient for drawing expenses statistic
     */
    private LinearGradient redGradient;

    /**
     * Assigned by ButterKnife.bind; left package-private so the binding class can set it.
     */
    @BindColor(R.color.text_income)
    int green;

    @BindColor(R.color.text_expenses)
    int red;

    public StatisticWalletView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ButterKnife.bind(this);
    }

    /**
     * Set wallet statistic data. Invalidate view
     *
     * @param data new wallet statistic data
     */
    public void setData(WalletStatisticData data) {
        valuesInc = data.getValuesInc();
        valuesExp = data.getValuesExp();

        maxValue = 0;

        // Maximum over both maps; if both are empty it stays 0.
        for (Float value : valuesInc.values()) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        for (Float value : valuesExp.values()) {
            if (value > maxValue) {
                maxValue = value;
            }
        }

        days = data.getDays();

        // Before layout width is 0, so onLayout builds the scale instead.
        if (width != 0) {
            drawData = new DrawData(width, height, days, maxValue, dp);
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = right - left;
        height = bottom - top;

        if (drawData == null) {
            drawData = new DrawData(width, height, days, maxValue, dp);
        }

        // Faint gradients, 35% alpha at the top fading to 5%, so the two filled areas stay
        // readable where they overlap.
        greenGradient = getGradient(green, 0.35f, 0.05f);
        redGradient = getGradient(red, 0.35f, 0.05f);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (days == 0) {
            return;
        }

        // Expenses are drawn second, on top of income, with smaller dots so the larger income dots
        // still show around them.
        drawCurves(canvas, valuesInc, green, 8, greenGradient);
        drawCurves(canvas, valuesExp, red, 5, redGradient);
    }

    /**
     * Draw statistic curve or point
     *
     * @param canvas    canvas to draw on
     * @param values    values by day
     * @param color     values color
     * @param pointSize circle point size
     * @param gradient  gradient for background
     */
    private void drawCurves(Canvas canvas, HashMap<Integer, Float> values, int color, int pointSize, LinearGradient gradient) {
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeWidth(dp * 2);
        drawPaint.setColor(color);
        // setColor also resets alpha, so the outline's lower alpha must be applied after it.
        drawPaint.setAlpha(90);

        Path linePath = new Path();
        Path areaPath = new Path();
        ArrayList<PointF> points = new ArrayList<>();
        int prevDay = -1;

        for (int i = 1; i <= drawData.days; i++) {
            if (values.containsKey(i)) {
                // First day of a run: start at the baseline on the left edge of its column, so the
                // run rises from zero. Values on days 3 and 4 give a baseline point at 2 steps,
                // then points at 3 and 4 steps.
                if (prevDay != i - 1) {
                    float x = drawData.pxWidthPadding + drawData.widthStepPx * (i - 1);
                    float y = height - drawData.pxHeightPadding;

                    linePath.moveTo(x, y);
                    areaPath.moveTo(x, y);
                }

                // Each value is plotted at the right edge of its day column, value / stepTextValue
                // grid steps above the baseline.
                float x = drawData.pxWidthPadding + drawData.widthStepPx * (i);
                float y = height - drawData.pxHeightPadding - values.get(i) * drawData.heightStepPx / drawData.stepTextValue;

                linePath.lineTo(x, y);
                areaPath.lineTo(x, y);
                points.add(new PointF(x, y));
                prevDay = i;
            } else {
                // A run just ended: drop to the baseline at the right edge of this empty day,
                // which closes the run's area along the bottom.
                if (prevDay == i - 1) {
                    float x = (int) (drawData.pxWidthPadding + drawData.widthStepPx * (i));
                    float y = height - drawData.pxHeightPadding;

                    linePath.lineTo(x, y);
                    areaPath.lineTo(x, y);
                }
            }
        }

        canvas.drawPath(linePath, drawPaint);

        // Joins the last run to the bottom-right corner, so the fill closes along the baseline
        // even when the run reaches the final day.
        areaPath.lineTo(width - drawData.pxWidthPadding, height - drawData.pxHeightPadding);
        // Full paint alpha, so the gradient's own alphas alone set the fill's transparency.
        drawPaint.setAlpha(255);
        drawPaint.setShader(gradient);
        drawPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(areaPath, drawPaint);

        // Dots use the plain series colour, now fully opaque, drawn as round-capped points
        // pointSize dp wide.
        drawPaint.setShader(null);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeWidth(dp * pointSize);

        for (PointF point : points) {
            canvas.drawPoint(point.x, point.y, drawPaint);
        }
    }
}

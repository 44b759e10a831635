/*
 * Draws a month of tracker values as one vertical bar per day over the base grid. setData stores
 * the per-day values and their maximum, and rebuilds the scale at once if the view is already laid
 * out; otherwise onLayout builds it from the stored values. Bars are painted into an offscreen
 * bitmap the size of the padded chart area and then copied in, which cuts their rounded bottom
 * ends flat.
 */
package dmytro.palamarchuk.diary.ui.statistic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.util.AttributeSet;

import dmytro.palamarchuk.diary.util.ThemeUtil;
import dmytro.palamarchuk.diary.util.loaders.statistic.models.TrackerStatisticData;

import java.util.HashMap;

/**
 * Draw month statistic on tracker
 */
public class StatisticTrackerView extends BaseStatisticView {
    /**
     * Tracker data values
     */
    private HashMap<Integer, Float> values = new HashMap<>();

    /**
     * Gradient for drawing statistic
     */
    private LinearGradient gradient;

    public StatisticTrackerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set tracker statistic data. Invalidate view
     *
     * @param data new tracker statistic data
     */
    public void setData(TrackerStatisticData data) {
        // Days with no entry are absent from the map; with an empty map maxValue stays 0.
        values = data.getValues();

        maxValue = 0;
        for (Float value : values.values()) {
            if (value > maxValue) {
                maxValue = value;
            }
        }

        days = data.getDays();

        // Before the first layout width is 0, so building the scale is left to onLayout.
        if (width != 0) {
            drawData = new DrawData(width, height, days, maxValue, dp);
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (drawData == null) {
            drawData = new DrawData(width, height, days, maxValue, dp);
        }

        // Theme-coloured gradient, strongest at the top; rebuilt on each layout because it depends
        // on height.
        gradient = getGradient(ThemeUtil.getThemeColor(), 0.7f, 0.2f);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (days == 0) {
            return;
        }

        // Bars fill 80% of a day column, leaving gaps between neighbours.
        float strokeWidth = drawData.widthStepPx * 0.8f;

        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setAlpha(255);
        drawPaint.setShader(gradient);

        Bitmap bmpLines = Bitmap.createBitmap(width - drawData.pxWidthPadding * 2, height - drawData.pxHeightPadding * 2, Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(bmpLines);

        for (int i = 1; i <= drawData.days; i++) {
            if (values.containsKey(i)) {
                // x is the centre of day i's column; y multiplies the value by ten in decimal mode
                // to match the scale, so value 3 with step 1 and 20px per step sits 60px above the
                // bitmap bottom.
                float x = drawData.pxWidthPadding + drawData.widthStepPx * i - drawData.widthStepPx / 2;
                float y = height - drawData.pxHeightPadding * 2 - values.get(i) * (drawData.decimal ? 10 : 1) * drawData.heightStepPx / drawData.stepTextValue;

                // Starting half a stroke below y makes the round cap end exactly at y; the bottom
                // end lies past the bitmap edge, so its cap is clipped off.
                bmpCanvas.drawLine(x, y + strokeWidth / 2, x, height - strokeWidth / 2, drawPaint);
            }
        }

        canvas.drawBitmap(bmpLines, drawData.pxWidthPadding, drawData.pxHeightPadding, null);
    }
}

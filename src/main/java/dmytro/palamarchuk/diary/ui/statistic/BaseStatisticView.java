/*
 * Draws the shared background of the monthly statistic charts: horizontal value lines with labels,
 * and a shaded stripe on every other day column, numbered along the bottom. Subclasses store the
 * month's day count and largest value in days and maxValue, then build a DrawData from them once
 * the size is known. Each subclass calls this onDraw first and paints its own series over the
 * grid. DrawData turns the largest value into a rounded scale of at most seven steps, plus the
 * pixel size of one step and of one day, which both the grid and the subclasses use to map values
 * to pixels. Width and height are only known after onLayout.
 */
package dmytro.palamarchuk.diary.ui.statistic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.ThemeUtil;

public abstract class BaseStatisticView extends View {
    /**
     * Pixels per density-independent pixel; every size given in dp is multiplied by it.
     */
    protected float dp;

    /**
     * Shared by the grid and the subclasses, so each drawing pass sets the colour, style and
     * shader it needs, because the previous pass leaves them changed.
     */
    protected Paint drawPaint;
    protected Paint textPaint;

    /**
     * Object with data used for drawing
     */
    protected DrawData drawData;

    /**
     * Max value of income/expenses/tracker etc for current month
     */
    protected float maxValue;

    /**
     * Number of days in month
     */
    protected int days;

    /**
     * Views size
     */
    protected int width, height;

    /**
     * Horizontal lines color
     */
    protected int colorScaleHorizontalLines;

    /**
     * Vertical lines color
     */
    protected int colorScaleVerticalLines;


    public BaseStatisticView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Grid colours are the theme colour made translucent; the dark theme uses lower alpha, and
        // vertical stripes are far fainter than horizontal lines.
        int themeColor = ThemeUtil.getThemeColor();
        boolean isDarkTheme = PrefUtil.isDarkTheme();

        colorScaleHorizontalLines = ThemeUtil.adjustAlpha(themeColor, isDarkTheme ? 0.1f : 0.2f);
        colorScaleVerticalLines = ThemeUtil.adjustAlpha(themeColor, isDarkTheme ? 0.02f : 0.05f);

        dp = getResources().getDisplayMetrics().density;

        drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Labels are 10dp bold text in the theme colour.
        textPaint.setTextSize(10 * dp);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setColor(themeColor);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Kept in fields because DrawData and the gradients are sized from them; both stay zero
        // until the first layout, which subclasses check in setData.
        width = right - left;
        height = bottom - top;
    }

    /**
     * Vertical gradient from the top edge at startAlpha down to the view height at endAlpha, with
     * MIRROR reversing it beyond that; it reads height, so it is only meaningful after layout.
     */
    protected LinearGradient getGradient(int color, float startAlpha, float endAlpha) {
        return new LinearGradient(
                0,
                0,
                0,
                height,
                ThemeUtil.adjustAlpha(color, startAlpha),
                ThemeUtil.adjustAlpha(color, endAlpha),
                Shader.TileMode.MIRROR);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No month loaded yet, so drawData may still be null and nothing is drawn.
        if (days == 0) {
            return;
        }

        //draw background grid
        drawPaint.setColor(colorScaleHorizontalLines);
        drawPaint.setStyle(Paint.Style.FILL);
        // Clears any gradient a subclass left on the shared paint so the grid is drawn in flat
        // colour.
        drawPaint.setShader(null);

        // Draws countHorizontalLines + 1 lines, each 1dp thick, from the bottom padding upwards;
        // line i marks value stepTextValue * i, so the last one sits exactly at the top padding.
        for (int i = 0; i <= drawData.countHorizontalLines; i++) {
            int currentHeight = (int) (height - drawData.pxHeightPadding - drawData.heightStepPx * i);
            canvas.drawRect(
                    drawData.pxWidthPadding,
                    currentHeight,
                    width - drawData.pxWidthPadding,
                    currentHeight + dp,
                    drawPaint
            );
            // In decimal mode the scale was built on tenths, so labels are divided by 10: step 1
            // with i = 3 shows 0.3, while the bottom label stays the integer 0.
            canvas.drawText(
                    drawData.decimal && i > 0 ? String.valueOf(drawData.stepTextValue * i / 10f) : String.valueOf(drawData.stepTextValue * i),
                    drawData.pxWidthPadding + dp,
                    currentHeight - dp * 2,
                    textPaint
            );
        }

        drawPaint.setColor(colorScaleVerticalLines);

        // Shades every other day column as a one-day-wide stripe and labels the odd days 1, 3, 5
        // and so on.
        for (int i = 0; i < drawData.days; i += 2) {
            int currentWidth = (int) (drawData.pxWidthPadding + drawData.widthStepPx * i);
            canvas.drawRect(
                    currentWidth,
                    drawData.pxHeightPadding,
                    currentWidth + drawData.widthStepPx,
                    height - drawData.pxHeightPadding,
                    drawPaint
            );
            // The label baseline is the bottom edge, inside the bottom padding; one-digit days (i
            // < 9) are shifted 6dp right to sit nearer the middle of their stripe.
            canvas.drawText(
                    String.valueOf(i + 1),
                    currentWidth + (i < 9 ? dp * 6 : 0),
                    height,
                    textPaint
            );
        }
    }

    /**
     * Scale computed from one month's data and the view size; the subclasses rebuild it when data
     * arrives after layout.
     */
    protected class DrawData {
        /**
         * Month max value
         */
        public float maxValue;

        /**
         * Value in Width in px at the beginning and end
         */
        public int pxWidthPadding;

        /**
         * Value in Height in px at the beginning and end
         */
        public int pxHeightPadding;

        /**
         * Number of days in month
         */
        public int days;

        /**
         * Is height value decimal
         */
        public boolean decimal;

        /**
         * Grid cell value
         */
        public int stepTextValue;

        /**
         * Value in pixel of max value height cell
         */
        public float heightStepPx;

        /**
         * Value in pixel of day width cell
         */
        public float widthStepPx;

        /**
         * How many horizontal lines to draw on background
         */
        public int countHorizontalLines;

        /**
         * Initialize class object
         *
         * @param width    views width
         * @param height   views height
         * @param days     month days count
         * @param maxValue month max value
         * @param dp       display density
         */
        public DrawData(int width, int height, int days, float maxValue, float dp) {
            this.days = days;
            this.maxValue = maxValue;

            // No side padding, so the chart spans the whole width; top and bottom get 10dp each
            // for labels.
            this.pxWidthPadding = (int) (0 * dp);
            this.pxHeightPadding = (int) (10 * dp);

            // Values below 1 are scaled by ten so an integer scale still has steps; 0.45 becomes 5
            // here.
            decimal = maxValue < 1f;
            // The +1 keeps the scale above the largest value even when it is a whole number: 237
            // becomes 238.
            int currentMaxValue = (int) ((decimal ? maxValue * 10 : maxValue) + 1);

            stepTextValue = currentMaxValue;
            // Counts the digits of currentMaxValue, then makes stepTextValue the power of ten that
            // leaves two significant digits: 238 has three digits, giving a step of 10.
            int rank = 0;
            while (stepTextValue != 0) {
                stepTextValue /= 10;
                rank++;
            }

            stepTextValue = 1;
            while (rank > 2) {
                stepTextValue *= 10;
                rank--;
            }

            // Rounds down to a multiple of the step: 238 becomes 230.
            currentMaxValue = (currentMaxValue / stepTextValue)
                    * stepTextValue;

            // 230 / 10 = 23 steps is too many, so it is capped at 6; counts of 6 or fewer get one
            // extra line of headroom.
            countHorizontalLines = currentMaxValue / stepTextValue;
            if (countHorizontalLines <= 6) {
                countHorizontalLines++;
            } else {
                countHorizontalLines = 6;
            }

            boolean accordable = false;

            // Raises the top by one step at a time until it divides evenly into some count of
            // lines between 2 and the current count, taking the largest such count. For 230, 240
            // is divisible by 6 * 10, giving 6 lines. With no data maxValue is 0, which ends as 2
            // steps of 0.1.
            while (!accordable) {
                currentMaxValue += stepTextValue;

                int newNumberLines = countHorizontalLines;
                while (newNumberLines > 1) {
                    if (currentMaxValue % (stepTextValue * newNumberLines) == 0) {
                        countHorizontalLines = newNumberLines;
                        accordable = true;
                        break;
                    }

                    newNumberLines--;
                }
            }

            // Final value per grid step, e.g. 240 / 6 = 40.
            stepTextValue = currentMaxValue / countHorizontalLines;

            // Pixel height of one step inside the padded area, and pixel width of one day.
            heightStepPx = (float) (height - pxHeightPadding * 2) / countHorizontalLines;
            widthStepPx = (float) (width - pxWidthPadding * 2) / days;
        }
    }
}

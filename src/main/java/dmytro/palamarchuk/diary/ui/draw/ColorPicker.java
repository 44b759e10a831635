/*
 * Draws a horizontal rounded bar filled with a multi-stop gradient and a white vertical selector
 * line, and turns the selector's position into a color. Each down or move event maps the selector
 * to a location from 0 to 1, computes the color there by interpolating between the same stops the
 * shader uses, and passes it to the OnChangeColor listener. Sizes and paints are set in onLayout,
 * so touch handling needs a layout pass first.
 */
package dmytro.palamarchuk.diary.ui.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {
    /**
     * Also the first gradient stop and the initial brush color in BrushPreview and DrawView, so
     * the selector's starting position at the left edge matches the brush.
     */
    public static int DEFAULT_COLOR = 0xFFEA2739;
    private static final int[] COLORS = {
            DEFAULT_COLOR,
            0xFFDB3AD2,
            0xFF3051E3,
            0xFF49C5ED,
            0xFF80C864,
            0xFFFCDE65,
            0xFFFC964D,
            0xFF000000,
            0xFFFFFFFF
    };
    /**
     * One location per color, rising from 0 to 1; both arrays feed the shader and
     * colorForLocation, so the reported color matches the drawn one.
     */
    private static final float[] LOCATIONS = {
            0F, .14F, .24F, .39F, .49F, .62F, .73F, .85F, 1F
    };
    private Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    private int height;
    private int selectorMargin;
    private float selectorPosition;
    private OnChangeColor onChangeColor;

    public ColorPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeColor(OnChangeColor onChangeColor) {
        this.onChangeColor = onChangeColor;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.d("color_picker", "onLayout");
        height = bottom - top;
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (density * 15F);
        selectorMargin = (int) (density * 5F);
        // The gradient runs between the side margins, so the bar's left edge is location 0 and its
        // right edge location 1.
        gradientPaint.setShader(new LinearGradient(margin, 0, right - left - margin, 0, COLORS, LOCATIONS, Shader.TileMode.REPEAT));
        rectF.set(margin, margin, right - left - margin, height - margin);
        // Zero means no position yet; the selector starts at the left edge and keeps a chosen
        // position across later layouts.
        if (selectorPosition == 0F) selectorPosition = margin;
        selectorPaint.setColor(Color.WHITE);
        selectorPaint.setStrokeCap(Paint.Cap.ROUND);
        selectorPaint.setStrokeWidth(density * 8F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("color_picker", "onDraw");
        canvas.drawRoundRect(rectF, height / 2, height / 2, gradientPaint);
        canvas.drawLine(selectorPosition, selectorMargin, selectorPosition, height - selectorMargin, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float touchX = event.getX();
                // Touches beyond the bar leave the selector where it was but still report its
                // color. With rect left 30 and width 540, a touch at 300 gives location (300 - 30)
                // / 540 = 0.5.
                if (touchX >= rectF.left && touchX <= rectF.right) {
                    selectorPosition = touchX;
                }
                setLocation(Math.max(0F, Math.min(1F, (selectorPosition - rectF.left) / rectF.width())));
                invalidate();
                // Claiming the down event is what delivers the following move events; up and other
                // actions return false.
                return true;
        }
        return false;
    }

    public void setLocation(float location) {
        int color = colorForLocation(location);
        if (onChangeColor != null) onChangeColor.onColor(color);
    }

    public int colorForLocation(float location) {
        if (location <= 0) {
            return COLORS[0];
        }

        if (location >= 1) {
            return COLORS[COLORS.length - 1];
        }

        // The early returns keep location strictly between 0 and 1, so some later stop exceeds it.
        // For 0.5 the first stop above is .62 at index 5, so maxPos becomes 4 and the fraction is
        // (0.5 - .49) / (.62 - .49), about 0.077.
        int maxPos = -1;
        for (int i = 1; i < LOCATIONS.length; i++) {
            if (LOCATIONS[i] > location) {
                maxPos = i - 1;
                break;
            }
        }

        float minPos = LOCATIONS[maxPos];
        int minColor = COLORS[maxPos];
        int maxColor = COLORS[maxPos + 1];
        maxPos = maxPos + 1;

        float progressInRange = (location - minPos) / (LOCATIONS[maxPos] - minPos);

        return interpolateColors(minColor, maxColor, progressInRange);
    }

    private int interpolateColors(int color1, int color2, float progress) {
        progress = Math.min(Math.max(progress, 0), 1);

        int a1 = Color.red(color1);
        int a2 = Color.red(color2);
        int b1 = Color.green(color1);
        int b2 = Color.green(color2);
        int c1 = Color.blue(color1);
        int c2 = Color.blue(color2);

        // Each channel moves linearly and truncates toward zero: channels 200 and 100 at progress
        // 0.25 give 175. The result is always opaque.
        int a = (int) (a1 + (a2 - a1) * progress);
        int b = (int) (b1 + (b2 - b1) * progress);
        int c = (int) (c1 + (c2 - c1) * progress);

        a = Math.min(a, 0xFF);
        b = Math.min(b, 0xFF);
        c = Math.min(c, 0xFF);

        return Color.argb(0xFF, a, b, c);
    }

    public interface OnChangeColor {
        void onColor(int color);
    }

}

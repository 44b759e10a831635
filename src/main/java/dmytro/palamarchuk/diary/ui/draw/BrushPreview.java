/*
 * Draws a single dot in the center of the view that previews the current brush, showing its color,
 * stroke width and transparency over a white disc slightly larger than the dot. DrawView's setters
 * forward to setColor, setScale and setTransparency, each of which redraws.
 */
package dmytro.palamarchuk.diary.ui.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BrushPreview extends View {
    private Paint paintBrush;
    private Paint paintBackground;
    private int centerX;
    private int centerY;
    private float density;

    public BrushPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left;
        int h = bottom - top;
        // The paints are built on the first layout pass. The set* methods use them, so they need a
        // layout pass first.
        density = getResources().getDisplayMetrics().density;
        if (paintBrush == null) {
            // With round caps a point draws as a disc whose diameter is the stroke width; at
            // density 2 the brush is 10 px and the white disc 22 px, a 6 px rim on each side.
            float scale = density * 5F;
            paintBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintBrush.setStrokeCap(Paint.Cap.ROUND);
            paintBrush.setStrokeWidth(scale);
            paintBrush.setColor(ColorPicker.DEFAULT_COLOR);

            paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintBackground.setColor(Color.WHITE);
            paintBackground.setStrokeCap(Paint.Cap.ROUND);
            paintBackground.setStrokeWidth(scale + density * 6F);
        }

        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The white disc goes first so the brush dot sits on top of it.
        canvas.drawPoint(centerX, centerY, paintBackground);
        canvas.drawPoint(centerX, centerY, paintBrush);
    }

    public void setColor(int color) {
        // Paint.setColor also replaces the alpha, so the chosen transparency is saved and put
        // back.
        int alpha = paintBrush.getAlpha();
        paintBrush.setColor(color);
        paintBrush.setAlpha(alpha);
        invalidate();
    }

    public void setScale(float scale) {
        // The width is used as given, in pixels, while the white rim is still density-scaled.
        paintBrush.setStrokeWidth(scale);
        paintBackground.setStrokeWidth(scale + density * 6F);
        invalidate();
    }

    public void setTransparency(int alpha) {
        paintBrush.setAlpha(alpha);
        invalidate();
    }

}

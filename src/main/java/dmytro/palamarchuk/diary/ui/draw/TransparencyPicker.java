/*
 * A horizontal opacity slider. onLayout sets the margins and the selector stroke, builds a tiled
 * checkerboard behind a transparent-to-color gradient, and places the selector at full opacity if
 * it is unset. Each down or move touch inside the bar moves the selector and reports an alpha from
 * 0 to 255 to the listener. setColor swaps the gradient's end color without moving the selector or
 * calling the listener.
 */
package dmytro.palamarchuk.diary.ui.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TransparencyPicker extends View {
    private Paint backgroundPaint = new Paint();
    private Paint gradientPaint = new Paint();
    private Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float selectorPosition;
    private RectF rectBackground = new RectF();
    private RectF rectF = new RectF();

    private float sideMargin;
    private float selectorMargin;

    private int height;
    private int width;

    private int selectedColor = ColorPicker.DEFAULT_COLOR;

    private OnChangeTransparency onChangeTransparency;

    public TransparencyPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeTransparency(OnChangeTransparency onChangeTransparency) {
        this.onChangeTransparency = onChangeTransparency;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = right - left;
        this.height = bottom - top;

        float density = getResources().getDisplayMetrics().density;
        this.sideMargin = 15 * density;
        this.selectorMargin = 5 * density;

        // The gradient is built from sideMargin and width, so this call must come after those
        // fields are set above.
        initColor(selectedColor);

        // Checkerboard pattern shown behind the transparency gradient
        int patternSize = (int) (6 * density);
        int half = patternSize / 2;
        // With density 3 the tile is 18 px and half is 9: white, with translucent dark squares at
        // the top left and the bottom right. REPEAT tiling then turns it into a checkerboard.
        Bitmap bitmap = Bitmap.createBitmap(patternSize, patternSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x33000000);
        canvas.drawRect(0, 0, half, half, paint);
        canvas.drawRect(half, half, patternSize, patternSize, paint);

        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT);
        backgroundPaint.setShader(shader);
        rectBackground.set(sideMargin, sideMargin, width - sideMargin - 1, height - sideMargin);
        // rectF is the touch range; sideMargin inset from each edge of the view.
        rectF.set(sideMargin, sideMargin, width - sideMargin, height - sideMargin);

        // A zero selector counts as unset and goes to the right end, which reports 255 (opaque). A
        // position already chosen survives relayout.
        if (selectorPosition == 0) {
            this.selectorPosition = width - sideMargin;
        }

        selectorPaint.setColor(Color.WHITE);
        selectorPaint.setStrokeCap(Paint.Cap.ROUND);
        selectorPaint.setStrokeWidth(8 * density);
    }

    private void initColor(int color) {
        this.selectedColor = color;

        // Runs from fully transparent at the bar's left edge to the chosen color at its right
        // edge, so the checkerboard shows through on the left.
        Shader shader = new LinearGradient(sideMargin, 0, width - sideMargin, 0,
                new int[]{0x00000000, color}, new float[]{0f, 1f},
                Shader.TileMode.REPEAT);
        gradientPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the view height rounds the bar's ends.
        canvas.drawRoundRect(rectBackground, height / 2, height / 2, backgroundPaint);
        canvas.drawRoundRect(rectF, height / 2, height / 2, gradientPaint);
        canvas.drawLine(selectorPosition, selectorMargin, selectorPosition, height - selectorMargin, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return false;
        float x = event.getX();

        // Touches outside the bar keep the old selector position but still report it and redraw.
        if (x >= rectF.left && x <= rectF.right) {
            selectorPosition = x;
        }
        // At width 1080 and density 3, sideMargin is 45: a touch at x 540 gives (540 - 45) / 990 =
        // 0.5, reported as (int) 127.5 = 127.
        float alpha = Math.max(0, Math.min(1, (selectorPosition - sideMargin) / (width - sideMargin * 2)));

        if (onChangeTransparency != null) onChangeTransparency.onTransparency((int) (alpha * 255));

        invalidate();
        return true;
    }

    /**
     * Also usable before layout: the color is kept in selectedColor, and onLayout rebuilds the
     * gradient from it.
     */
    public void setColor(int color) {
        initColor(color);
        invalidate();
    }

    public interface OnChangeTransparency {
        void onTransparency(int transparency);
    }
}

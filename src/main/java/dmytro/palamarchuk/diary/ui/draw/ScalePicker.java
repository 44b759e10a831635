/*
 * A horizontal size slider. onLayout derives margins, the size range in pixels and a wedge-shaped
 * track from the view size and screen density, and it creates the paints and path that onDraw
 * needs, so layout must run before the view draws. onDraw paints the wedge and a vertical selector
 * line. Each down or move touch places the selector, maps its place along the track to a size
 * between minSize and maxSize, reports it to the listener and redraws.
 */
package dmytro.palamarchuk.diary.ui.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScalePicker extends View {
    public static final float DEFAULT_SIZE = 5f;

    private Paint paintBackground;
    private Paint selectorPaint;
    private Path path;

    private float selectorPosition;

    private float minSize;
    private float maxSize;
    private int width;
    private int height;

    private OnChangeScale onChangeScale;
    private int sideMargin;
    private int selectorMargin;

    public ScalePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeScale(OnChangeScale onChangeScale) {
        this.onChangeScale = onChangeScale;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.width = right - left;
        this.height = bottom - top;

        float density = getResources().getDisplayMetrics().density;
        // Centres a track 120dp wide in the view. For example, width 1080 px at density 3 gives
        // 540 - 180 = 360, so the track runs from x 360 to 720.
        this.sideMargin = (int) ((width/2) - 60 * density);
        this.selectorMargin = (int) (10 * density);

        this.minSize = 2 * density;
        this.maxSize = 30 * density;

        paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBackground.setColor(Color.WHITE);
        paintBackground.setAlpha(100);
        path = new Path();
        // The outline is a trapezoid, minSize tall at the left end and maxSize tall at the right
        // end, so its thickness follows the size the selector reports.
        path.moveTo(sideMargin, height / 2 - minSize / 2);
        path.lineTo(width - sideMargin, height / 2 - maxSize / 2);
        path.lineTo(width - sideMargin, height / 2 + maxSize / 2);
        path.lineTo(sideMargin, height / 2 + minSize / 2);
        path.lineTo(sideMargin, height / 2 - minSize / 2);

        // A zero selector means no position is set yet; a later relayout keeps the user's place.
        // (5 - 2) / 28 places the selector 3/28 along the track, the share DEFAULT_SIZE takes on a
        // 2 to 30 scale; for a track from 360 to 720 that is about 398.6.
        if (selectorPosition == 0) {
            this.selectorPosition = sideMargin + (width - sideMargin * 2) * ((DEFAULT_SIZE - 2) / 28);
        }

        selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectorPaint.setColor(Color.WHITE);
        selectorPaint.setStrokeCap(Paint.Cap.ROUND);
        selectorPaint.setStrokeWidth(8 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paintBackground);
        canvas.drawLine(selectorPosition, selectorMargin, selectorPosition, height - selectorMargin, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return false;
        float x = event.getX();

        // A touch outside the track leaves the selector where it was, but the current size is
        // still reported and the view is redrawn.
        if (x >= sideMargin && x <= width - sideMargin) {
            selectorPosition = x;
        }
        // alpha is the selector's fraction of the track, clamped to 0..1. The reported size is in
        // pixels: at density 3, alpha 0.5 gives 6 + 0.5 * (90 - 6) = 48.
        float alpha = Math.max(0, Math.min(1, (selectorPosition - sideMargin) / (width - sideMargin * 2)));

        if (onChangeScale != null) onChangeScale.onScale(minSize + alpha * (maxSize - minSize));

        invalidate();
        return true;
    }

    public interface OnChangeScale {
        void onScale(float scale);
    }
}

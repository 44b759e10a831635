/*
 * Lets the user paint over a bitmap, with step-by-step undo, and can merge the painting onto an
 * image. A stroke is drawn into a buffer bitmap while the finger moves, then composited onto the
 * main bitmap with the transparency paint when it lifts, and a pixel snapshot of the main bitmap
 * is appended to the history that previous pops. Bitmaps match the view, or, after initSize, the
 * image's aspect ratio centered with margins. init and a layout pass must come before the brush
 * setters.
 */
package dmytro.palamarchuk.diary.ui.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import dmytro.palamarchuk.diary.util.LogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DrawView extends View {
    private int h, w;
    private Paint paintBrush;
    private Paint paintAlpha;
    private Bitmap mainBitmap;
    private Bitmap bufferBitmap;
    private Canvas mainCanvas;
    private Canvas bufferCanvas;
    private int new_X, old_X, new_Y, old_Y, p_w, p_h;
    private ByteBuffer buffer;
    /**
     * Pixel snapshots of the main bitmap, oldest first; the first entry is the state right after
     * the bitmaps were made.
     */
    private ArrayList<byte[]> bt = new ArrayList<>();
    private BrushPreview brushPreviewView;
    private TransparencyPicker transparencyPicker;
    private boolean isInitBackground;
    private int marginLeft;
    private int marginTop;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paintBrush.setColor(color);
        brushPreviewView.setColor(color);
        transparencyPicker.setColor(color);
    }

    public void setScale(float scale) {
        paintBrush.setStrokeWidth(scale);
        brushPreviewView.setScale(scale);
    }

    public void setTransparency(int alpha) {
        // Applied when the buffer is drawn and committed, so it sets the transparency of the whole
        // current stroke.
        paintAlpha.setAlpha(alpha);
        brushPreviewView.setTransparency(alpha);
    }

    public void init(BrushPreview brushPreviewView, TransparencyPicker transparencyPicker) {
        this.brushPreviewView = brushPreviewView;
        this.transparencyPicker = transparencyPicker;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean resized = mainBitmap == null || w != right - left || h != bottom - top;
        w = right - left;
        h = bottom - top;
        LogUtil.log("onLayout " + w + "x" + h);
        float scale = getResources().getDisplayMetrics().density;
        if (resized) {
            // p_w is zero until initSize, so without an image the bitmaps fill the view.
            if (p_w == 0) initBitmaps(w, h);
            else scale();
        }
        // The paints are created only once, so brush settings survive a relayout. The bitmaps are
        // recreated only when the view size changes or initSize gives a new image.
        if (paintBrush == null) {
            paintBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintBrush.setColor(ColorPicker.DEFAULT_COLOR);
            paintBrush.setStrokeCap(Paint.Cap.ROUND);
            paintBrush.setStrokeWidth(scale * 5F);
            paintAlpha = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintAlpha.setAlpha(0xFF);
            paintAlpha.setAntiAlias(true);
        }
    }

    private void scale() {
        LogUtil.log("init size " + p_w + "x" + p_h);
        float scaleW = p_w / (float) w;
        float scaleH = p_h / (float) h;
        LogUtil.log("iscale " + scaleW + "x" + scaleH);
        int bw, bh;
        int canvasW = w;
        int canvasH = h;
        // Fits the image by its more constrained side. For a 1000x1500 view and a 2000x1000 image,
        // scaleW 2 beats scaleH 0.67, so the bitmap is 1000x500 with marginTop (1500 - 500) / 2 =
        // 500.
        if (scaleW > scaleH) {
            bh = (int) (p_h / scaleW);
            bw = canvasW;
            marginTop = (canvasH - bh) / 2;
            marginLeft = 0;
        } else {
            bw = (int) (p_w / scaleH);
            bh = canvasH;
            marginLeft = (canvasW - bw) / 2;
            marginTop = 0;
        }
        LogUtil.log("s " + bw + "x" + bh);
        initBitmaps(bw, bh);
    }

    private void initBitmaps(int w, int h) {
        mainBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mainCanvas = new Canvas(mainBitmap);
        // initBackground must be called before the bitmaps are made for the lined background to
        // appear.
        if (isInitBackground) initPaintBackground(mainCanvas, w, h);
        bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bufferBitmap);
        // ARGB_8888 uses 4 bytes per pixel, so the array holds one full snapshot; clearing the
        // history keeps every snapshot the size of the current bitmap, as copyPixelsFromBuffer in
        // previous needs.
        buffer = ByteBuffer.allocate(mainBitmap.getWidth() * mainBitmap.getHeight() * 4);
        mainBitmap.copyPixelsToBuffer(buffer);
        byte[] go = buffer.array();
        bt.clear();
        bt.add(go);
    }

    private void initPaintBackground(Canvas canvas, int w, int h) {
        canvas.drawColor(0xFFFFFBD3);
        float density = getResources().getDisplayMetrics().density;
        float magn = 40F * density;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFF989686);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(density * 1F);
        // Ruled lines every 40 dp, starting one gap below the top, at 80, 160 and on at density 2.
        for (float i = magn; i < h; i += magn) {
            canvas.drawLine(0, i, w, i, p);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(mainBitmap, marginLeft, marginTop, paintBrush);
        canvas.drawBitmap(bufferBitmap, marginLeft, marginTop, paintAlpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifts touches into bitmap coordinates, since the bitmap is drawn at the margins.
        float x = event.getX() - marginLeft;
        float y = event.getY() - marginTop;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDraw(x, y);
                old_X = (int) x;
                old_Y = (int) y;
                break;
            case MotionEvent.ACTION_MOVE:
                new_X = (int) x;
                new_Y = (int) y;
                moveDraw();
                break;
            case MotionEvent.ACTION_UP:
                // The whole stroke is committed with one alpha, then the buffer is cleared for the
                // next stroke.
                mainCanvas.drawBitmap(bufferBitmap, 0, 0, paintAlpha);
                bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                setClickable(false);
                int l = bt.size();
                // Caps the history at 21 entries: at 21, index 1 is dropped before the add, so the
                // first snapshot is never lost to the cap.
                if (l > 20) {
                    bt.remove(1);
                }
                buffer = ByteBuffer.allocate(mainBitmap.getWidth() * mainBitmap.getHeight() * 4);
                mainBitmap.copyPixelsToBuffer(buffer);

                byte[] go = buffer.array();
                bt.add(go);
                setClickable(true);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    void touchDraw(float x, float y) {
        bufferCanvas.drawPoint(x, y, paintBrush);
    }

    void moveDraw() {
        bufferCanvas.drawLine(old_X, old_Y, new_X, new_Y, paintBrush);
        old_X = new_X;
        old_Y = new_Y;
    }

    public void initSize(ImageView v) {
        BitmapDrawable d = (BitmapDrawable) v.getDrawable();
        p_w = d.getIntrinsicWidth();
        p_h = d.getIntrinsicHeight();
        // A new image size needs new bitmaps at the next layout.
        mainBitmap = null;
    }

    public void previous() {
        // Keeps at least one snapshot, restoring the one before the newest and dropping the
        // newest.
        if (this.bt.size() > 1) {
            byte[] go;
            mainCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            go = bt.get(this.bt.size() - 2);
            bt.remove(this.bt.size() - 1);
            buffer = ByteBuffer.wrap(go);
            mainBitmap.copyPixelsFromBuffer(buffer);
        }
        invalidate();
    }

    public Bitmap getBitmap(ImageView src) {
        // Needs initSize first, since p_w and p_h give the output size; the painting is stretched
        // to the image's pixel size, drawn over a mutable copy of its bitmap, and then the canvas
        // and history are cleared.
        Bitmap scaled = Bitmap.createScaledBitmap(mainBitmap, p_w, p_h, false);
        Bitmap result = ((BitmapDrawable) src.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(scaled, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
        mainCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        bt.clear();
        invalidate();
        return result;
    }

    public Bitmap getMainBitmap() {
        return mainBitmap;
    }

    public void initBackground() {
        isInitBackground = true;
    }

}

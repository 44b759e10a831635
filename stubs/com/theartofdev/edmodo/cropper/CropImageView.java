/*
 * Stand-in for CropImageView of the Android Image Cropper library (com.theartofdev.edmodo:
 * android-image-cropper, not served by Maven). Only the members the app calls: setImageBitmap,
 * getCroppedImage, rotateImage(int); visibility is View's own. The bitmap is shown fitted to the
 * view under a crop rectangle (the whole image at first) whose edges and corners the user drags,
 * or which moves when dragged from inside. rotateImage turns the bitmap itself; getCroppedImage
 * cuts the rectangle out of the (rotated) bitmap.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * This is a plain View that draws the bitmap, the shade and the border itself, whereas the
 * library's CropImageView is a FrameLayout holding an image view and a crop overlay; none of the
 * library's guideline, aspect-ratio or fixed-ratio settings exist here.
 */
public class CropImageView extends View {
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private Bitmap bitmap;
    /** Crop rectangle in bitmap pixels. */
    private final RectF crop = new RectF();
    private final Matrix toView = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private float scale = 1f;
    private int drag;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Each new bitmap puts the crop rectangle over the whole image, whereas the library by
        // default opens its crop window inset from the image edges.
        if (bitmap != null) crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        Rect r = new Rect();
        crop.round(r);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Rotates the image by degrees (clockwise when positive); the crop rectangle turns with it. */
    public void rotateImage(int degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(bounds);
        m.mapRect(crop);
        crop.offset(-bounds.left, -bounds.top);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    private void updateMatrix() {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    private RectF cropOnView() {
        RectF r = new RectF(crop);
        toView.mapRect(r);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        updateMatrix();
        canvas.drawBitmap(bitmap, toView, bitmapPaint);
        RectF r = cropOnView();
        canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
        canvas.drawRect(r, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateMatrix();
                RectF r = cropOnView();
                drag = 0;
                if (y > r.top - touchSlop && y < r.bottom + touchSlop) {
                    if (Math.abs(x - r.left) < touchSlop) drag |= LEFT;
                    else if (Math.abs(x - r.right) < touchSlop) drag |= RIGHT;
                }
                if (x > r.left - touchSlop && x < r.right + touchSlop) {
                    if (Math.abs(y - r.top) < touchSlop) drag |= TOP;
                    else if (Math.abs(y - r.bottom) < touchSlop) drag |= BOTTOM;
                }
                if (drag == 0 && r.contains(x, y)) drag = MOVE;
                lastX = x;
                lastY = y;
                return drag != 0;
            case MotionEvent.ACTION_MOVE:
                if (drag == 0) return false;
                dragBy((x - lastX) / scale, (y - lastY) / scale);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = 0;
                return true;
        }
        return false;
    }

    /** Moves the dragged edges (or the whole rectangle) by dx, dy bitmap pixels, kept inside the image. */
    private void dragBy(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (drag == MOVE) {
            dx = Math.max(-crop.left, Math.min(w - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(h - crop.bottom, dy));
            crop.offset(dx, dy);
            return;
        }
        float min = Math.min(touchSlop / scale, Math.min(w, h));
        if ((drag & LEFT) != 0) crop.left = Math.max(0, Math.min(crop.right - min, crop.left + dx));
        if ((drag & RIGHT) != 0) crop.right = Math.min(w, Math.max(crop.left + min, crop.right + dx));
        if ((drag & TOP) != 0) crop.top = Math.max(0, Math.min(crop.bottom - min, crop.top + dy));
        if ((drag & BOTTOM) != 0) crop.bottom = Math.min(h, Math.max(crop.top + min, crop.bottom + dy));
    }
}

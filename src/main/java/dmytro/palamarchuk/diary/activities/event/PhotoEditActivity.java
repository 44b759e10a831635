/*
 * Lets the user view, crop and paint on a JPEG, or paint on a blank canvas, and then returns the
 * saved image's base name to the caller. onCreate reads the PAINT_MODE flag and the NAME extra:
 * with a path it loads "<path>.jpeg" into the preview; without one, in paint mode, it opens
 * straight into drawing. The mode field decides what the shared done and cancel buttons do. In
 * crop or paint they go back to preview, while in preview, or in paint started on a blank canvas,
 * they finish the activity with a result. The file field must be set before preview or crop
 * actions run, since they build names from it.
 */
package dmytro.palamarchuk.diary.activities.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.theartofdev.edmodo.cropper.CropImageView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseActivity;
import dmytro.palamarchuk.diary.ui.draw.BrushPreview;
import dmytro.palamarchuk.diary.ui.draw.ColorPicker;
import dmytro.palamarchuk.diary.ui.draw.DrawView;
import dmytro.palamarchuk.diary.ui.draw.ScalePicker;
import dmytro.palamarchuk.diary.ui.draw.TransparencyPicker;
import dmytro.palamarchuk.diary.common.utils.FileUtil;
import dmytro.palamarchuk.diary.util.ImageSizeUtil;
import dmytro.palamarchuk.diary.util.LogUtil;

import java.io.File;

public class PhotoEditActivity extends BaseActivity {
    public static final String NAME = "NAME";
    public static final String PAINT_MODE = "PAINT_MODE";
    /**
     * Holds the same key string as NAME, so both constants read the same extra.
     */
    public static final String PATH = "NAME";

    /**
     * Values stored in mode; any other value, including the initial 0, sends done and cancel down
     * the preview branch.
     */
    private final int MODE_PREVIEW = 1;
    private final int MODE_CROP = 2;
    private final int MODE_PAINT = 3;

    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    @BindView(R.id.iv_crop)
    CropImageView ivCrop;
    @BindView(R.id.draw_view)
    DrawView drawView;
    @BindView(R.id.lay_preview)
    LinearLayout layPreview;
    @BindView(R.id.lay_crop)
    LinearLayout layCrop;
    @BindView(R.id.lay_paint)
    LinearLayout layPaint;
    @BindView(R.id.lay_pickers)
    LinearLayout layPickers;
    @BindView(R.id.brush_preview)
    BrushPreview brushPreviewView;
    @BindView(R.id.color_picker)
    ColorPicker colorPicker;
    @BindView(R.id.scale_picker)
    ScalePicker scalePicker;
    @BindView(R.id.transparency_picker)
    TransparencyPicker transparencyPicker;

    private int mode;
    /**
     * True when started to draw on an empty canvas rather than edit a file; it changes how
     * entering, finishing and cancelling paint behave.
     */
    private boolean isPaintMode;
    /**
     * Set in onCreate from the NAME extra or in paintDone from the newly saved path; its name
     * without ".jpeg" is the id handed back to the caller.
     */
    private File file;
    /**
     * Picker shown in the picker row; the tab handlers hide it before showing the next one, so
     * only one is visible at a time.
     */
    private View selectedPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        ButterKnife.bind(this);

        // Each picker forwards its value to the drawing view, so the brush changes as the user
        // adjusts it.
        colorPicker.setOnChangeColor(color -> drawView.setColor(color));
        scalePicker.setOnChangeScale(scale -> drawView.setScale(scale));
        transparencyPicker.setOnChangeTransparency(transparency -> drawView.setTransparency(transparency));
        drawView.init(brushPreviewView, transparencyPicker);

        selectedPicker = colorPicker;

        isPaintMode = getIntent().getBooleanExtra(PAINT_MODE, false);

        String path = getIntent().getStringExtra(NAME);
        if (path != null) { // edit an existing photo
            // The extra carries the path without extension, e.g. "photo1" opens "photo1.jpeg".
            file = new File(path + ".jpeg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap b = BitmapFactory.decodeFile(file.getPath(), options);
            ivPreview.setImageBitmap(b);
            mode = MODE_PREVIEW;
        } else if (isPaintMode) {   // if draw empty photo
            // A blank canvas skips preview and enters paint at once, so done or cancel there
            // finishes the activity directly.
            onClickPaint();
        } else {
            // With neither a file nor paint mode there is nothing to edit, so the activity closes
            // immediately.
            onBackPressed();
        }
    }

    @OnClick(R.id.ib_cancel_search)
    public void onClickCancel() {
        // In crop or paint, cancel returns to preview; only in preview does it leave the activity.
        switch (mode) {
            case MODE_CROP:
                cropCancel();
                break;
            case MODE_PAINT:
                paintCancel();
                break;
            default:
                previewCancel();
        }
    }

    @OnClick(R.id.ib_done)
    public void onClickDone() {
        switch (mode) {
            case MODE_CROP:
                cropDone();
                break;
            case MODE_PAINT:
                paintDone();
                break;
            default:
                previewDone();
        }
    }

    private void previewCancel() {
        //delete preview file
        LogUtil.log("deleted: " + file.delete());
        // The source JPEG has already been deleted above, whether or not deletion succeeded; the
        // log shows which.
        setResult(Activity.RESULT_CANCELED);
        onBackPressed();
    }

    /**
     * Writes a copy of the current preview bitmap scaled by ImageSizeUtil.previewSize under the
     * file's base name, then returns that base name as NAME with RESULT_OK.
     */
    private void previewDone() {
        //save preview
        FileUtil.savePreviewBitmap(((BitmapDrawable) ivPreview.getDrawable()).getBitmap(),
                file.getName().replace(".jpeg", ""),
                ImageSizeUtil.previewSize);
        Intent data = new Intent();
        data.putExtra(NAME, file.getName().replace(".jpeg", ""));
        setResult(Activity.RESULT_OK, data);
        onBackPressed();
    }

    @OnClick(R.id.ib_crop)
    public void onClickCrop() {
        layPreview.setVisibility(View.GONE);
        layCrop.setVisibility(View.VISIBLE);
        // The cast relies on the preview having been filled through setImageBitmap, as onCreate,
        // cropDone and paintDone do.
        Bitmap bitmap = ((BitmapDrawable) ivPreview.getDrawable()).getBitmap();
        ivPreview.setVisibility(View.GONE);
        ivCrop.setVisibility(View.VISIBLE);
        ivCrop.setImageBitmap(bitmap);
        mode = MODE_CROP;
    }

    private void cropCancel() {
        layCrop.setVisibility(View.GONE);
        layPreview.setVisibility(View.VISIBLE);
        ivCrop.setVisibility(View.GONE);
        ivPreview.setVisibility(View.VISIBLE);
        // Clearing the crop view drops its bitmap; the preview still shows the uncropped image.
        ivCrop.setImageBitmap(null);
        mode = MODE_PREVIEW;
    }

    private void cropDone() {
        layCrop.setVisibility(View.GONE);
        layPreview.setVisibility(View.VISIBLE);
        ivCrop.setVisibility(View.GONE);
        ivPreview.setVisibility(View.VISIBLE);
        // The cropped bitmap reflects the crop frame and any rotation applied with the rotate
        // buttons.
        Bitmap bitmap = ivCrop.getCroppedImage();
        ivPreview.setImageBitmap(bitmap);
        // Saved under the same file name, so a later previewDone or paint works from the cropped
        // image.
        FileUtil.savePreviewForEditing(bitmap, file.getName());
        ivCrop.setImageBitmap(null);
        mode = MODE_PREVIEW;
    }

    @OnClick(R.id.ib_rotate_to_left)
    public void onCLickRotateToLeft() {
        // Rotation acts on the crop view only; -90 turns it counter-clockwise, 90 clockwise.
        ivCrop.rotateImage(-90);
    }

    @OnClick(R.id.ib_rotate_to_right)
    public void onCLickRotateToRight() {
        ivCrop.rotateImage(90);
    }

    @OnClick(R.id.ib_paint)
    public void onClickPaint() {
        layPreview.setVisibility(View.GONE);
        layPaint.setVisibility(View.VISIBLE);
        layPickers.setVisibility(View.VISIBLE);
        drawView.setVisibility(View.VISIBLE);
        // A blank canvas gets a fresh background; otherwise the drawing view is sized from the
        // preview view.
        if (isPaintMode) {
            drawView.initBackground();
        } else {
            drawView.initSize(ivPreview);
        }
        mode = MODE_PAINT;
    }

    private void paintCancel() {
        // Started on a blank canvas there is no preview to return to, so cancel leaves without
        // saving.
        if (isPaintMode) {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        } else {
            layPaint.setVisibility(View.GONE);
            layPickers.setVisibility(View.GONE);
            drawView.setVisibility(View.GONE);
            layPreview.setVisibility(View.VISIBLE);
            mode = MODE_PREVIEW;
        }
    }

    private void paintDone() {
        if (isPaintMode) {
            Bitmap result = drawView.getMainBitmap();
            // Saved with no name; the returned path becomes file, and its base name serves as both
            // the preview name and the result extra.
            String path = FileUtil.savePreviewForEditing(result, null);
            file = new File(path);
            FileUtil.savePreviewBitmap(result, file.getName().replace(".jpeg", ""),
                    ImageSizeUtil.previewSize);

            Intent data = new Intent();
            data.putExtra(NAME, file.getName().replace(".jpeg", ""));
            setResult(Activity.RESULT_OK, data);
            onBackPressed();
        } else {
            layPaint.setVisibility(View.GONE);
            layPickers.setVisibility(View.GONE);
            //write changes to preview
            Bitmap bitmap = drawView.getBitmap(ivPreview);
            // Replacing the preview bitmap means a later crop or previewDone starts from the
            // painted image.
            ivPreview.setImageBitmap(bitmap);

            //for painting photo
            FileUtil.savePreviewForEditing(bitmap, file.getName());

            drawView.setVisibility(View.GONE);
            layPreview.setVisibility(View.VISIBLE);
            mode = MODE_PREVIEW;
        }
    }

    @OnClick(R.id.ib_previous)
    public void onClickPrevious() {
        drawView.previous();
    }

    @OnClick(R.id.ib_color)
    public void onClickColor() {
        // Hide the current picker before swapping, keeping exactly one visible.
        selectedPicker.setVisibility(View.GONE);
        selectedPicker = colorPicker;
        selectedPicker.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ib_size)
    public void onClickSize() {
        selectedPicker.setVisibility(View.GONE);
        selectedPicker = scalePicker;
        selectedPicker.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ib_alpha)
    public void onClickAlpha() {
        selectedPicker.setVisibility(View.GONE);
        selectedPicker = transparencyPicker;
        selectedPicker.setVisibility(View.VISIBLE);
    }
}

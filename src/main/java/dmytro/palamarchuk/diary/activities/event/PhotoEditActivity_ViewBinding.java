/*
 * Connects PhotoEditActivity's annotated fields and click handlers to the views of its layout, and
 * tears them down again. The constructor looks up each required view by id and assigns it to the
 * activity's package-visible fields. It also attaches a debouncing click listener to each button
 * that calls the matching handler. The button views are kept in fields so unbind can detach their
 * listeners later. Calls must go construct, then unbind once; a second unbind throws
 * IllegalStateException.
 */
package dmytro.palamarchuk.diary.activities.event;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.ui.draw.BrushPreview;
import dmytro.palamarchuk.diary.ui.draw.ColorPicker;
import dmytro.palamarchuk.diary.ui.draw.DrawView;
import dmytro.palamarchuk.diary.ui.draw.ScalePicker;
import dmytro.palamarchuk.diary.ui.draw.TransparencyPicker;

public class PhotoEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; nulled in unbind, which also serves as the marker that bindings are
   * already cleared.
   */
  private PhotoEditActivity target;

  /**
   * Each of these fields holds one button found in the constructor, kept only so unbind can remove
   * its listener.
   */
  private View view2131361961;

  private View view2131361973;

  private View view2131361971;

  private View view2131361984;

  private View view2131361985;

  private View view2131361981;

  private View view2131361983;

  private View view2131361970;

  private View view2131361990;

  private View view2131361954;

  @UiThread
  public PhotoEditActivity_ViewBinding(PhotoEditActivity target) {
    // Binds against the window's decor view, which contains the whole content layout, so it only
    // finds views once setContentView has run, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoEditActivity_ViewBinding(final PhotoEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'ivCrop'", CropImageView.class);
    target.drawView = Utils.findRequiredViewAsType(source, R.id.draw_view, "field 'drawView'", DrawView.class);
    target.layPreview = Utils.findRequiredViewAsType(source, R.id.lay_preview, "field 'layPreview'", LinearLayout.class);
    target.layCrop = Utils.findRequiredViewAsType(source, R.id.lay_crop, "field 'layCrop'", LinearLayout.class);
    target.layPaint = Utils.findRequiredViewAsType(source, R.id.lay_paint, "field 'layPaint'", LinearLayout.class);
    target.layPickers = Utils.findRequiredViewAsType(source, R.id.lay_pickers, "field 'layPickers'", LinearLayout.class);
    target.brushPreviewView = Utils.findRequiredViewAsType(source, R.id.brush_preview, "field 'brushPreviewView'", BrushPreview.class);
    target.colorPicker = Utils.findRequiredViewAsType(source, R.id.color_picker, "field 'colorPicker'", ColorPicker.class);
    target.scalePicker = Utils.findRequiredViewAsType(source, R.id.scale_picker, "field 'scalePicker'", ScalePicker.class);
    target.transparencyPicker = Utils.findRequiredViewAsType(source, R.id.transparency_picker, "field 'transparencyPicker'", TransparencyPicker.class);
    // The local view variable is reused for every button, so each one is copied into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.ib_cancel_search, "method 'onClickCancel'");
    view2131361961 = view;
    // DebouncingOnClickListener drops clicks that follow one another in quick succession, so a
    // double tap on done does not run onClickDone twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_done, "method 'onClickDone'");
    view2131361973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_crop, "method 'onClickCrop'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCrop();
      }
    });
    // The handler name keeps the capital L exactly as the activity declares it, because the
    // listener calls it directly.
    view = Utils.findRequiredView(source, R.id.ib_rotate_to_left, "method 'onCLickRotateToLeft'");
    view2131361984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickRotateToLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_rotate_to_right, "method 'onCLickRotateToRight'");
    view2131361985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickRotateToRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_paint, "method 'onClickPaint'");
    view2131361981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPaint();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_previous, "method 'onClickPrevious'");
    view2131361983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_color, "method 'onClickColor'");
    view2131361970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_size, "method 'onClickSize'");
    view2131361990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_alpha, "method 'onClickAlpha'");
    view2131361954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlpha();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a repeated unbind hits the
    // null check and throws instead of running twice.
    PhotoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the activity's references to the layout's views.
    target.ivPreview = null;
    target.ivCrop = null;
    target.drawView = null;
    target.layPreview = null;
    target.layCrop = null;
    target.layPaint = null;
    target.layPickers = null;
    target.brushPreviewView = null;
    target.colorPicker = null;
    target.scalePicker = null;
    target.transparencyPicker = null;

    // Removing each listener stops later clicks from reaching an activity whose view fields are
    // now null.
    view2131361961.setOnClickListener(null);
    view2131361961 = null;
    view2131361973.setOnClickListener(null);
    view2131361973 = null;
    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131361984.setOnClickListener(null);
    view2131361984 = null;
    view2131361985.setOnClickListener(null);
    view2131361985 = null;
    view2131361981.setOnClickListener(null);
    view2131361981 = null;
    view2131361983.setOnClickListener(null);
    view2131361983 = null;
    view2131361970.setOnClickListener(null);
    view2131361970 = null;
    view2131361990.setOnClickListener(null);
    view2131361990 = null;
    view2131361954.setOnClickListener(null);
    view2131361954 = null;
  }
}

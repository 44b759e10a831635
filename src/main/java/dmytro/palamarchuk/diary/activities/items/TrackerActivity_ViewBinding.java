package dmytro.palamarchuk.diary.activities.items;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

/**
 * Binds a TrackerActivity to its layout through ButterKnife's Unbinder contract. The constructor
 * finds required views under a root and sets seven activity fields. It attaches text watchers to
 * the name and unit fields, forwarding each full text to onChangeName and onChangeUnit. It also
 * attaches debounced click listeners for clearing either field, choosing the icon, going back and
 * finishing. Each view that got a listener is kept here so that unbind() can detach it after the
 * activity fields are nulled; unbind() may run only once.
 */
public class TrackerActivity_ViewBinding implements Unbinder {
  /**
   * Null only after unbind(); a later unbind() sees that and throws.
   */
  private TrackerActivity target;

  /**
   * References kept apart from the activity's fields, because unbind() clears those fields before
   * it removes the listeners.
   */
  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View etUnitsOfMeasurementView;
  private TextWatcher etUnitsOfMeasurementTextWatcher;
  private View ibClearNameView;
  private View ibClearUnitsOfMeasurementView;
  private View tvIconView;
  private View ibBackView;
  private View bDoneView;

  @UiThread
  public TrackerActivity_ViewBinding(TrackerActivity target) {
    // Uses the decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackerActivity_ViewBinding(final TrackerActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onChangeName'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Only onTextChanged acts, passing the whole current text so onChangeName can test its length.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onChangeName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_units_of_measurement, "field 'etUnitsOfMeasurement' and method 'onChangeUnit'");
    target.etUnitsOfMeasurement = Utils.castView(view, R.id.et_units_of_measurement, "field 'etUnitsOfMeasurement'", EditText.class);
    etUnitsOfMeasurementView = view;
    // The unit field gets its own watcher instance, stored separately so unbind() removes the
    // right one.
    etUnitsOfMeasurementTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onChangeUnit(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etUnitsOfMeasurementTextWatcher);
    view = Utils.findRequiredView(source, R.id.ib_clear_name, "field 'ibClearName' and method 'onClickClearName'");
    target.ibClearName = Utils.castView(view, R.id.ib_clear_name, "field 'ibClearName'", ImageButton.class);
    ibClearNameView = view;
    // The debouncing listener drops rapid repeat taps on this and the other click targets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_clear_units_of_measurement, "field 'ibClearUnitsOfMeasurement' and method 'onClickClearUnit'");
    target.ibClearUnitsOfMeasurement = Utils.castView(view, R.id.ib_clear_units_of_measurement, "field 'ibClearUnitsOfMeasurement'", ImageButton.class);
    ibClearUnitsOfMeasurementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearUnit();
      }
    });
    // tvIcon is both an activity field and the tap target that opens the icon picker.
    view = Utils.findRequiredView(source, R.id.tv_icon, "field 'tvIcon' and method 'onClickChooseIcon'");
    target.tvIcon = Utils.castView(view, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    tvIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseIcon();
      }
    });
    // ivIcon only becomes an activity field and gets no listener, so it has no saved view here.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // Back and done are click targets only, with no activity fields.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_done, "method 'onClickDone'");
    bDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackerActivity target = this.target;
    // Guards against a second unbind(), which would otherwise reach the already-nulled views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven bound fields are cleared, including ivIcon, which had no listener.
    target.tvTitle = null;
    target.etName = null;
    target.etUnitsOfMeasurement = null;
    target.ibClearName = null;
    target.ibClearUnitsOfMeasurement = null;
    target.tvIcon = null;
    target.ivIcon = null;

    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    ((TextView) etUnitsOfMeasurementView).removeTextChangedListener(etUnitsOfMeasurementTextWatcher);
    etUnitsOfMeasurementTextWatcher = null;
    etUnitsOfMeasurementView = null;
    // Clearing each click listener removes that listener's hold on the activity; the saved
    // references are then dropped.
    ibClearNameView.setOnClickListener(null);
    ibClearNameView = null;
    ibClearUnitsOfMeasurementView.setOnClickListener(null);
    ibClearUnitsOfMeasurementView = null;
    // tvIcon's listener is removed through the saved view, because target.tvIcon is already null.
    tvIconView.setOnClickListener(null);
    tvIconView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    bDoneView.setOnClickListener(null);
    bDoneView = null;
  }
}

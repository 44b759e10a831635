/*
 * Connects DialogTracker to its views for ButterKnife. It fills the five view fields and calls
 * onIncome from a TextWatcher on et_value on each change. Clicks on ib_clear, ib_close and ll_save
 * go to onClickClear, onClickClose and onClickSave through debouncing listeners. Each view that
 * gets a listener is kept in a field so unbind can detach it. unbind also clears the target's view
 * fields and may run only once.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class DialogTracker_ViewBinding implements Unbinder {
  private DialogTracker target;

  private View view2131361930;

  /**
   * The watcher instance is held because removing it needs that same instance.
   */
  private TextWatcher view2131361930TextWatcher;

  private View view2131361963;

  private View view2131361969;

  private View view2131362040;

  @UiThread
  public DialogTracker_ViewBinding(DialogTracker target) {
    // Looks views up in the whole decor view of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogTracker_ViewBinding(final DialogTracker target, View source) {
    this.target = target;

    View view;
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    // et_value backs both a field and the onIncome handler, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.et_value, "field 'etValue' and method 'onIncome'");
    target.etValue = Utils.castView(view, R.id.et_value, "field 'etValue'", EditText.class);
    view2131361930 = view;
    view2131361930TextWatcher = new TextWatcher() {
      // Only this callback forwards, and onIncome gets the full new text, not just the changed
      // span.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIncome(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131361930TextWatcher);
    view = Utils.findRequiredView(source, R.id.ib_clear, "field 'ibClear' and method 'onClickClear'");
    target.ibClear = Utils.castView(view, R.id.ib_clear, "field 'ibClear'", ImageButton.class);
    view2131361963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClickClose'");
    view2131361969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'onClickSave'");
    view2131362040 = view;
    // The debouncing listener drops clicks that come too close together, so a quick double tap on
    // save calls onClickSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTracker target = this.target;
    // target is set to null right after this check, so a later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIcon = null;
    target.tvName = null;
    target.tvUnit = null;
    target.etValue = null;
    target.ibClear = null;

    ((TextView) view2131361930).removeTextChangedListener(view2131361930TextWatcher);
    view2131361930TextWatcher = null;
    view2131361930 = null;

    // Clearing the listeners along with the references stops these views from calling back into
    // the dialog.
    view2131361963.setOnClickListener(null);
    view2131361963 = null;
    view2131361969.setOnClickListener(null);
    view2131361969 = null;
    view2131362040.setOnClickListener(null);
    view2131362040 = null;
  }
}

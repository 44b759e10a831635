/*
 * Binds a TagActivity to its layout through ButterKnife's Unbinder contract. The constructor finds
 * the title, name field and clear button under a root view and assigns them to the activity. It
 * attaches a text watcher that forwards each edit to onChangeName, plus debounced click listeners
 * for clear, back and done. unbind() detaches every listener through views this class kept, clears
 * the activity's fields, and throws if it is called a second time.
 */
package dmytro.palamarchuk.diary.activities.items;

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

public class TagActivity_ViewBinding implements Unbinder {
  /**
   * Serves as the bound/unbound marker: null after unbind(), which makes any later unbind() throw.
   */
  private TagActivity target;

  private View etNameView;
  private TextWatcher etNameTextWatcher;
  private View ibClearNameView;
  private View ibBackView;
  private View bDoneView;

  /**
   * Single-argument form searches the activity's decor view, so the activity's content view must
   * already be set.
   */
  @UiThread
  public TagActivity_ViewBinding(TagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagActivity_ViewBinding(final TagActivity target, View source) {
    this.target = target;

    View view;
    // Finds and type-checks in one step; a missing tv_title or a wrong view type fails with this
    // description.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onChangeName'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Only onTextChanged does anything: its first argument is the whole current text, which is
    // passed to onChangeName on every change.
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
    // The clear button is both an activity field and a click target, so it is stored in the
    // activity and also kept here for unbind().
    view = Utils.findRequiredView(source, R.id.ib_clear_name, "field 'ibClearName' and method 'onClickClearName'");
    target.ibClearName = Utils.castView(view, R.id.ib_clear_name, "field 'ibClearName'", ImageButton.class);
    ibClearNameView = view;
    // The debouncing listener drops rapid repeated taps, so one tap clears the field only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearName();
      }
    });
    // The back and done buttons get listeners but no activity fields; their views are kept only so
    // unbind() can detach them.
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
    // Copying target to a local lets this.target be nulled first, so a re-entrant or repeated call
    // hits the guard.
    TagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared before the listeners are removed, which is why the saved
    // views, not these fields, are used below.
    target.tvTitle = null;
    target.etName = null;
    target.ibClearName = null;

    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    etNameTextWatcher = null;
    etNameView = null;
    // Clearing each click listener removes that listener's hold on the activity.
    ibClearNameView.setOnClickListener(null);
    ibClearNameView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    bDoneView.setOnClickListener(null);
    bDoneView = null;
  }
}

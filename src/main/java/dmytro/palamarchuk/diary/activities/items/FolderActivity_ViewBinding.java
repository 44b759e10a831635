/*
 * Wires a FolderActivity to its layout. The constructor looks up each required view, assigns the
 * activity's fields and attaches listeners that forward text changes and clicks to the activity's
 * handlers. It keeps the views it listens on so that unbind can detach them. unbind clears the
 * activity fields, the listeners and its own references, and it can run only once, because a
 * second call finds target null and throws IllegalStateException.
 */
package dmytro.palamarchuk.diary.activities.items;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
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

public class FolderActivity_ViewBinding implements Unbinder {
  private FolderActivity target;

  private View etNameView;

  private TextWatcher etNameTextWatcher;

  private View ibClearNameView;

  private View ibBackView;

  private View bDoneView;

  @UiThread
  public FolderActivity_ViewBinding(FolderActivity target) {
    // The window's decor view is the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderActivity_ViewBinding(final FolderActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field or method in the error raised when the id is missing
    // from the layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onChangeName'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // Only onTextChanged forwards anything, passing the current text; the before and after
    // callbacks do nothing.
    etNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onChangeName(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameTextWatcher);
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_clear_name, "field 'ibClearName' and method 'onClickClearName'");
    target.ibClearName = Utils.castView(view, R.id.ib_clear_name, "field 'ibClearName'", ImageButton.class);
    ibClearNameView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearName();
      }
    });
    // ib_back and b_done are not stored on the activity; only their click listeners are attached,
    // so only the local view references need clearing later.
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
    // Copying the field to a local first lets the null check catch a repeat call before anything
    // is cleared.
    FolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etName = null;
    target.rvColors = null;
    target.ibClearName = null;

    ((TextView) etNameView).removeTextChangedListener(etNameTextWatcher);
    // The watcher is removed from the view before the references are dropped, otherwise the view
    // would keep calling into the activity.
    etNameTextWatcher = null;
    etNameView = null;
    // Each button's listener is cleared so the view no longer holds a path back to the unbound
    // target.
    ibClearNameView.setOnClickListener(null);
    ibClearNameView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    bDoneView.setOnClickListener(null);
    bDoneView = null;
  }
}

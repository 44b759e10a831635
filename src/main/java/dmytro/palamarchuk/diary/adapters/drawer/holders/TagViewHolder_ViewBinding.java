/*
 * Connects TagViewHolder's views from the row layout. Every checked-state change of the checkbox
 * goes to onCheck, and clicks on the more button go to onClickMore. unbind clears the holder's
 * fields and both listeners, and it may run only once per binding.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class TagViewHolder_ViewBinding implements Unbinder {
  private TagViewHolder target;

  /**
   * Kept so unbind can still reach the checkbox after target.cbChecker is nulled.
   */
  private View cbCheckerView;

  private View ibMoreView;

  @UiThread
  public TagViewHolder_ViewBinding(final TagViewHolder target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same reference is later cast to CompoundButton
    // to attach the checked-change listener.
    view = Utils.findRequiredView(source, R.id.cb_checker, "field 'cbChecker' and method 'onCheck'");
    target.cbChecker = Utils.castView(view, R.id.cb_checker, "field 'cbChecker'", CheckBox.class);
    cbCheckerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new state is passed on; the holder takes the id and name from its own fields.
        target.onCheck(p1);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_more, "field 'ibMore' and method 'onClickMore'");
    target.ibMore = Utils.castView(view, R.id.ib_more, "field 'ibMore'", ImageButton.class);
    ibMoreView = view;
    // Debounced: a second tap in quick succession is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagViewHolder target = this.target;
    // A repeated unbind throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbChecker = null;
    target.tvName = null;
    target.tvCount = null;
    target.ibMore = null;

    ((CompoundButton) cbCheckerView).setOnCheckedChangeListener(null);
    cbCheckerView = null;
    ibMoreView.setOnClickListener(null);
    ibMoreView = null;
  }
}

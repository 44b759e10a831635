/*
 * Connects DialogThemeColors to its views for ButterKnife: stores the rv_colors list in the
 * target's rvColors field and sends clicks on ib_close to onClickClose through a debouncing
 * listener. unbind undoes both and may run only once.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class DialogThemeColors_ViewBinding implements Unbinder {
  private DialogThemeColors target;

  /**
   * The close button is kept here so that unbind can detach its listener.
   */
  private View view2131361969;

  @UiThread
  public DialogThemeColors_ViewBinding(DialogThemeColors target) {
    // The one-argument form searches the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogThemeColors_ViewBinding(final DialogThemeColors target, View source) {
    this.target = target;

    View view;
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClickClose'");
    view2131361969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogThemeColors target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColors = null;

    view2131361969.setOnClickListener(null);
    view2131361969 = null;
  }
}

/*
 * Connects EventsFilterLayout to its views: it looks up the required flow_layout and ib_clear
 * views, stores the first in target.flowLayout and routes clicks on the second to onClickClear.
 * unbind drops these links.
 */
package dmytro.palamarchuk.diary.ui.flowlayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class EventsFilterLayout_ViewBinding implements Unbinder {
  private EventsFilterLayout target;

  private View view2131361963;

  @UiThread
  public EventsFilterLayout_ViewBinding(EventsFilterLayout target) {
    // The target itself is used as the root view for the lookups.
    this(target, target);
  }

  @UiThread
  public EventsFilterLayout_ViewBinding(final EventsFilterLayout target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_clear, "method 'onClickClear'");
    view2131361963 = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFilterLayout target = this.target;
    // A second unbind fails with this exception, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;

    view2131361963.setOnClickListener(null);
    view2131361963 = null;
  }
}

/*
 * Connects WidgetChooserActivity's list and new-event button to views from its layout, and passes
 * button taps, with the tapped view, to onClickNewEvent. unbind clears both fields and the
 * listener, and it may run only once.
 */
package dmytro.palamarchuk.diary.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class WidgetChooserActivity_ViewBinding implements Unbinder {
  private WidgetChooserActivity target;

  /**
   * Held so that unbind can remove the listener from the new-event button.
   */
  private View view2131230784;

  @UiThread
  public WidgetChooserActivity_ViewBinding(WidgetChooserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidgetChooserActivity_ViewBinding(final WidgetChooserActivity target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // One lookup serves both the bNewEvent field and the click binding; castView then checks that
    // the view is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.b_new_event, "field 'bNewEvent' and method 'onClickNewEvent'");
    target.bNewEvent = Utils.castView(view, R.id.b_new_event, "field 'bNewEvent'", FloatingActionButton.class);
    view2131230784 = view;
    // DebouncingOnClickListener drops a click that follows right after another, so a fast double
    // tap opens the event editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetChooserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.bNewEvent = null;

    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}

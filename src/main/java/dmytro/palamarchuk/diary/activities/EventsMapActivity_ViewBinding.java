/*
 * Connects the back button in the activity's layout to the activity's onBackPressed through a
 * debounced click listener. unbind detaches that listener and clears the references, and it may
 * run only once.
 */
package dmytro.palamarchuk.diary.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class EventsMapActivity_ViewBinding implements Unbinder {
  private EventsMapActivity target;

  private View view7f0a00a8;

  @UiThread
  public EventsMapActivity_ViewBinding(EventsMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventsMapActivity_ViewBinding(final EventsMapActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    view7f0a00a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    // Removing the listener drops the anonymous class's hold on the activity.
    view7f0a00a8.setOnClickListener(null);
    view7f0a00a8 = null;
  }
}

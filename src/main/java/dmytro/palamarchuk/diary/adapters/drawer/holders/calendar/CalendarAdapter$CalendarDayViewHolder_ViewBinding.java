/*
 * Looks up the three views of a calendar day holder in its item view by id and stores them in the
 * holder's fields, then clears those fields again on unbind.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders.calendar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class CalendarAdapter$CalendarDayViewHolder_ViewBinding implements Unbinder {
  private CalendarAdapter.CalendarDayViewHolder target;

  @UiThread
  public CalendarAdapter$CalendarDayViewHolder_ViewBinding(CalendarAdapter.CalendarDayViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item view, so every day layout must contain
    // all three views.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.vEvent = Utils.findRequiredView(source, R.id.v_event, "field 'vEvent'");
    target.vSelected = Utils.findRequiredView(source, R.id.v_selected, "field 'vSelected'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarAdapter.CalendarDayViewHolder target = this.target;
    // A second unbind fails at once instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDay = null;
    target.vEvent = null;
    target.vSelected = null;
  }
}

/*
 * Connects CalendarViewHolder's annotated fields and click methods to views in its row layout, and
 * undoes that on unbind. The constructor looks up each required view by id and fails with an
 * exception naming the field or method if a view is missing or of the wrong type. It then sets
 * debouncing click listeners that call the holder's onClickCurrent, onClickPrev and onClickNext.
 * The clickable views are kept in fields only so unbind can remove their listeners later.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class CalendarViewHolder_ViewBinding implements Unbinder {
  private CalendarViewHolder target;

  private View ibTodayView;

  private View ibPrevView;

  private View ibNextView;

  @UiThread
  public CalendarViewHolder_ViewBinding(CalendarViewHolder target, View source) {
    this.target = target;

    View view;
    target.rvDays = Utils.findRequiredViewAsType(source, R.id.rv_days, "field 'rvDays'", RecyclerView.class);
    target.rvCalendar = Utils.findRequiredViewAsType(source, R.id.rv_calendar, "field 'rvCalendar'", RecyclerView.class);
    target.tvMonthName = Utils.findRequiredViewAsType(source, R.id.tv_month_name, "field 'tvMonthName'", TextView.class);
    // ib_today is both a field and a click target, so it is found once, cast to ImageButton for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ib_today, "field 'ibToday' and method 'onClickCurrent'");
    target.ibToday = Utils.castView(view, R.id.ib_today, "field 'ibToday'", ImageButton.class);
    ibTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCurrent();
      }
    });
    // ib_prev and ib_next have no field in the holder, so only their View is kept here, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ib_prev, "method 'onClickPrev'");
    ibPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrev();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_next, "method 'onClickNext'");
    ibNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarViewHolder target = this.target;
    // A second unbind is an error. Clearing target first marks this binding as spent before the
    // views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDays = null;
    target.rvCalendar = null;
    target.tvMonthName = null;
    target.ibToday = null;

    // Each anonymous listener captures target, so removing it stops the button from keeping the
    // holder reachable.
    ibTodayView.setOnClickListener(null);
    ibTodayView = null;
    ibPrevView.setOnClickListener(null);
    ibPrevView = null;
    ibNextView.setOnClickListener(null);
    ibNextView = null;
  }
}

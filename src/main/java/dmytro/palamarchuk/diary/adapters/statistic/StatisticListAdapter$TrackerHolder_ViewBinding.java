/*
 * Fills a TrackerHolder's fields from its row view. The constructor looks up the chart and three
 * text views by id and reads the total format string from the row's resources. unbind later clears
 * the view references. BaseHolder's constructor reaches this class through ButterKnife.bind, so
 * these fields are set before any bind call.
 */
package dmytro.palamarchuk.diary.adapters.statistic;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.ui.statistic.StatisticTrackerView;

public class StatisticListAdapter$TrackerHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null so that a second unbind can be detected.
   */
  private StatisticListAdapter.TrackerHolder target;

  @UiThread
  public StatisticListAdapter$TrackerHolder_ViewBinding(StatisticListAdapter.TrackerHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated row or the view is not of the
    // given class; the quoted text names the field in that error.
    target.statisticView = Utils.findRequiredViewAsType(source, R.id.statistic_tracker_view, "field 'statisticView'", StatisticTrackerView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The format string is read once per holder, so TrackerHolder.bind needs no resource lookup.
    target.totalForm = res.getString(R.string.total_tracker);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticListAdapter.TrackerHolder target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statisticView = null;
    target.tvIcon = null;
    target.tvText = null;
    target.tvTotal = null;
  }
}

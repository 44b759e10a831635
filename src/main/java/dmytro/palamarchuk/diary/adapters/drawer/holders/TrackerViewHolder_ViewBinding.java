/*
 * Connects TrackerViewHolder's icon, name, count and more views from the row layout and forwards
 * debounced clicks on the more button to onClickMore. unbind clears those fields and the listener,
 * and it throws if called again.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class TrackerViewHolder_ViewBinding implements Unbinder {
  private TrackerViewHolder target;

  /**
   * Kept so unbind can detach the listener after the holder's ibMore field is nulled.
   */
  private View ibMoreView;

  @UiThread
  public TrackerViewHolder_ViewBinding(final TrackerViewHolder target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted field description when the id is absent or the view
    // has the wrong type.
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_more, "field 'ibMore' and method 'onClickMore'");
    target.ibMore = Utils.castView(view, R.id.ib_more, "field 'ibMore'", ImageButton.class);
    ibMoreView = view;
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
    TrackerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching the nulled fields.
    this.target = null;

    target.tvIcon = null;
    target.tvName = null;
    target.tvCount = null;
    target.ibMore = null;

    // Detaching releases the anonymous listener, which holds the target holder.
    ibMoreView.setOnClickListener(null);
    ibMoreView = null;
  }
}

/*
 * Wires the header row's views into a HeaderViewHolder and sends clicks on its three image buttons
 * to the holder's handlers. unbind undoes all of it. The constructor looks up each view in source
 * by id, assigns it to the holder's fields and keeps the three clickable views so that unbind can
 * detach their listeners. unbind may run only once per binding; a second call throws.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  /**
   * Kept apart from target.ibArrow because unbind nulls the holder's fields first and still needs
   * this view to clear its listener.
   */
  private View ibArrowView;

  private View ibSortView;

  private View ibAddView;

  @UiThread
  public HeaderViewHolder_ViewBinding(final HeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // The lookup throws an exception naming the field if the layout lacks this id or the view has
    // the wrong type, so a missing view shows up when the holder is built, not on first use.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_arrow, "field 'ibArrow' and method 'onClickArrow'");
    target.ibArrow = Utils.castView(view, R.id.ib_arrow, "field 'ibArrow'", ImageButton.class);
    ibArrowView = view;
    // The debouncing listener drops a second click that comes in quick succession, so a double tap
    // calls onClickArrow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_sort, "field 'ibSort' and method 'onClickSort'");
    target.ibSort = Utils.castView(view, R.id.ib_sort, "field 'ibSort'", ImageButton.class);
    ibSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the arrow and add handlers, onClickSort receives the clicked view.
        target.onClickSort(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_add, "field 'ibAdd' and method 'onClickAdd'");
    target.ibAdd = Utils.castView(view, R.id.ib_add, "field 'ibAdd'", ImageButton.class);
    ibAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderViewHolder target = this.target;
    // Clearing target on the first call turns a repeated unbind into this exception rather than a
    // second pass over null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.ibArrow = null;
    target.ibSort = null;
    target.ibAdd = null;

    // Removing the listeners stops the views from holding the holder through the anonymous
    // listeners, which capture target.
    ibArrowView.setOnClickListener(null);
    ibArrowView = null;
    ibSortView.setOnClickListener(null);
    ibSortView = null;
    ibAddView.setOnClickListener(null);
    ibAddView = null;
  }
}

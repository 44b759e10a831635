/*
 * Connects FolderViewHolder's four view fields and its overflow click to the row layout, throwing
 * if any required view is missing or of another type, and clears them again in unbind. Only
 * ib_more gets a listener here, because the row click is set by the holder itself.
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

public class FolderViewHolder_ViewBinding implements Unbinder {
  private FolderViewHolder target;

  private View ibMoreView;

  @UiThread
  public FolderViewHolder_ViewBinding(FolderViewHolder target, View source) {
    this.target = target;

    View view;
    target.color = Utils.findRequiredViewAsType(source, R.id.v_color, "field 'color'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // ib_more is both a field and a click target, so one lookup feeds the cast and the debouncing
    // listener. The listener passes the button on, so the popup anchors to it.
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
    FolderViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.color = null;
    target.tvName = null;
    target.tvCount = null;
    target.ibMore = null;

    ibMoreView.setOnClickListener(null);
    ibMoreView = null;
  }
}

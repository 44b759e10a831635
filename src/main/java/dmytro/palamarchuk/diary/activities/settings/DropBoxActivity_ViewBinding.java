/*
 * Connects DropBoxActivity's annotated fields and click handlers to the views in its layout. The
 * constructor finds each view by ID, stores the typed reference in the activity's field and
 * attaches a debouncing click listener that forwards to the matching method. The back button gets
 * only a listener. unbind reverses this by nulling the activity's fields and detaching every
 * listener, and it may run only once.
 */
package dmytro.palamarchuk.diary.activities.settings;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class DropBoxActivity_ViewBinding implements Unbinder {
  private DropBoxActivity target;

  private View view2131361837;

  private View view2131361842;

  private View view2131361839;

  private View view2131361960;

  @UiThread
  public DropBoxActivity_ViewBinding(DropBoxActivity target) {
    // With no explicit root, views are searched from the decor view of the activity's window, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DropBoxActivity_ViewBinding(final DropBoxActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the ID is absent from the layout, and the description string
    // names the field and method in that error. The view is also kept in a field so that unbind
    // can later remove its listener.
    view = Utils.findRequiredView(source, R.id.b_connect, "field 'bConnect' and method 'onClickConnect'");
    target.bConnect = Utils.castView(view, R.id.b_connect, "field 'bConnect'", Button.class);
    view2131361837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_disconnect, "field 'bDisconnect' and method 'onClickDisconnect'");
    target.bDisconnect = Utils.castView(view, R.id.b_disconnect, "field 'bDisconnect'", Button.class);
    view2131361842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisconnect();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_create_copy, "field 'bCreateCopy' and method 'onClickCreateCopy'");
    target.bCreateCopy = Utils.castView(view, R.id.b_create_copy, "field 'bCreateCopy'", Button.class);
    view2131361839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateCopy();
      }
    });
    // These three views have no click handler, so only their typed references are stored.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    view2131361960 = view;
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
    DropBoxActivity target = this.target;
    // A second call throws instead of passing silently. target is cleared first, so every later
    // call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bConnect = null;
    target.bDisconnect = null;
    target.bCreateCopy = null;
    target.rvList = null;
    target.tvStatus = null;
    target.progressBar = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    view2131361837.setOnClickListener(null);
    view2131361837 = null;
    view2131361842.setOnClickListener(null);
    view2131361842 = null;
    view2131361839.setOnClickListener(null);
    view2131361839 = null;
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
  }
}

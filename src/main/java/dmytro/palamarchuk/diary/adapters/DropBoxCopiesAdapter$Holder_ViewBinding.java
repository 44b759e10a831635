/*
 * Connects the date, size and more-button fields of a DropBoxCopiesAdapter.Holder to the row's
 * child views by id and type. The lookup fails if any of them is absent. unbind sets the fields
 * back to null.
 */
package dmytro.palamarchuk.diary.adapters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class DropBoxCopiesAdapter$Holder_ViewBinding implements Unbinder {
  private DropBoxCopiesAdapter.Holder target;

  @UiThread
  public DropBoxCopiesAdapter$Holder_ViewBinding(DropBoxCopiesAdapter.Holder target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.ibMore = Utils.findRequiredViewAsType(source, R.id.ib_more, "field 'ibMore'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DropBoxCopiesAdapter.Holder target = this.target;
    // unbind may succeed only once. target is nulled on the first call, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvSize = null;
    target.ibMore = null;
  }
}

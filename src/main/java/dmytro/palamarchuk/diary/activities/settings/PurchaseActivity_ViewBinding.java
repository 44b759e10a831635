/*
 * Connects a PurchaseActivity to its layout. The constructor finds the purchase button and the
 * back button in the source view and stores the purchase button in the activity's bPurchase field.
 * It sends clicks on those two views to onClickPurchase and onBackPressed, and unbind later drops
 * those references and listeners.
 */
package dmytro.palamarchuk.diary.activities.settings;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
  private PurchaseActivity target;

  private View view2131361854;

  private View view2131361960;

  @UiThread
  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    // Searches from the window's decor view, so it must run after the activity has set its content
    // view; otherwise findRequiredView fails for the missing ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.b_purchase, "field 'bPurchase' and method 'onClickPurchase'");
    target.bPurchase = Utils.castView(view, R.id.b_purchase, "field 'bPurchase'", Button.class);
    view2131361854 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not run onClickPurchase twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    view2131361960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails loudly here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bPurchase = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener objects.
    view2131361854.setOnClickListener(null);
    view2131361854 = null;
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
  }
}

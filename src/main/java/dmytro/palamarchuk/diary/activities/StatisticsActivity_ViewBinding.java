/*
 * Binds StatisticsActivity's tab strip and pager to views in its layout, and sends taps on the
 * back button to the activity's onBackPressed. The constructors must run on the UI thread after
 * the layout is in place. unbind drops the same references and the listener, and it can run only
 * once.
 */
package dmytro.palamarchuk.diary.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class StatisticsActivity_ViewBinding implements Unbinder {
  private StatisticsActivity target;

  /**
   * Held so that unbind can remove the click listener from the back button again.
   */
  private View view2131230760;

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    // The search root is the window's whole decor view, so the activity must already have set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    view2131230760 = view;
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
    StatisticsActivity target = this.target;
    // A second call fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;

    view2131230760.setOnClickListener(null);
    view2131230760 = null;
  }
}

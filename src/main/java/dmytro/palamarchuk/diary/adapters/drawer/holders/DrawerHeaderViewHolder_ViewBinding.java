/*
 * Links DrawerHeaderViewHolder's two fields and six click methods to views of its layout, and
 * releases them in unbind. Each view is looked up by id through Utils, which throws, naming the
 * field or method, when the view is absent or of another type. Every click listener is a
 * DebouncingOnClickListener that passes the clicked view on, so the holder's handlers can read a
 * Context from it. The six clickable views are kept in fields only so unbind can detach their
 * listeners.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class DrawerHeaderViewHolder_ViewBinding implements Unbinder {
  private DrawerHeaderViewHolder target;

  private View bGetPremiumView;

  private View settingsView;

  private View statisticView;

  private View mapView;

  private View dropBoxView;

  private View shareView;

  @UiThread
  public DrawerHeaderViewHolder_ViewBinding(DrawerHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    // b_get_premium is both a field and a click target, so one lookup serves both the cast field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.b_get_premium, "field 'bGetPremium' and method 'onClickGetPremium'");
    target.bGetPremium = Utils.castView(view, R.id.b_get_premium, "field 'bGetPremium'", LinearLayout.class);
    bGetPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetPremium(p0);
      }
    });
    // tv_dropbox_title is only displayed and gets no listener, so no View field is kept for it.
    target.tvDropboxTitle = Utils.findRequiredViewAsType(source, R.id.tv_dropbox_title, "field 'tvDropboxTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_settings, "method 'onClickSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_statistic, "method 'onClickStatistic'");
    statisticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStatistic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_map, "method 'onClickMap'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMap(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_dropbox, "method 'onClickDropBox'");
    dropBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDropBox(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share, "method 'onClickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerHeaderViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bGetPremium = null;
    target.tvDropboxTitle = null;

    // Each anonymous listener captures target, so clearing the listeners stops these views from
    // keeping the holder reachable.
    bGetPremiumView.setOnClickListener(null);
    bGetPremiumView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    statisticView.setOnClickListener(null);
    statisticView = null;
    mapView.setOnClickListener(null);
    mapView = null;
    dropBoxView.setOnClickListener(null);
    dropBoxView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

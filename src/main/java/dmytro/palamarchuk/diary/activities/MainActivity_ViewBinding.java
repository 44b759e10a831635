/*
 * Wires MainActivity's views and click handlers with ButterKnife. The constructor looks up each
 * required view in the given root, stores it in the activity's fields, and attaches listeners that
 * forward events to the activity's handler methods. Each view that gets a listener is also kept in
 * a private field here, so unbind() can detach exactly those listeners later. The constructor must
 * run on the UI thread after the activity's layout is set. unbind() may run only once, and a
 * second call throws.
 */
package dmytro.palamarchuk.diary.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.ui.flowlayout.EventsFilterLayout;

/**
 * Holds the target activity and one reference per view that received a listener; a non-null target
 * means the bindings are still live.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view7f0800af;
  /**
   * The search field and its watcher are kept as a pair because removeTextChangedListener needs
   * the same watcher instance that was added.
   */
  private TextWatcher view7f0800afTextWatcher;
  private View view7f0800bb;
  private View view7f08007e;
  private View view7f080094;
  private View view7f080099;
  private View view7f080073;
  private View view7f080078;
  private View view7f08008a;
  private View view7f080090;
  private View view7f080083;
  private View view7f080085;
  private View view7f08007b;
  private View view7f08006f;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id below only needs to exist
    // somewhere in the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws IllegalStateException quoting the field or method
    // description if the id is not found in source, so a missing view fails at bind time rather
    // than as a later NullPointerException; the AsType variants also fail on a view of the wrong
    // class.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.rvDrawer = Utils.findRequiredViewAsType(source, R.id.rv_drawer, "field 'rvDrawer'", RecyclerView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", EventsFilterLayout.class);
    target.layMainToolbar = Utils.findRequiredViewAsType(source, R.id.lay_main_toolbar, "field 'layMainToolbar'", FrameLayout.class);
    target.laySearchToolbar = Utils.findRequiredViewAsType(source, R.id.lay_search_toolbar, "field 'laySearchToolbar'", FrameLayout.class);
    target.laySelectedModeToolbar = Utils.findRequiredViewAsType(source, R.id.lay_selected_mode_toolbar, "field 'laySelectedModeToolbar'", FrameLayout.class);
    // The search field is both a bound field and an event source, so it is fetched untyped first,
    // cast for the field, and kept in its own reference for unbinding.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onSearchRequest'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    view7f0800af = view;
    view7f0800afTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text is forwarded; start, before and count are dropped and the other two
        // callbacks do nothing, so onSearchRequest runs on every edit, including programmatic
        // setText calls.
        target.onSearchRequest(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0800afTextWatcher);
    view = Utils.findRequiredView(source, R.id.b_new_event, "field 'bNewEvent' and method 'onClickNewEvent'");
    target.bNewEvent = Utils.castView(view, R.id.b_new_event, "field 'bNewEvent'", FloatingActionButton.class);
    view7f0800bb = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier debounced
    // click is still being handled on the main thread, so a fast double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewEvent(p0);
      }
    });
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'tvSelectedCount'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    target.vAdShadow = Utils.findRequiredView(source, R.id.v_ad_shadow, "field 'vAdShadow'");
    target.llPrompts = Utils.findRequiredViewAsType(source, R.id.ll_prompts, "field 'llPrompts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.b_set_password, "field 'bSetPassword' and method 'onClickSetPassword'");
    target.bSetPassword = Utils.castView(view, R.id.b_set_password, "field 'bSetPassword'", Button.class);
    view7f08007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickSetPassword takes no View, so the clicked view p0 is not passed on.
        target.onClickSetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_connect_to_dropbox, "field 'bConnectToDropbox' and method 'onClickConnectToDropbox'");
    target.bConnectToDropbox = Utils.castView(view, R.id.b_connect_to_dropbox, "field 'bConnectToDropbox'", Button.class);
    view7f080083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConnectToDropbox();
      }
    });
    // From here on the views are bound only for their clicks; the activity gets no field for them,
    // so this binding holds the only reference used to unbind them.
    view = Utils.findRequiredView(source, R.id.ib_search, "method 'onClickSearch'");
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cancel_search, "method 'onClickCancelSearch'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_menu, "method 'onClickMenu'");
    view7f08008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    // This view calls the same onClickMenu handler as ib_menu; each keeps its own listener and its
    // own reference for unbind.
    view = Utils.findRequiredView(source, R.id.ib_menu_selected_mode, "method 'onClickMenu'");
    view7f080090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_cancel_selected_mode, "method 'onClickCancelSelectedMode'");
    view7f08007b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelSelectedMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_folder, "method 'onClickSelectedFolder'");
    view7f080085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectedFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_delete, "method 'onClickSelectedDelete'");
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectedDelete();
      }
    });
    // b_create_first_event shares onClickNewEvent with bNewEvent and passes its own view as p0, so
    // the handler receives whichever view was clicked.
    view = Utils.findRequiredView(source, R.id.b_create_first_event, "method 'onClickNewEvent'");
    view7f080073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_change_app_theme, "method 'onClickChangeAppTheme'");
    view7f080094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeAppTheme();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind throw here instead of calling
    // setOnClickListener on references already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its view references; code that reads them after unbind
    // gets null.
    target.drawer = null;
    target.list = null;
    target.rvDrawer = null;
    target.tvToday = null;
    target.filterLayout = null;
    target.layMainToolbar = null;
    target.laySearchToolbar = null;
    target.laySelectedModeToolbar = null;
    target.etSearch = null;
    target.bNewEvent = null;
    target.tvSelectedCount = null;
    target.adView = null;
    target.vAdShadow = null;
    target.llPrompts = null;
    target.bSetPassword = null;
    target.bConnectToDropbox = null;

    ((TextView) view7f0800af).removeTextChangedListener(view7f0800afTextWatcher);
    view7f0800afTextWatcher = null;
    view7f0800af = null;
    view7f0800bb.setOnClickListener(null);
    view7f0800bb = null;
    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f080083.setOnClickListener(null);
    view7f080083 = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
    view7f080090.setOnClickListener(null);
    view7f080090 = null;
    view7f08007b.setOnClickListener(null);
    view7f08007b = null;
    view7f080085.setOnClickListener(null);
    view7f080085 = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
    view7f080073.setOnClickListener(null);
    view7f080073 = null;
    view7f080094.setOnClickListener(null);
    view7f080094 = null;
  }
}

/*
 * Binds the views and click handlers of EventActivity's layout to the activity's fields and
 * methods, and removes those bindings again. The constructor looks up each view by id under a root
 * view and stores it in a field of the activity. Thirteen of those views also get a click listener
 * that calls an activity method; each of these views is kept in a field here. It then reads two
 * colour resources into the activity. unbind() reverses the work: it clears the activity's view
 * fields and removes every listener. A second call to unbind() throws.
 */
package dmytro.palamarchuk.diary.activities.event;

import android.content.Context;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.ui.flowlayout.TagFlowLayout;

public class EventActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It stays non-null from construction until unbind(), and null afterwards
   * marks the bindings as cleared.
   */
  private EventActivity target;

  /**
   * Each field like this holds a view that got a click listener in the constructor, so that
   * unbind() can detach the listener later. Views bound only to a field are not kept here.
   */
  private View view2131361973;

  private View view2131361974;

  private View view2131361975;

  private View view2131362208;

  private View view2131362024;

  private View view2131362019;

  private View view2131361960;

  private View view2131361979;

  private View view2131362036;

  private View view2131361957;

  private View view2131361958;

  private View view2131361956;

  private View view2131361959;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * activity when this runs, or the required lookups fail.
   */
  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds views found under source. Every lookup is required, so a layout missing any of these ids
   * stops binding with an exception at the first missing id. That exception's message uses the
   * quoted field or method description.
   */
  @UiThread
  public EventActivity_ViewBinding(final EventActivity target, View source) {
    this.target = target;

    View view;
    // For views that need both a field and a click handler, the view is found once, cast for the
    // field, stored for unbind(), and then given its listener.
    view = Utils.findRequiredView(source, R.id.ib_done, "field 'ibDone' and method 'onClickDone'");
    // castView checks that the found view is an ImageButton. A different widget type under this id
    // fails here instead of at a later use of the field.
    target.ibDone = Utils.castView(view, R.id.ib_done, "field 'ibDone'", ImageButton.class);
    view2131361973 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled, so a quick double tap runs onClickDone only once. The anonymous listener captures
    // target, which is why unbind() must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_edit, "field 'ibEdit' and method 'onClickEdit'");
    target.ibEdit = Utils.castView(view, R.id.ib_edit, "field 'ibEdit'", ImageButton.class);
    view2131361974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_folder, "field 'ibFolder' and method 'onClickFolder'");
    target.ibFolder = Utils.castView(view, R.id.ib_folder, "field 'ibFolder'", ImageButton.class);
    view2131361975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFolder();
      }
    });
    // Views with no click handler are found and cast in one call and are not kept in this class.
    // unbind() only has to null the activity's field for them.
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.svMain = Utils.findRequiredViewAsType(source, R.id.sv_main, "field 'svMain'", ScrollView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.llFolderColor = Utils.findRequiredViewAsType(source, R.id.ll_folder_color, "field 'llFolderColor'", LinearLayout.class);
    target.ivFolderIcon = Utils.findRequiredViewAsType(source, R.id.iv_folder_icon, "field 'ivFolderIcon'", ImageView.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tvFolderName'", TextView.class);
    target.tvDayOfMonth = Utils.findRequiredViewAsType(source, R.id.tv_day_of_month, "field 'tvDayOfMonth'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClickChooseTime'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    view2131362208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseTime();
      }
    });
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.tvLastChanges = Utils.findRequiredViewAsType(source, R.id.tv_last_changes, "field 'tvLastChanges'", TextView.class);
    // filesLayout and tagFlowLayout below use the same custom TagFlowLayout class under different
    // ids. layTrackers uses it too.
    target.filesLayout = Utils.findRequiredViewAsType(source, R.id.files_layout, "field 'filesLayout'", TagFlowLayout.class);
    target.layAttachButtons = Utils.findRequiredViewAsType(source, R.id.lay_attach_buttons, "field 'layAttachButtons'", LinearLayout.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_wallet, "field 'layWallet' and method 'onClickWallet'");
    target.layWallet = Utils.castView(view, R.id.lay_wallet, "field 'layWallet'", LinearLayout.class);
    view2131362024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWallet();
      }
    });
    target.tvWalletInfo = Utils.findRequiredViewAsType(source, R.id.tv_wallet_info, "field 'tvWalletInfo'", TextView.class);
    target.layTrackers = Utils.findRequiredViewAsType(source, R.id.lay_trackers, "field 'layTrackers'", TagFlowLayout.class);
    target.layWeather = Utils.findRequiredViewAsType(source, R.id.lay_weather, "field 'layWeather'", LinearLayout.class);
    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_weather_icon, "field 'ivWeatherIcon'", ImageView.class);
    target.tvWeatherTemp = Utils.findRequiredViewAsType(source, R.id.tv_weather_temp, "field 'tvWeatherTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_place, "field 'layPlace' and method 'onClickPlace'");
    target.layPlace = Utils.castView(view, R.id.lay_place, "field 'layPlace'", LinearLayout.class);
    view2131362019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlace();
      }
    });
    target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tv_place_name, "field 'tvPlaceName'", TextView.class);
    target.flMap = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'flMap'", FrameLayout.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", ImageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    // vAdShadow is declared as a plain View, so no cast is done and any widget type under this id
    // is accepted.
    target.vAdShadow = Utils.findRequiredView(source, R.id.v_ad_shadow, "field 'vAdShadow'");
    // From here on the views are bound only to click methods and not to activity fields. They are
    // still stored here so that unbind() can remove their listeners.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onBackPressed'");
    view2131361960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_more, "method 'onClickMore'");
    view2131361979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onClickMore receives the clicked view itself as its argument.
        target.onClickMore(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_date, "method 'onClickChooseDate'");
    view2131362036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChooseDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_attach_photo, "method 'onClickAttachPhoto'");
    view2131361957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttachPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_attach_picture, "method 'onClickAttachPicture'");
    view2131361958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttachPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_attach_draw_picture, "method 'onClickAttachDrawPicture'");
    view2131361956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttachDrawPicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_attach_voice_record, "method 'onClickAttachVoiceRecord'");
    view2131361959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttachVoiceRecord();
      }
    });

    // Both colours are resolved once, through the context of the root view, and stored as plain
    // ints on the activity.
    Context context = source.getContext();
    target.green = ContextCompat.getColor(context, R.color.text_income);
    target.red = ContextCompat.getColor(context, R.color.text_expenses);
  }

  /**
   * Must be called at most once, on the thread that owns the views. After it returns, the
   * activity's bound view fields are null and none of the thirteen views call back into the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    EventActivity target = this.target;
    // A repeated unbind() fails here, before touching the already-nulled view fields, which would
    // otherwise throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so even if a later step throws, another call still reports
    // the bindings as cleared.
    this.target = null;

    // Nulling every bound field lets the view tree be released while the activity object is still
    // referenced. Any activity code that reads these fields after unbind() gets null.
    target.ibDone = null;
    target.ibEdit = null;
    target.ibFolder = null;
    target.flMain = null;
    target.svMain = null;
    target.llMain = null;
    target.llFolderColor = null;
    target.ivFolderIcon = null;
    target.tvFolderName = null;
    target.tvDayOfMonth = null;
    target.tvMonth = null;
    target.tvTime = null;
    target.tvTimer = null;
    target.etTitle = null;
    target.etText = null;
    target.tvLastChanges = null;
    target.filesLayout = null;
    target.layAttachButtons = null;
    target.tvTags = null;
    target.tagFlowLayout = null;
    target.layWallet = null;
    target.tvWalletInfo = null;
    target.layTrackers = null;
    target.layWeather = null;
    target.ivWeatherIcon = null;
    target.tvWeatherTemp = null;
    target.layPlace = null;
    target.tvPlaceName = null;
    target.flMap = null;
    target.ivMap = null;
    target.adView = null;
    target.vAdShadow = null;

    // Each listener holds the activity through its captured target, so detaching it breaks that
    // reference. It also means a click after unbind() does nothing instead of calling into a
    // torn-down activity.
    view2131361973.setOnClickListener(null);
    view2131361973 = null;
    view2131361974.setOnClickListener(null);
    view2131361974 = null;
    view2131361975.setOnClickListener(null);
    view2131361975 = null;
    view2131362208.setOnClickListener(null);
    view2131362208 = null;
    view2131362024.setOnClickListener(null);
    view2131362024 = null;
    view2131362019.setOnClickListener(null);
    view2131362019 = null;
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
    view2131361979.setOnClickListener(null);
    view2131361979 = null;
    view2131362036.setOnClickListener(null);
    view2131362036 = null;
    view2131361957.setOnClickListener(null);
    view2131361957 = null;
    view2131361958.setOnClickListener(null);
    view2131361958 = null;
    view2131361956.setOnClickListener(null);
    view2131361956 = null;
    view2131361959.setOnClickListener(null);
    view2131361959 = null;
  }
}

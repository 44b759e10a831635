/*
 * Wires a SettingsActivity to its layout. It fills eight view fields of the activity and puts
 * checked-change listeners on the three switches. It also puts debounced click listeners on eleven
 * rows and buttons, each forwarding to the activity method of the same purpose. Every view that
 * gets a listener is kept in a field of this object, so unbind can remove that listener. unbind
 * then clears those fields, the activity's fields and the target, and any later call fails.
 */
package dmytro.palamarchuk.diary.activities.settings;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dmytro.palamarchuk.diary.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View view2131362096;

  private View view2131361853;

  private View view2131361846;

  private View view2131362095;

  private View view2131361960;

  private View view2131361852;

  private View view2131361851;

  private View view2131362094;

  private View view2131361848;

  private View view2131361849;

  private View view2131361856;

  private View view2131361836;

  private View view2131361844;

  private View view2131361835;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent. castView then checks
    // the widget type, so a layout with the wrong type also fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.s_change_theme, "field 'sChangeTheme' and method 'onCheckChangeTheme'");
    target.sChangeTheme = Utils.castView(view, R.id.s_change_theme, "field 'sChangeTheme'", Switch.class);
    // Kept so unbind can clear the listener on this exact view.
    view2131362096 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the new checked state is passed on; the activity compares it with the stored
        // preference before acting.
        target.onCheckChangeTheme(isChecked);
      }
    });
    // Text views get no listener, so they are looked up and cast in one call and not kept for
    // unbind.
    target.tvPasswordTitle = Utils.findRequiredViewAsType(source, R.id.tv_password_title, "field 'tvPasswordTitle'", TextView.class);
    target.tvReminderHint = Utils.findRequiredViewAsType(source, R.id.tv_reminder_hint, "field 'tvReminderHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b_premium, "field 'bPremium' and method 'onClickPurchase'");
    target.bPremium = Utils.castView(view, R.id.b_premium, "field 'bPremium'", LinearLayout.class);
    view2131361853 = view;
    // Debounced: a repeat click that arrives before the previous one has been handled is dropped,
    // so the purchase screen is not opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_fingerprint, "field 'bFingerprint' and method 'onClickFingerprint'");
    target.bFingerprint = Utils.castView(view, R.id.b_fingerprint, "field 'bFingerprint'", LinearLayout.class);
    view2131361846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFingerprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.s_change_reminder, "field 'sChangeReminder' and method 'onCheckReminder'");
    target.sChangeReminder = Utils.castView(view, R.id.s_change_reminder, "field 'sChangeReminder'", Switch.class);
    // Listeners attach during binding, so the setChecked calls the activity makes after bind in
    // onCreate already reach onCheckReminder and onCheckFingerprint.
    view2131362095 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckReminder(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.s_change_fingerprint, "field 'sChangeFingerprint' and method 'onCheckFingerprint'");
    target.sChangeFingerprint = Utils.castView(view, R.id.s_change_fingerprint, "field 'sChangeFingerprint'", Switch.class);
    view2131362094 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckFingerprint(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_change_theme, "field 'bChangeTheme' and method 'onClickChangeTheme'");
    target.bChangeTheme = Utils.castView(view, R.id.b_change_theme, "field 'bChangeTheme'", LinearLayout.class);
    view2131361835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChangeTheme();
      }
    });
    // Views bound only to a method have no field in the activity, but they are still held here so
    // their listeners can be removed.
    view = Utils.findRequiredView(source, R.id.b_color_of_theme, "method 'onClickColorOfTheme'");
    view2131361836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColorOfTheme();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_dropbox, "method 'onClickDropbox'");
    view2131361844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDropbox();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_pdf, "method 'onClickPdf'");
    view2131361852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPdf();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_password, "method 'onClickPassword'");
    view2131361851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_reminder, "method 'onClickReminder'");
    view2131361856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReminder();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_google_play, "method 'onClickGooglePlay'");
    view2131361848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGooglePlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_letter, "method 'onClickLetter'");
    view2131361849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLetter();
      }
    });
    // ib_back maps to onBackPressed, which the activity overrides only to call the default
    // behaviour.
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
    SettingsActivity target = this.target;
    // target is nulled on the first call, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // First clears the eight activity fields, then removes each stored view's listener. The three
    // switches go through a CompoundButton cast because the checked-change setter is declared
    // there.
    target.sChangeTheme = null;
    target.tvPasswordTitle = null;
    target.tvReminderHint = null;
    target.bPremium = null;
    target.bFingerprint = null;
    target.sChangeReminder = null;
    target.sChangeFingerprint = null;
    target.bChangeTheme = null;

    ((CompoundButton) view2131362096).setOnCheckedChangeListener(null);
    view2131362096 = null;
    view2131361853.setOnClickListener(null);
    view2131361853 = null;
    view2131361846.setOnClickListener(null);
    view2131361846 = null;
    ((CompoundButton) view2131362095).setOnCheckedChangeListener(null);
    view2131362095 = null;
    ((CompoundButton) view2131362094).setOnCheckedChangeListener(null);
    view2131362094 = null;
    view2131361835.setOnClickListener(null);
    view2131361835 = null;
    view2131361836.setOnClickListener(null);
    view2131361836 = null;
    view2131361844.setOnClickListener(null);
    view2131361844 = null;
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
    view2131361851.setOnClickListener(null);
    view2131361851 = null;
    view2131361856.setOnClickListener(null);
    view2131361856 = null;
    view2131361848.setOnClickListener(null);
    view2131361848 = null;
    view2131361849.setOnClickListener(null);
    view2131361849 = null;
    // The back button is released last; after this every view field of this object is null.
    view2131361960.setOnClickListener(null);
    view2131361960 = null;
  }
}

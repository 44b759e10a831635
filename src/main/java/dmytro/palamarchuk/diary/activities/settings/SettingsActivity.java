/*
 * Settings screen that reads switch states and row labels from PrefUtil on creation and writes
 * user changes back to it. Row clicks only flip the matching switch. The checked-change callbacks
 * then compare the new state with the stored preference and act only on a real difference. Theme
 * and color changes set a restart flag and rebuild the app from MainActivity after a delay. The
 * password and purchase screens are opened for a result, and onActivityResult refreshes the
 * password row or hides the premium row when they return OK.
 */
package dmytro.palamarchuk.diary.activities.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.common.managers.export.ExportWorker;
import dmytro.palamarchuk.diary.common.utils.ThemeUtil;
import dmytro.palamarchuk.diary.ui.dialogs.DialogThemeColors;
import dmytro.palamarchuk.diary.util.FingerPrintManager;
import dmytro.palamarchuk.diary.util.NotificationHelper;
import dmytro.palamarchuk.diary.util.PermissionUtil;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.ui.main.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsActivity extends BaseCompatActivity {

    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult.
     */
    private final int PASSWORD = 1;
    private final int PURCHASE = 2;

    @BindView(R.id.s_change_theme)
    Switch sChangeTheme;
    @BindView(R.id.tv_password_title)
    TextView tvPasswordTitle;
    @BindView(R.id.tv_reminder_hint)
    TextView tvReminderHint;
    @BindView(R.id.b_premium)
    LinearLayout bPremium;
    @BindView(R.id.b_fingerprint)
    LinearLayout bFingerprint;
    @BindView(R.id.s_change_reminder)
    Switch sChangeReminder;
    @BindView(R.id.s_change_fingerprint)
    Switch sChangeFingerprint;
    @BindView(R.id.b_change_theme)
    LinearLayout bChangeTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // ButterKnife.bind has already attached the switch listeners, so these calls reach the
        // handlers. Each handler compares against this same stored value, so no preference changes
        // here.
        sChangeTheme.setChecked(PrefUtil.isDarkTheme());
        sChangeFingerprint.setChecked(PrefUtil.isFingerprint());
        sChangeReminder.setChecked(PrefUtil.isReminder());
        initPasswordTv();
        initPurchase();
        initReminder();
        // Below API 23 (Android 6.0, M) the dark-theme row is hidden, so the theme switch is only
        // reachable on newer systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bChangeTheme.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.b_change_theme)
    public void onClickChangeTheme() {
        // Flips the switch rather than the preference; onCheckChangeTheme then does the saving and
        // the restart.
        sChangeTheme.setChecked(!PrefUtil.isDarkTheme());
    }

    @OnCheckedChanged(R.id.s_change_theme)
    public void onCheckChangeTheme(boolean dark) {
        // Example: if the switch is set to true while isDarkTheme already returns true, nothing is
        // saved and no restart is scheduled.
        if (PrefUtil.isDarkTheme() != dark) {
            PrefUtil.setDarkTheme(dark);
            PrefUtil.setRestart(true);
            restart();
        }
    }

    @OnClick(R.id.b_color_of_theme)
    public void onClickColorOfTheme() {
        // The dialog hands back the chosen color as an integer. Storing it follows the same store,
        // flag and restart path as the dark-theme switch.
        new DialogThemeColors(this, integer -> {
            PrefUtil.setThemeColor(integer);
            PrefUtil.setRestart(true);
            restart();
        });
    }

    @OnClick(R.id.b_dropbox)
    public void onClickDropbox() {
        startActivity(new Intent(this, DropBoxActivity.class));
    }

    @OnClick(R.id.b_pdf)
    public void onClickPdf() {
        // Checks run in order. Unpurchased users go to the purchase screen, purchased users
        // without storage write permission are asked for it, and only then is the PDF export
        // confirmed.
        if (!PrefUtil.isPurchased()) {
            startActivity(new Intent(this, PurchaseActivity.class));
        } else if (!PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The callback is this same method, so running it repeats all three checks from the
            // top.
            PermissionUtil.request(this, this::onClickPdf, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.q_create_pdf)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.yes, (dialog, which) ->
                            ExportWorker.Companion.start(null, true))
                    .show();
        }
    }

    @OnClick(R.id.b_password)
    public void onClickPassword() {
        // Opened for a result so onActivityResult can refresh the title and fingerprint row after
        // the password screen returns OK.
        startActivityForResult(new Intent(this, EditPasswordActivity.class), PASSWORD);
    }

    private void initPasswordTv() {
        // A null password means none is set, so the row offers creation and fingerprint unlock is
        // hidden. With a password, the fingerprint row shows only when FingerPrintManager reports
        // it is enabled.
        if (PrefUtil.getPassword() == null) {
            tvPasswordTitle.setText(R.string.create_password);
            bFingerprint.setVisibility(View.GONE);
        } else {
            tvPasswordTitle.setText(R.string.remove_password);
            if (new FingerPrintManager(this, null).isEnabled()) {
                bFingerprint.setVisibility(View.VISIBLE);
            } else {
                bFingerprint.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.b_fingerprint)
    public void onClickFingerprint() {
        sChangeFingerprint.setChecked(!PrefUtil.isFingerprint());
    }

    @OnCheckedChanged(R.id.s_change_fingerprint)
    public void onCheckFingerprint(boolean on) {
        // Saves only on a real change, so the setChecked call in onCreate writes nothing.
        if (PrefUtil.isFingerprint() != on) {
            PrefUtil.setFingerprint(on);
        }
    }

    @OnClick(R.id.b_reminder)
    public void onClickReminder() {
        sChangeReminder.setChecked(!PrefUtil.isReminder());
    }

    @OnCheckedChanged(R.id.s_change_reminder)
    public void onCheckReminder(boolean on) {
        // Turning off clears the preference and cancels the reminder at once. Turning on is
        // deferred until a time is picked, so the preference stays false while the picker is open.
        if (PrefUtil.isReminder() != on) {
            if (PrefUtil.isReminder()) {
                PrefUtil.setReminder(false);
                new NotificationHelper(this).cancelReminder();
            } else {
                final Calendar calendar = Calendar.getInstance();
                // The picker starts at the stored time. Only the hour and minute are replaced
                // later, so the other calendar fields of the stored value are kept.
                calendar.setTimeInMillis(PrefUtil.getReminderTime());
                TimePickerDialog dialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);

                    // The time is stored before initReminder, so the hint shows the newly picked
                    // time.
                    PrefUtil.setReminderTime(calendar.getTimeInMillis());
                    initReminder();
                    PrefUtil.setReminder(true);
                    NotificationHelper helper = new NotificationHelper(this);
                    helper.initReminder();
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                // Closing the picker without a time leaves the preference false, so the switch is
                // turned back off; onCheckReminder then sees false equal to the stored false and
                // does nothing. After a pick, setReminder(true) has already run and the switch
                // stays on.
                dialog.setOnCancelListener(dialog1 -> {
                    if (!PrefUtil.isReminder()) {
                        sChangeReminder.setChecked(false);
                    }
                });
                dialog.setOnDismissListener(dialog1 -> {
                    if (!PrefUtil.isReminder()) {
                        sChangeReminder.setChecked(false);
                    }
                });
                dialog.show();
            }
        }
    }

    private void initReminder() {
        // Builds the hint from the stored reminder time, formatted by StringUtil.getTime and
        // placed into the reminder_hint string.
        Date date = new Date(PrefUtil.getReminderTime());
        tvReminderHint.setText(String.format(Locale.getDefault(),
                getString(R.string.reminder_hint), StringUtil.getTime(date)));
    }

    @OnClick(R.id.b_premium)
    @SuppressWarnings("unused")
    public void onClickPurchase() {
        startActivityForResult(new Intent(this, PurchaseActivity.class), PURCHASE);
    }

    private void initPurchase() {
        // Only ever hides the premium row; nothing here makes it visible again.
        if (PrefUtil.isPurchased()) {
            bPremium.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.b_google_play)
    public void onClickGooglePlay() {
        // Tries the store app's market URI first. If no app handles it, the catch opens the web
        // store page for the same package id.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @OnClick(R.id.b_letter)
    public void onClickLetter() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to mail apps. If no app can take it, a
        // generic error toast is shown instead of crashing.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@diary.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Personal Diary Support");

        try {
            startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Although we have Sharedpreferences we need to close
     * and open the same view to change colors scheme of app.
     */
    private void restart() {
        // Runs 500 ms later on the main thread. The program's screen starts again in the new
        // scheme and, seeing the restart flag, opens settings again.
        new Handler().postDelayed(() -> {
            // Runs inside the delayed task, just before the app is rebuilt.
            App.getApp().skipCheck();
            // Re-initialises ThemeUtil after the callers have written the new theme preferences.
            ThemeUtil.INSTANCE.init();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so every screen is
            // rebuilt in the new scheme, not only this one.
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }, 500);
    }

    /**
     * The annotation makes the back image button run the normal back handling, the same as the
     * system back key.
     */
    @Override
    @OnClick(R.id.ib_back)
    @SuppressWarnings("unused")
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled edit, leaves the rows as they are.
        if (requestCode == PASSWORD && resultCode == RESULT_OK) {
            initPasswordTv();
        }
        if (requestCode == PURCHASE && resultCode == RESULT_OK) {
            initPurchase();
        }
    }
}

/*
 * Shows a lock screen that unlocks when the digits typed on its keypad equal the stored password
 * or when fingerprint recognition succeeds. Key taps append a digit to tvPassword, and every text
 * change is compared with the password read once in onCreate; fingerprint callbacks only swap the
 * icon until success. Both paths end in done(), which finishes this screen and may open the
 * activity named in the launching intent.
 */
package dmytro.palamarchuk.diary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.util.FingerPrintManager;
import dmytro.palamarchuk.diary.util.ImageSizeUtil;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

public class PasswordActivity extends BaseCompatActivity implements FingerPrintManager.Callback {
    /**
     * ACTIVITY_NAME carries a fully qualified class name to start after unlocking; that activity
     * receives KEY_PASS_DONE set to true.
     */
    public static final String ACTIVITY_NAME     = "ACTIVITY_NAME";
    public static final String REQUEST_PASS      = "REQUEST_PASS";
    public static final String KEY_PASS_DONE     = "KEY_PASS_DONE";

    @BindView(R.id.tv_password) TextView  tvPassword;
    @BindView(R.id.iv_fingerprint) ImageView ivFingerprint;

    private FingerPrintManager fingerPrintManager;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipPass = true;
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        // The password is read once, so a change to the stored value while this screen is open is
        // not seen; if it is null, no typed text matches in onTextChange.
        password = PrefUtil.getPassword();
        tvPassword.setHint(R.string.input_password);

        ImageSizeUtil.init(this);

        // The fingerprint manager exists only when the preference enables it, which is why
        // onResume and onDestroy null-check it.
        if (PrefUtil.isFingerprint()) {
            fingerPrintManager = new FingerPrintManager(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, so fingerprint listening restarts each time the screen
        // returns to the foreground.
        if (fingerPrintManager != null)
            fingerPrintManager.init();
    }

    @OnClick({R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9})
    public void onClickKeypad(ViewGroup vg) {
        String pass = tvPassword.getText().toString();
        // Input stops growing at 16 characters; the digit is the text of the key's first child, so
        // pressing key 7 when the display holds "123" gives "1237".
        if (pass.length() < 16)
            tvPassword.setText(String.format("%s%s", pass, ((TextView)vg.getChildAt(0)).getText()));
    }

    @OnClick(R.id.b_backspace)
    public void onClickBackSpace() {
        String pass = tvPassword.getText().toString();
        if (pass.length() > 0)
            tvPassword.setText(pass.substring(0, pass.length()-1));
    }

    @OnLongClick(R.id.b_backspace)
    public boolean onLongClickBackSpace() {
        tvPassword.setText("");
        return true;
    }

    @OnTextChanged(R.id.tv_password)
    public void onTextChange(CharSequence text) {
        // The full text is compared on each change with no confirm step, so a password of "1234"
        // unlocks the moment the fourth digit is typed.
        if (text.toString().equals(password)) {
            setResult(RESULT_OK);
            done();
        }
    }

    private void done() {
        App.getApp().setCheckName(this);
        finish();
        // The extra is still readable after finish(), which only schedules the close; an unknown
        // class name is printed as a stack trace and nothing is started.
        String actName = getIntent().getStringExtra(ACTIVITY_NAME);
        if (actName != null) {
            try {
                startActivity(new Intent(this, Class.forName(actName))
                        .putExtra(KEY_PASS_DONE, true));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (fingerPrintManager != null)
            fingerPrintManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this screen together with the activities below it in the task, so
        // back leaves the app rather than revealing the screen behind the lock.
        finishAffinity();
    }

    @Override
    public void onFpStart() {
        ivFingerprint.setImageResource(R.drawable.ic_fingerprint_pass);
    }

    @Override
    public void onFpFailed() {
        ivFingerprint.setImageResource(R.drawable.ic_fingerprint_error);
    }

    @Override
    public void onFpSuccesses() {
        ivFingerprint.setImageResource(R.drawable.ic_fingerprint_success);
        setResult(RESULT_OK);
        done();
    }
}

/*
 * PIN-style screen that either sets a new password or removes the existing one, depending on
 * whether PrefUtil holds a password when the screen opens. Digits come from an on-screen keypad
 * and go into a text view capped at 8 characters. Setting a password takes two Done presses: the
 * first accepts an entry of 4 to 8 digits and asks for it again, and the second saves it only if
 * both entries match. Removing takes one matching entry. After either change PassLockManager is
 * re-initialized and the screen finishes with RESULT_OK.
 */
package dmytro.palamarchuk.diary.activities.settings;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.common.managers.PassLockManager;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;

public class EditPasswordActivity extends BaseCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_password)
    TextView tvPassword;


    /**
     * Set once in onCreate. password starts as the stored password when removing, or as null when
     * creating, and while creating it then holds the first entry until that entry is confirmed.
     */
    private boolean creating;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        ButterKnife.bind(this);
        password = PrefUtil.getPassword();
        creating = (password == null);

        if (creating) {
            tvTitle.setText(R.string.new_password);
        } else {
            tvTitle.setText(R.string.remove_password);
        }
        tvPassword.setHint(R.string.input_password);
    }

    @OnClick({R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9})
    public void onClickKeypad(ViewGroup viewGroup) {
        String p = tvPassword.getText().toString();
        if (p.length() < 8) {
            tvPassword.setText(p + ((TextView) viewGroup.getChildAt(0)).getText());
        }
    }

    @OnClick(R.id.b_backspace)
    public void onClickBackSpace() {
        String p = tvPassword.getText().toString();
        if (p.length() > 0) {
            tvPassword.setText(p.substring(0, p.length() - 1));
        }
    }

    @OnLongClick(R.id.b_backspace)
    public boolean onLongClickBackSpace() {
        tvPassword.setText("");
        return true;
    }

    @OnClick(R.id.ib_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.b_done)
    public void onClickDone() {
        // While creating, a null password means this is the first entry. Once that entry is
        // accepted, password is no longer null, so the next press goes to the confirmation branch.
        if (creating && password == null) {
            if (tvPassword.length() < 4 || tvPassword.length() > 8) {
                Toast.makeText(this, R.string.password_valid, Toast.LENGTH_SHORT).show();
            } else {
                password = tvPassword.getText().toString();
                tvPassword.setText("");
                tvPassword.setHint(R.string.repeat_password);
            }
        } else if (creating) {
            if (tvPassword.length() < 4 || tvPassword.length() > 8) {
                Toast.makeText(this, R.string.password_valid, Toast.LENGTH_SHORT).show();
            } else {
                String p = tvPassword.getText().toString();
                if (password.equals(p)) {
                    PrefUtil.setPassword(p);
                    // The app lock keeps the password it loaded; it takes the new one now.
                    PassLockManager.Companion.getManager().init();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(this, R.string.password_is_invalid, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Removal compares the entry with the stored password and does no length check; on a
            // mismatch the password stays in place.
            String p = tvPassword.getText().toString();
            if (password.equals(p)) {
                PrefUtil.setPassword(null);
                PassLockManager.Companion.getManager().init();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, R.string.password_is_invalid, Toast.LENGTH_SHORT).show();
            }
        }
    }

}

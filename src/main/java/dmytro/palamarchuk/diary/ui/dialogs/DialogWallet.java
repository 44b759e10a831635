/*
 * Edits a wallet's income and expenses in a title-less dialog that shows itself as soon as it is
 * built. Text typed into either field is parsed into the dialog's own Wallet on every change, and
 * income minus expenses is shown live, green or red when negative. Save dismisses the dialog and
 * hands that Wallet to the callback. Views, colors and handlers are attached through ButterKnife,
 * so the layout must contain every bound id.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Wallet;
import dmytro.palamarchuk.diary.util.KeyboardUtil;
import dmytro.palamarchuk.diary.util.StringUtil;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

public class DialogWallet extends Dialog implements EventOptionDialog {

    @BindView(R.id.et_income)
    EditText etIncome;
    @BindView(R.id.et_expenses)
    EditText etExpenses;

    @BindView(R.id.ib_clear_income)
    ImageButton ibClearIncome;
    @BindView(R.id.ib_clear_expenses)
    ImageButton ibClearExpenses;

    @BindView(R.id.tv_result)
    TextView tvResult;

    @BindColor(R.color.text_income)
    int green;
    @BindColor(R.color.text_expenses)
    int red;

    private OnItemClick<Wallet> onSave;
    private Wallet wallet;

    public DialogWallet(@NonNull Context context, Wallet wallet, OnItemClick<Wallet> onSave) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_wallet);

        // Must come before the setText calls below, because it fills the view fields and attaches
        // the text watchers.
        ButterKnife.bind(this);
        // Assigned before setText because setting the text fires onIncome and onExpenses, which
        // parse the shown text into this wallet.
        this.wallet = new Wallet();
        this.onSave = onSave;

        etIncome.setText(StringUtil.formatWalletValue(wallet.getIncome()));
        etExpenses.setText(StringUtil.formatWalletValue(wallet.getExpenses()));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Both cancel and dismiss hide the soft keyboard that was requested visible above.
        setOnCancelListener(d -> KeyboardUtil.hideKeyboard(this));
        setOnDismissListener(d -> KeyboardUtil.hideKeyboard(this));
        show();
    }


    // VIEW

    @OnClick(R.id.ib_close)
    public void onClickClose() {
        dismiss();
    }

    @OnClick(R.id.ll_save)
    public void onClickSave() {
        // Dismissing first runs the dismiss listener, which hides the keyboard before the callback
        // gets the wallet.
        dismiss();
        onSave.onClick(wallet);
    }

    @OnClick(R.id.ib_clear_income)
    public void onClickClearIncome() {
        etIncome.setText("");
    }

    @OnClick(R.id.ib_clear_expenses)
    public void onClickClearExpenses() {
        etExpenses.setText("");
    }


    // LISTENER

    @OnTextChanged(R.id.et_income)
    public void onIncome(CharSequence s) {
        String value = s.toString();
        // The clear button shows only while the field has text; clearing fires this handler again
        // with an empty string, which hides the button and sets the value to 0.
        ibClearIncome.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
        wallet.setIncome(getValue(value));
        showResult();
    }

    @OnTextChanged(R.id.et_expenses)
    public void onExpenses(CharSequence s) {
        String value = s.toString();
        ibClearExpenses.setVisibility(value.isEmpty() ? View.GONE : View.VISIBLE);
        wallet.setExpenses(getValue(value));
        showResult();
    }


    // BIND

    private float getValue(String value) {
        // Empty and unparseable text both count as 0: "12.5" gives 12.5, while "" or "abc" gives
        // 0.
        if (value.isEmpty()) return 0;
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showResult() {
        // For income 100 and expenses 150 the result is -50, shown in red; a zero result is not
        // negative, so it is green.
        float result = wallet.getIncome() - wallet.getExpenses();
        String format = StringUtil.formatWalletResultValue(result);
        tvResult.setTextColor(result < 0F ? red : green);
        tvResult.setText(format);
    }

    // STUB

    @Override
    public void onActivityResult(int requestCode, Intent data) {

    }

    @Override
    public void reload() {

    }

}

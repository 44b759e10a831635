/*
 * Dialog for entering one value of a tracker: shows the tracker's icon, name and unit, fills in
 * the field when a value is given, and shows the clear button only while there is text. Saving
 * parses the field, dismisses the dialog, then reports the tracker id and the value through
 * OnSave; an empty field becomes null. ButterKnife binds the views and handlers. The keyboard
 * opens with the dialog and is hidden on cancel or dismiss.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.util.KeyboardUtil;
import dmytro.palamarchuk.diary.util.StringUtil;

public class DialogTracker extends Dialog implements EventOptionDialog {

	@BindView(R.id.tv_icon) TextView tvIcon;
	@BindView(R.id.tv_name) TextView tvName;
	@BindView(R.id.tv_unit) TextView tvUnit;
	@BindView(R.id.et_value) EditText etValue;
	@BindView(R.id.ib_clear) ImageButton ibClear;

	private Tracker tracker;
	private OnSave onSave;

	/**
	 * A null value leaves the field empty; a nonnull one is shown through
	 * StringUtil.formatWalletValue.
	 */
	public DialogTracker(@NonNull Context context, Tracker tracker, Float value, OnSave onSave) {
		super(context);
		requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_tracker);
		ButterKnife.bind(this);
		this.onSave = onSave;
		this.tracker = tracker;

		tvIcon.setText(tracker.getIcon());
		tvName.setText(tracker.getName());
		tvUnit.setText(tracker.getUnit());
		if (value != null)
			etValue.setText(StringUtil.formatWalletValue(value));

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setOnCancelListener(dialog -> KeyboardUtil.hideKeyboard(DialogTracker.this));
		setOnDismissListener(dialog -> KeyboardUtil.hideKeyboard(DialogTracker.this));

		show();
	}

	@OnClick(R.id.ib_close)
	public void onClickClose() {
		dismiss();
	}

	@OnClick(R.id.ll_save)
	public void onClickSave() {
		// The boxed Float type lets an empty field be saved as null.
		Float value;
		try {
			value = getValue(etValue.getText().toString());
		} catch (NumberFormatException e) {
			// Text that is not a number keeps the dialog open for correction.
			return;
		}
		// E.g. "2.5" saves 2.5f and "" saves null; in both cases the dismiss comes before the
		// callback.
		dismiss();
		onSave.save(tracker.getId(), value);
	}

	@OnClick(R.id.ib_clear)
	public void onClickClear() {
		etValue.setText("");
	}

	@OnTextChanged(R.id.et_value)
	public void onIncome(CharSequence s) {
		String text = s.toString();
		// Runs on every edit, including the fill-in in the constructor, because binding happens
		// first, and the setText("") from the clear button.
		ibClear.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);

	}

	@Override
	public void reload() {

	}

	@Override
	public void onActivityResult(int requestCode, Intent data) {

	}

	/**
	 * Float.parseFloat trims surrounding whitespace, so text of only spaces is not empty here but
	 * still throws NumberFormatException.
	 */
	private Float getValue(String text) {
		if (text.isEmpty())
			return null;
		else
			return Float.parseFloat(text);
	}

	public interface OnSave {

		void save(int trackerId, Float value);
	}
}

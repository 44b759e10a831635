/*
 * Shows a delete confirmation alert as soon as it is constructed; Cancel only closes it, and only
 * Yes runs the onAction callback.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.util.interfaces.Click;

public class DialogDelete {

	public DialogDelete(Context context, Click onAction) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setMessage(R.string.delete_q)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.yes, (dialog, which) -> onAction.onClick());
		builder.show();
	}
}

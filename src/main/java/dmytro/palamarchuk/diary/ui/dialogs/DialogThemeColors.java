/*
 * Shows theme colours in a five-column grid, with the colour from PrefUtil.getThemeColor marked,
 * and uses ButterKnife to bind the list and the close button. Choosing a colour dismisses the
 * dialog and then passes the chosen value to the caller.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.ThemeColorsAdapter;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

public class DialogThemeColors extends Dialog {

	@BindView(R.id.rv_colors) RecyclerView rvColors;

	public DialogThemeColors(@NonNull Context context, OnItemClick<Integer> onItemClick) {
		super(context);
		requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_colors);
		// Binding must follow setContentView, because the views are looked up in the window's
		// content.
		ButterKnife.bind(this);

		rvColors.setLayoutManager(new GridLayoutManager(context, 5));

		ThemeColorsAdapter adapter = new ThemeColorsAdapter();
		rvColors.setAdapter(adapter);

		adapter.setChooseColor(PrefUtil.getThemeColor());
		adapter.setOnChangeColorIndex(integer -> {
			// Dismissing before the callback means the dialog is already closed when the caller
			// reacts.
			dismiss();
			onItemClick.onClick(integer);
		});
		show();
	}

	@OnClick(R.id.ib_close)
	public void onClickClose(){
		dismiss();
	}
}

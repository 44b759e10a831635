/*
 * Base for the list-picker dialogs: builds a title-less dialog with a transparent window from the
 * dialog_list layout, sets its icon and title, and makes the close button dismiss it. The
 * with_search flag chooses one of two layouts. One has a search field with clear and add buttons
 * exposed as protected fields. The other has a tappable add row whose action comes from
 * setAddClick. Each subclass fills recyclerView with its own adapter and calls show itself.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.util.interfaces.Click;

public abstract class BaseListDialog extends Dialog implements EventOptionDialog {

    protected EditText etSearch;
    protected ImageButton ibAdd, ibClearRequest;
    protected RecyclerView recyclerView;
    /**
     * The add row reads this field only when it is tapped, so subclasses can set it after super
     * returns.
     */
    private Click addClick;

    public void setAddClick(Click addClick) {
        this.addClick = addClick;
    }

    public BaseListDialog(@NonNull Context context, int iconId, int titleId, int hintId, boolean with_search) {
        super(context);
        // requestWindowFeature must run before setContentView, or the platform throws once content
        // has been added.
        requestWindowFeature(DialogFragment.STYLE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_list);

        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivIcon.setImageResource(iconId);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(titleId);

        View ibClose = findViewById(R.id.ib_close);
        ibClose.setOnClickListener(v -> dismiss());

        recyclerView = (RecyclerView) findViewById(R.id.list);

        // With search, the add row is hidden and etSearch, ibClearRequest and ibAdd are bound;
        // without it those fields stay null, so subclasses passing false must not use them.
        if (with_search) {
            findViewById(R.id.line_add).setVisibility(View.GONE);
            findViewById(R.id.ll_add).setVisibility(View.GONE);

            etSearch = (EditText) findViewById(R.id.et_find_request);
            ibClearRequest = (ImageButton) findViewById(R.id.ib_clear_request);

            ibAdd = (ImageButton) findViewById(R.id.ib_add);

            etSearch.setHint(hintId);

            // Puts a bottom margin the size of date_round_radius under the list; the cast requires
            // the list's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.setMargins(0, 0, 0,
                    context.getResources().getDimensionPixelSize(R.dimen.date_round_radius));

        } else {
            TextView tvAddButtonTitle = (TextView) findViewById(R.id.tv_add_button_title);
            tvAddButtonTitle.setText(hintId);

            findViewById(R.id.line_search).setVisibility(View.GONE);
            findViewById(R.id.ll_search).setVisibility(View.GONE);

            findViewById(R.id.ll_add).setOnClickListener(v -> addClick.onClick());
        }
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {

    }
}

/*
 * Shows one tag in a drawer list as a checkable row. bind fills in the tag and its checked state.
 * Tapping the row or the box toggles the checkbox, and each change of state is reported to the
 * check callback, which can refuse a check. The more button opens an edit/delete menu that reports
 * 2 and the tag id to the menu callback. All callbacks read the id and name left by the latest
 * bind.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import android.content.Context;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.drawer.util.ItemCheckCallback;
import dmytro.palamarchuk.diary.adapters.drawer.util.ItemMenuCallback;
import dmytro.palamarchuk.diary.database.models.Tag;

public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ItemMenuCallback itemMenuCallback;
    private ItemCheckCallback itemCheckCallback;

    private int id;
    private String name;

    @BindView(R.id.cb_checker)
    CheckBox cbChecker;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ib_more)
    ImageButton ibMore;

    public TagViewHolder(LayoutInflater lInflater,
                         ViewGroup parent,
                         ItemMenuCallback itemMenuCallback,
                         ItemCheckCallback itemCheckCallback) {
        super(lInflater.inflate(R.layout.drawer_row_tag, parent, false));
        this.itemMenuCallback = itemMenuCallback;
        this.itemCheckCallback = itemCheckCallback;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routed through the checkbox so that a row tap and a box tap take the same path: the
        // toggle fires onCheck.
        cbChecker.performClick();
    }

    @OnCheckedChanged(R.id.cb_checker)
    public void onCheck(boolean check) {
        // When the callback returns false the box is unchecked, and that change fires onCheck
        // again with false. Example: tapping an unchecked tag calls the callback with true; if it
        // returns false, the box reverts and the callback is then called with false.
        if (!itemCheckCallback.onCheck(2, id, name, check))
            cbChecker.setChecked(false);
    }

    public void bind(Tag tag, boolean checked) {
        // id and name are set before setChecked because setChecked calls onCheck whenever the
        // state changes, and that call must report this tag, not the one the holder showed before.
        id = tag.getId();
        name = tag.getName();
        cbChecker.setChecked(checked);
        tvName.setText(name);
        tvCount.setText(String.valueOf(tag.getCount()));

        // The else is needed because holders are reused. Only ibMore is hidden here, as this row
        // has no icon view.
        if (id == 1) {
            ibMore.setVisibility(View.INVISIBLE);
        } else {
            ibMore.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ib_more)
    public void onClickMore(View iv) {
        Context context = iv.getContext();
        PopupMenu popup = new PopupMenu(context, iv);
        popup.inflate(R.menu.item_more_menu);
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.edit:
                    itemMenuCallback.onEditItem(2, id);
                    break;
                case R.id.delete:
                    itemMenuCallback.onDeleteItem(2, id);
                    break;
            }
            return true;
        });
        popup.show();
    }
}

/*
 * Drawer row for one folder, showing a colour dot, the name, the event count and an overflow menu.
 * bind stores the folder's id and name in the holder, and row taps and menu choices report those
 * stored values, not the Folder object. A row tap passes them to the FilterCallback, and edit or
 * delete passes the id to the ItemMenuCallback. hideDetails removes the count and the menu.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import android.content.Context;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.EventsFilterAdapter;
import dmytro.palamarchuk.diary.adapters.drawer.util.ItemMenuCallback;
import dmytro.palamarchuk.diary.database.models.Folder;
import dmytro.palamarchuk.diary.util.FoldersUtil;

public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.v_color)
    ImageView color;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ib_more)
    ImageButton ibMore;

    /**
     * Set by bind and read by onClick and the popup menu. They stay 0 and null until the first
     * bind.
     */
    private int id;
    private String name;

    private ItemMenuCallback itemMenuCallback;
    private EventsFilterAdapter.FilterCallback filterCallback;

    /**
     * This constructor only binds the views. Callbacks and the row click listener are set by the
     * four-argument constructor.
     */
    public FolderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * this(...) binds the views first, and then the whole row becomes the click target.
     */
    public FolderViewHolder(LayoutInflater inflater, ViewGroup parent, ItemMenuCallback itemMenuCallback, EventsFilterAdapter.FilterCallback filterCallback) {
        this(inflater.inflate(R.layout.drawer_row_folder, parent, false));
        this.itemMenuCallback = itemMenuCallback;
        this.filterCallback = filterCallback;
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // type 1 = folder
        this.filterCallback.check(1, id, name, true);
    }

    /**
     * Menu visibility is set in two steps: the id test picks INVISIBLE or VISIBLE, then
     * hideDetails overrides it with GONE. For example, id 5 with hideDetails false shows the
     * tinted circle, the menu button and the count. Id 1 with hideDetails true shows no colour and
     * hides both the count and the menu.
     */
    public void bind(Folder folder, boolean hideDetails) {
        this.id = folder.getId();
        this.name = folder.getName();

        // folder with id 1 is the default one: no color and no menu
        if(id == 1){
            // Clearing the bitmap keeps a recycled holder from still showing another folder's
            // circle.
            this.color.setImageBitmap(null);
        }else {
            this.color.setImageResource(R.drawable.bc_circle);
            this.color.setImageTintList(FoldersUtil.getColorStateList(folder.getColor()));
        }

        this.tvName.setText(folder.getName());

        if(id == 1){
            // INVISIBLE keeps the button's space in the row, unlike the GONE used for hideDetails.
            this.ibMore.setVisibility(View.INVISIBLE);
        }else {
            this.ibMore.setVisibility(View.VISIBLE);
        }

        if (hideDetails) {
            this.tvCount.setVisibility(View.GONE);
            this.ibMore.setVisibility(View.GONE);
        } else {
            // The count text is updated only when details are shown.
            this.tvCount.setText(String.valueOf(folder.getCount()));
        }
    }

    @OnClick(R.id.ib_more)
    public void onClickMore(View view) {
        Context context = view.getContext();
        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(R.menu.item_more_menu);
        // Both menu actions pass 1 as the item type, the same value the row tap uses, together
        // with the id captured at the last bind.
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.edit:
                    itemMenuCallback.onEditItem(1, id);
                    break;
                case R.id.delete:
                    itemMenuCallback.onDeleteItem(1, id);
                    break;
            }
            return true;
        });
        popup.show();
    }
}

/*
 * Shows one place in a drawer list. bind copies a Place's id, name and count into the row. A tap
 * on the row asks the filter callback to apply that place, and the more button opens an
 * edit/delete menu that reports to the menu callback. Both click paths read the id and name stored
 * by the latest bind, so bind must run before the row is clicked; both pass 3 as the first
 * argument.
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
import dmytro.palamarchuk.diary.database.models.Place;

public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ItemMenuCallback itemMenuCallback;
    private EventsFilterAdapter.FilterCallback filterCallback;

    private int id;
    private String name;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ib_more)
    ImageButton ibMore;

    /**
     * Only binds the views and sets no callbacks or row click listener; the inflating constructor
     * adds those after chaining here.
     */
    public PlaceViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public PlaceViewHolder(LayoutInflater lInflater,
                           ViewGroup parent,
                           ItemMenuCallback itemMenuCallback,
                           EventsFilterAdapter.FilterCallback filterCallback) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        this(lInflater.inflate(R.layout.drawer_row_place, parent, false));
        this.itemMenuCallback = itemMenuCallback;
        this.filterCallback = filterCallback;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The last argument is always true here, while the tag row passes its checkbox state
        // instead.
        filterCallback.check(3, id, name, true);
    }

    public void bind(Place place) {
        id = place.getId();
        name = place.getName();
        tvName.setText(place.getName());

        // Both branches set visibility because holders are reused; without the else, a row
        // recycled from id 1 would keep its hidden button and icon. INVISIBLE keeps the space, so
        // names stay aligned.
        if (id == 1) {
            ibMore.setVisibility(View.INVISIBLE);
            ivIcon.setVisibility(View.INVISIBLE);
        } else {
            ibMore.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.VISIBLE);
        }

        // Converted to a String because setText(int) would treat the count as a string resource
        // id.
        tvCount.setText(String.valueOf(place.getCount()));
    }

    @OnClick(R.id.ib_more)
    public void onClickMore(View iv) {
        Context context = iv.getContext();
        PopupMenu popup = new PopupMenu(context, iv);
        popup.inflate(R.menu.item_more_menu);
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.edit:
                    itemMenuCallback.onEditItem(3, id);
                    break;
                case R.id.delete:
                    itemMenuCallback.onDeleteItem(3, id);
                    break;
            }
            // Returning true marks the menu click as consumed, including for items other than edit
            // and delete, which do nothing.
            return true;
        });
        popup.show();
    }
}

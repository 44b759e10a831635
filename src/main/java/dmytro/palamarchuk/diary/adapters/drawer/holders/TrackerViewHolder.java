/*
 * Shows one tracker in a drawer list. bind puts its icon text, name and count into the row. A row
 * tap asks the filter callback to apply that tracker, with 4 as the first argument. The more
 * button opens an edit/delete menu that reports 4 and the tracker id. Both click paths read the id
 * and name from the latest bind.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.EventsFilterAdapter;
import dmytro.palamarchuk.diary.adapters.drawer.util.ItemMenuCallback;
import dmytro.palamarchuk.diary.database.models.Tracker;

public class TrackerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ItemMenuCallback itemMenuCallback;
    private EventsFilterAdapter.FilterCallback filterCallback;

    private int id;
    private String name;

    @BindView(R.id.tv_icon)
    TextView tvIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ib_more)
    ImageButton ibMore;

    private ColorStateList trackerColorBg;

    public TrackerViewHolder(LayoutInflater lInflater,
                             ViewGroup parent,
                             ItemMenuCallback itemMenuCallback,
                             EventsFilterAdapter.FilterCallback filterCallback,
                             ColorStateList trackerColorBg) {
        super(lInflater.inflate(R.layout.drawer_row_tracker, parent, false));
        this.itemMenuCallback = itemMenuCallback;
        this.filterCallback = filterCallback;
        this.trackerColorBg = trackerColorBg;
        // Views must be bound here, before bind or any click handler touches them; itemView is
        // available only after super has run.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Always passes true; no path in this holder passes false.
        filterCallback.check(4, id, name, true);
    }

    public void bind(Tracker tracker) {
        id = tracker.getId();
        // The else resets visibility for reused holders; otherwise a row reused after id 1 would
        // keep its button hidden.
        if (id == 1) {
            ibMore.setVisibility(View.INVISIBLE);
        } else {
            ibMore.setVisibility(View.VISIBLE);
        }
        name = tracker.getName();
        // The icon is shown as text in a TextView rather than as an image.
        tvIcon.setText(tracker.getIcon());
        // Alpha is reset to fully opaque on every bind, so a reused view does not keep any alpha
        // it carried before.
        tvIcon.setAlpha(1);
        tvName.setText(tracker.getName());
        // String.valueOf avoids setText(int), which would look up the count as a resource id.
        tvCount.setText(String.valueOf(tracker.getCount()));
    }

    @OnClick(R.id.ib_more)
    public void onClickMore(View iv) {
        Context context = iv.getContext();
        PopupMenu popup = new PopupMenu(context, iv);
        popup.inflate(R.menu.item_more_menu);
        popup.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.edit:
                    itemMenuCallback.onEditItem(4, id);
                    break;
                case R.id.delete:
                    itemMenuCallback.onDeleteItem(4, id);
                    break;
            }
            // Returning true marks the click as handled for any item; items other than edit and
            // delete do nothing.
            return true;
        });
        popup.show();
    }
}

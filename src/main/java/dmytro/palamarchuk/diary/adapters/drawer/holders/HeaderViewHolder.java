/*
 * Collapsible section header in the drawer, with an icon, a title, optional sort and add buttons,
 * and an arrow that shows whether the section is open. Expanded state lives in the
 * HeaderHolderCallback, not in the holder. A tap on the row or the arrow reports the adapter
 * position, then asks the callback for the new state and animates the arrow to match. Sort and add
 * go to the OnHeaderClick given in bind, so bind must run before those buttons are used.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.drawer.util.DrawerHeader;
import dmytro.palamarchuk.diary.adapters.drawer.util.HeaderHolderCallback;
import dmytro.palamarchuk.diary.adapters.drawer.util.OnHeaderClick;
import dmytro.palamarchuk.diary.adapters.drawer.util.SortUtil;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_add)
    ImageButton ibAdd;
    @BindView(R.id.ib_sort)
    ImageButton ibSort;
    @BindView(R.id.ib_arrow)
    ImageButton ibArrow;

    /**
     * Fixed for the holder's whole life. onHeaderClick, by contrast, is replaced on every bind,
     * because a reused holder can show another section.
     */
    private final HeaderHolderCallback callback;
    private OnHeaderClick onHeaderClick;

    public HeaderViewHolder(LayoutInflater inflater, ViewGroup parent, HeaderHolderCallback callback) {
        super(inflater.inflate(R.layout.drawer_row_header, parent, false));
        ButterKnife.bind(this, itemView);
        this.callback = callback;
        // Tapping anywhere on the row acts the same as tapping the arrow.
        itemView.setOnClickListener(v -> onClickArrow());
    }

    @OnClick(R.id.ib_sort)
    public void onClickSort(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.inflate(R.menu.sort_menu);
        popupMenu.setOnMenuItemClickListener(item -> {
            // SortUtil maps the chosen menu item id to the sort type handed to the listener.
            onHeaderClick.onSort(SortUtil.getTypeById(item.getItemId()));
            return true;
        });
        popupMenu.show();
    }

    @OnClick(R.id.ib_add)
    public void onClickAdd() {
        onHeaderClick.onAdd();
    }

    @OnClick(R.id.ib_arrow)
    public void onClickArrow() {
        // callback.onClick must run before isExpanded, so the animation reflects the state after
        // the toggle rather than before it.
        int position = getAdapterPosition();
        callback.onClick(position);
        if (callback.isExpanded(position)) animateExpand();
        else animateCollapse();
    }

    /**
     * Swaps to the down-arrow icon, then rotates it from 90 to 0 degrees about its centre over 300
     * ms. setFillAfter keeps the final frame. setRotation(0) clears any static rotation, so only
     * the animation turns the icon.
     */
    private void animateExpand() {
        ibArrow.setImageResource(R.drawable.ic_down_arrow);
        ibArrow.setRotation(0);
        RotateAnimation rotate = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        ibArrow.setAnimation(rotate);
    }

    /**
     * Swaps to the plain arrow and rotates it from 270 to 360 degrees, the same turn as -90 to 0,
     * so it ends with no rotation. Duration and fill match animateExpand.
     */
    private void animateCollapse() {
        ibArrow.setImageResource(R.drawable.ic_arrow);
        ibArrow.setRotation(0);
        RotateAnimation rotate = new RotateAnimation(270, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        ibArrow.setAnimation(rotate);
    }

    /**
     * Sets the arrow icon without animation, so a rebound header matches the expanded flag
     * immediately instead of replaying a turn.
     */
    public void bind(DrawerHeader drawerHeader, boolean expanded, OnHeaderClick onHeaderClick) {
        this.onHeaderClick = onHeaderClick;
        ivIcon.setImageResource(drawerHeader.getIconId());
        tvTitle.setText(drawerHeader.getName());
        if (expanded) ibArrow.setImageResource(R.drawable.ic_down_arrow);
        else ibArrow.setImageResource(R.drawable.ic_arrow);
        // headers of type 0 have no sort and add buttons
        if (drawerHeader.getType() == 0) {
            ibSort.setVisibility(View.GONE);
            ibAdd.setVisibility(View.GONE);
        } else {
            ibSort.setVisibility(View.VISIBLE);
            ibAdd.setVisibility(View.VISIBLE);
        }
    }
}

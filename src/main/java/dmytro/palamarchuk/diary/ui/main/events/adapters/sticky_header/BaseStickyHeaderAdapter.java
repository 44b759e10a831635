package dmytro.palamarchuk.diary.ui.main.events.adapters.sticky_header;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter side of the sticky header decoration. Items that return the same header id share one
 * header.
 */
public interface BaseStickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Return CustomStickyHeaderDecoration.NO_HEADER_ID (-1) for items that get no header.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);
    void onBindHeaderViewHolder(T viewholder, int position);

    /**
     *
     * @param position current position between header views
     * @return true to update header view
     */
    boolean needToUpdate(int position);
}

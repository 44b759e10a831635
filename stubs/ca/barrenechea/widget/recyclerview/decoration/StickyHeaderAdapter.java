package ca.barrenechea.widget.recyclerview.decoration;

import androidx.recyclerview.widget.RecyclerView;

import dmytro.palamarchuk.diary.ui.main.events.adapters.sticky_header.BaseStickyHeaderAdapter;

/**
 * Stand-in for header-decor's StickyHeaderAdapter (ca.barrenechea.header-decor, not served by
 * Maven): the adapter side of StickyHeaderDecoration, with its three members (getHeaderId,
 * onCreateHeaderViewHolder, onBindHeaderViewHolder) taken from the project's own
 * BaseStickyHeaderAdapter. As in header-decor, a cached header is rebuilt only after
 * clearHeaderCache.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> extends BaseStickyHeaderAdapter<T> {

    @Override
    default boolean needToUpdate(int position) {
        return false;
    }
}

/*
 * Draws section headers over a RecyclerView and keeps the current section's header pinned at the
 * top until the next section's header pushes it off. The adapter gives a header id for each
 * position. getItemOffsets reserves space above the first item of each id run, and onDrawOver
 * paints one header per run of visible children, with getHeaderTop working out the pinned and
 * pushed positions. getHeader creates, binds, measures and lays out holders once per id and keeps
 * them in a cache that both passes share. onDrawOver stores each drawn position as view
 * translation so findHeaderViewUnder can hit-test headers.
 */
package dmytro.palamarchuk.diary.ui.main.events.adapters.sticky_header;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import dmytro.palamarchuk.diary.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sticky Header Item Decoration for the Recycler View.
 *
 * It create new header views using onCreateHeaderViewHolder and onBindHeaderViewHolder in adapter
 * and stick them to a top of the recyclerview
 */
public class CustomStickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * The adapter returns this header id for a position that has no header, and hasHeader compares
     * against it.
     */
    public final static long NO_HEADER_ID = -1L;

    private BaseStickyHeaderAdapter mAdapter;
    /**
     * Header holders keyed by header id, so every position in one run shares the holder bound for
     * whichever position created it; an entry stays until needToUpdate evicts it or
     * clearHeaderCache runs.
     */
    private Map<Long, RecyclerView.ViewHolder> mHeaderCache;

    /**
     * When true the header takes no layout space: the offset is 0 and the header is drawn over the
     * top of its item instead of above it.
     */
    private boolean mRenderInline;


    public CustomStickyHeaderDecoration(BaseStickyHeaderAdapter adapter) {
        // Defaults to non-inline mode, so each header run gets its own reserved space.
        this(adapter, false);
    }

    public CustomStickyHeaderDecoration(BaseStickyHeaderAdapter adapter, boolean renderInline) {
        this.mAdapter = adapter;
        this.mHeaderCache = new HashMap<>();

        this.mRenderInline = renderInline;
    }


    /**
     * Clear the cached header views
     */
    public void clearHeaderCache() {
        // After this, the next layout or draw pass creates, binds and measures a new holder for
        // each id it meets.
        mHeaderCache.clear();
    }

    /**
     * Returns the header view from cache. Create and measure it if it is not cached.
     * @return header view
     */
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = mAdapter.getHeaderId(position);

        LogUtil.INSTANCE.log("DEBUG_LS: getHeader: position: " + position + ", key: " + key, false);
        // Evicting before the lookup sends control to the branch below, which rebuilds and rebinds
        // the holder for this id.
        if (mAdapter.needToUpdate(position)) mHeaderCache.remove(key);
        if (mHeaderCache.containsKey(key)) {
            return mHeaderCache.get(key);
        } else {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            View header = holder.itemView;

            mAdapter.onBindHeaderViewHolder(holder, position);

            // Width is fixed to the parent's and height is left unbounded so the header takes its
            // natural height. Example: a parent 1080 wide with 16 padding on each side and a
            // MATCH_PARENT header gives an exact width of 1048, while a WRAP_CONTENT header gets
            // at most 1048.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);

            // Reads the header's LayoutParams, so onCreateHeaderViewHolder must return a view that
            // has them set.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            // Laid out at the origin because the header is never attached to the parent;
            // onDrawOver moves it with canvas translation, and after this getHeight equals the
            // measured height.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            mHeaderCache.put(key, holder);

            return holder;
        }
    }

    /**
     * Find the header view under the given coordinates.
     * @return header view under the x,y coordinate. null if there is no header view
     */
    public View findHeaderViewUnder(float x, float y) {
        // Scans every cached header, including ones not drawn this frame, and returns the first
        // hit in map iteration order; points on the edges count as inside.
        for (RecyclerView.ViewHolder holder : mHeaderCache.values()) {
            final View child = holder.itemView;
            // The translation holds the offset onDrawOver drew the header at, because the view's
            // own layout stays at the origin.
            float translationX = ViewCompat.getTranslationX(child);
            float translationY = ViewCompat.getTranslationY(child);

            if (x >= child.getLeft() + translationX &&
                    x <= child.getRight() + translationX &&
                    y >= child.getTop() + translationY &&
                    y <= child.getBottom() + translationY) {
                return child;
            }
        }

        return null;
    }

    private boolean hasHeader(int position) {
        return mAdapter.getHeaderId(position) != NO_HEADER_ID;
    }

    private boolean showHeaderAboveItem(int itemPosition) {
        // Example: header ids 5, 5, 7 at positions 0 to 2 put a header above positions 0 and 2
        // only.
        if (itemPosition == 0) {
            return true;
        } else {
            return mAdapter.getHeaderId(itemPosition - 1) != mAdapter.getHeaderId(itemPosition);
        }
    }

    private int getHeaderHeightForLayout(View header) {
        return mRenderInline ? 0 : header.getHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (position != RecyclerView.NO_POSITION && hasHeader(position)
                && showHeaderAboveItem(position)) {
            RecyclerView.ViewHolder holder = getHeader(parent, position);
            View header = holder.itemView;

            // Only the top edge is reserved, sized to the header height so the header fits into
            // the gap; in inline mode this is 0.
            outRect.set(0, getHeaderHeightForLayout(header), 0, 0);
        } else {
            outRect.setEmpty();
        }

    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Starts at the no-header id; items without a header are skipped before the comparison, so
        // the first header found is drawn.
        long previousHeaderId = -1;

        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            final int adapterPos = parent.getChildAdapterPosition(child);

            // a view can be animating out
            if (adapterPos != RecyclerView.NO_POSITION && hasHeader(adapterPos)) {
                long headerId = mAdapter.getHeaderId(adapterPos);

                // Draws one header per run of adjacent visible children that share an id; with ids
                // 5, 5, 7, 7 on screen, two headers are drawn.
                if (headerId != previousHeaderId) {
                    previousHeaderId = headerId;
                    View header = getHeader(parent, adapterPos).itemView;
                    canvas.save();

                    final int left = child.getLeft();
                    final int top = getHeaderTop(parent, child, header, adapterPos, layoutPos);

                    canvas.translate(left, top);
                    // Stored on the view so findHeaderViewUnder sees where it was painted; save
                    // and restore keep the canvas translation from affecting later drawing.
                    header.setTranslationX(left);
                    header.setTranslationY(top);
                    header.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    private int getHeaderTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        int offset = getHeaderHeightForLayout(header);
        // Places the header directly above the child, or over its top edge in inline mode.
        int top = ((int) child.getY()) - (offset);

        // Only the first visible child's header sticks; other headers stay with their own item.
        if(layoutPos == 0) {
            final int count = parent.getChildCount();
            final long currentId = mAdapter.getHeaderId(adapterPos);
            // find next view with header and compute the offscreen push if needed
            for (int i = 1; i < count; i++) {
                int adapterPosHere = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (adapterPosHere != RecyclerView.NO_POSITION) {
                    long nextId = mAdapter.getHeaderId(adapterPosHere);
                    if (nextId != currentId) {
                        final View next = parent.getChildAt(i);
                        final int headerHeight = getHeader(parent, adapterPosHere).itemView.getHeight();
                        // The top the current header would need for its bottom to meet the next
                        // header's top. Example: offset 100 and a next header 100 high with the
                        // next child at y 150 gives -50, so the current header is pushed 50 pixels
                        // off screen; at y 300 the result is 100 and the loop stops.
                        final int nextTop = ((int) next.getY()) - (offset + headerHeight);
                        if (nextTop < 0) {
                            return nextTop;
                        } else {
                            break;
                        }
                    }
                }
            }
            // Pins the header to the top once its item has scrolled above it.
            top = Math.max(0, top);
        }
        return top;
    }
}

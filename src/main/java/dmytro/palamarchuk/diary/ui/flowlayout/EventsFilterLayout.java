/*
 * A bar of removable filter chips above an events list. It inflates its layout, binds the flow
 * layout and starts hidden. The adapter calls check() when a filter is toggled, a chip click calls
 * onClick, and the clear button empties everything. After each change the current filter list, or
 * null when it is empty, goes to FiltersChangeCallback, and the bar shows only while filters
 * exist. The callback must be set before any of these run, since it is called without a null
 * check.
 */
package dmytro.palamarchuk.diary.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.EventsFilterAdapter;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

import java.util.ArrayList;

public class EventsFilterLayout extends LinearLayout implements EventsFilterAdapter.FilterCallback,
        OnItemClick<EventsFilterAdapter.Filter> {
    @BindView(R.id.flow_layout) TagFlowLayout flowLayout;
    private EventsFilterAdapter adapter;
    private FiltersChangeCallback filtersChangeCallback;

    public interface FiltersChangeCallback {
        void onFilters(ArrayList<EventsFilterAdapter.Filter> filters, boolean forceReload);
        void onRemoveFilter(EventsFilterAdapter.Filter filter);
        void onClearFilters();
    }

    public EventsFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_events_filter, this);
        setOrientation(VERTICAL);
        setVisibility(GONE);

        // Binding must follow the inflate so that flow_layout and ib_clear exist in this view.
        ButterKnife.bind(this);

        adapter = new EventsFilterAdapter(context);
        // Chip clicks come back to onClick here; check() is the adapter's FilterCallback.
        adapter.setOnClickFilter(this);
        flowLayout.setAdapter(adapter);
    }

    @Override
    public void onClick(EventsFilterAdapter.Filter filter) {
        // The filter is not removed from the adapter here; the callback is told first, then the
        // chips refresh and reload re-reads the count.
        filtersChangeCallback.onRemoveFilter(filter);
        adapter.notifyDataChanged();
        reload();
    }

    @OnClick(R.id.ib_clear)
    public void onClickClear() {
        adapter.setList(new ArrayList<>());
        setVisibility(GONE);
        // Null, not an empty list, signals no filters; onClearFilters follows it.
        filtersChangeCallback.onFilters(null, false);
        filtersChangeCallback.onClearFilters();
    }

    public void setFiltersChangeCallback(FiltersChangeCallback filtersChangeCallback) {
        this.filtersChangeCallback = filtersChangeCallback;
    }


    @Override
    public void check(int id, int parentId, String name, boolean add) {
        adapter.add(new EventsFilterAdapter.Filter(id, parentId, name), add);
        reload();
    }

    private void reload() {
        // Keeps the bar visible only while at least one filter remains.
        boolean exists = adapter.getCount() > 0;
        setVisibility(exists ? VISIBLE : GONE);
        filtersChangeCallback.onFilters(exists ? adapter.getList() : null, false);
    }

    /**
     * The public form only re-sends the current filters with the given forceReload flag;
     * visibility is left as it is.
     */
    public void reload(boolean forceReload) {
        filtersChangeCallback.onFilters(adapter.getCount() > 0 ? adapter.getList() : null, forceReload);
    }

    public ArrayList<EventsFilterAdapter.Filter> getList() {
        return adapter.getList();
    }
}

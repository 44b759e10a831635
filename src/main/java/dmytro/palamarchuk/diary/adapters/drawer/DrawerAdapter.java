/*
 * Builds the navigation drawer as one flat RecyclerView list: a top drawer header row, then each
 * DrawerHeader section's header row followed by its children while the section is opened.
 * getItemCount rebuilds the viewTypes map from adapter position to section index, child index and
 * header flag; getItemViewType, the bind methods, onClick and isExpanded all read that map. A
 * section's type chooses its child rows: 0 calendar, 1 folders, 3 places, 4 trackers, anything
 * else tags. Checked tags are kept in checkedTags and the calendar month and selected date in
 * calendarHelper. Changes are reported through filterCallback, and clearCheckers or
 * removeFilterChecker reset them.
 */
package dmytro.palamarchuk.diary.adapters.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.adapters.EventsFilterAdapter;
import dmytro.palamarchuk.diary.adapters.drawer.holders.CalendarViewHolder;
import dmytro.palamarchuk.diary.adapters.drawer.holders.DrawerHeaderViewHolder;
import dmytro.palamarchuk.diary.adapters.drawer.holders.FolderViewHolder;
import dmytro.palamarchuk.diary.adapters.drawer.holders.HeaderViewHolder;
import dmytro.palamarchuk.diary.adapters.drawer.holders.PlaceViewHolder;
import dmytro.palamarchuk.diary.adapters.drawer.holders.TagViewHolder;
import dmytro.palamarchuk.diary.adapters.drawer.holders.TrackerViewHolder;
import dmytro.palamarchuk.diary.adapters.drawer.util.DrawerHeader;
import dmytro.palamarchuk.diary.adapters.drawer.util.HeaderHolderCallback;
import dmytro.palamarchuk.diary.adapters.drawer.util.ItemMenuCallback;
import dmytro.palamarchuk.diary.adapters.drawer.util.ViewType;
import dmytro.palamarchuk.diary.database.models.Folder;
import dmytro.palamarchuk.diary.database.models.Place;
import dmytro.palamarchuk.diary.database.models.Tag;
import dmytro.palamarchuk.diary.database.models.Tracker;
import dmytro.palamarchuk.diary.util.CalendarHelper;
import dmytro.palamarchuk.diary.util.ThemeUtil;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderHolderCallback,
        CalendarViewHolder.ChangeMonthListener {
    /**
     * View-type codes returned by getItemViewType; they and HEADER_ROW must stay distinct, since
     * onCreateViewHolder switches on them.
     */
    private static final int CHILD_CALENDAR = 2;
    private static final int CHILD_FOLDER = 3;
    private static final int CHILD_TAGS = 4;
    private static final int CHILD_PLACES = 5;
    private static final int CHILD_TRACKER = 6;
    private static final int DRAWER_HEADER = 7;
    /**
     * Position-to-row map, cleared and refilled on each getItemCount call.
     */
    private SparseArray<ViewType> viewTypes;

    /**
     * Sections in the order set by setDrawerHeader; reloadCalendar treats index 0 as the calendar
     * section.
     */
    private ArrayList<DrawerHeader> headersList;

    private ItemMenuCallback itemMenuCallback;
    private EventsFilterAdapter.FilterCallback filterCallback;
    private CalendarHelper calendarHelper = new CalendarHelper();

    // checked tags
    private SparseBooleanArray checkedTags = new SparseBooleanArray();

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Read once in the constructor and handed to every tracker row holder.
     */
    private final ColorStateList trackerColorBg;

    private static final int HEADER_ROW = 1;

    public DrawerAdapter(Context context) {
        this.context = context;
        this.headersList = new ArrayList<>();
        this.viewTypes = new SparseArray<>();
        this.layoutInflater = LayoutInflater.from(context);

        trackerColorBg = ThemeUtil.getColorStateList();
    }

    public void setItemMenuCallback(ItemMenuCallback itemMenuCallback) {
        this.itemMenuCallback = itemMenuCallback;
    }

    public void setFilterCallback(EventsFilterAdapter.FilterCallback filterCallback) {
        this.filterCallback = filterCallback;
    }

    /**
     * Drops every tag check and the selected date, regenerates the calendar days and rebinds all
     * rows; filterCallback is not called.
     */
    public void clearCheckers() {
        checkedTags.clear();
        calendarHelper.setSelectedDate(null);
        calendarHelper.generate();
        notifyDataSetChanged();
    }

    /**
     * Undoes the drawer side of one removed filter. Type 0 clears the selected date and redraws
     * the calendar row. Type 2 unchecks that tag id. Other types keep no checked state here, so
     * nothing changes.
     */
    public void removeFilterChecker(EventsFilterAdapter.Filter filter) {

        switch (filter.getType()){
            case 0:
                calendarHelper.setSelectedDate(null);
                calendarHelper.generate();
                reloadCalendar();
                break;
            case 2:
                checkedTags.delete(filter.getId());
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER_ROW:
                return new HeaderViewHolder(layoutInflater, parent, this);
            case CHILD_FOLDER:
                return new FolderViewHolder(layoutInflater, parent, itemMenuCallback, filterCallback);
            case DRAWER_HEADER:
                return new DrawerHeaderViewHolder(layoutInflater, parent);
            case CHILD_CALENDAR:
                // A tapped date becomes the helper's selected date and is reported as a type 0
                // filter with notify true.
                return new CalendarViewHolder(layoutInflater, parent, this, date -> {
                    calendarHelper.setSelectedDate(date);
                    filterCallback.check(0, date.getTime(), date.toString(), true);
                });
            case CHILD_PLACES:
                return new PlaceViewHolder(layoutInflater, parent, itemMenuCallback, filterCallback);
            case CHILD_TRACKER:
                return new TrackerViewHolder(layoutInflater, parent, itemMenuCallback, filterCallback, trackerColorBg);
            // CHILD_TAGS and any other unlisted code reach this branch; the lambda returns whether
            // the requested check change was accepted.
            default:
                return new TagViewHolder(layoutInflater, parent, itemMenuCallback, (type, id, name, notify) -> {
                    // Only a real change is handled; checking a checked tag or unchecking an
                    // unchecked one just returns true without a callback.
                    if (checkedTags.get(id) != notify) {
                        if (notify) {
                            // Tag id 1 is exclusive: checking it clears all other checks, and the
                            // full rebind is only needed when something was cleared.
                            if (id == 1) {
                                if (checkedTags.size() > 0) {
                                    checkedTags.clear();
                                    checkedTags.put(id, true);
                                    notifyDataSetChanged();
                                } else {
                                    checkedTags.put(id, true);
                                }
                            } else if (checkedTags.size() == 1 && checkedTags.get(1)) {
                                checkedTags.delete(1);
                                checkedTags.put(id, true);
                                notifyDataSetChanged();
                            } else {
                                // Example of the cap: with 10 tags checked, size 10 is not above
                                // 10 so an 11th is accepted; with 11 checked the next one is
                                // refused with a toast and false is returned, leaving checkedTags
                                // unchanged.
                                if (checkedTags.size() > 10) {
                                    Toast.makeText(context, R.string.no_more_tags, Toast.LENGTH_SHORT).show();
                                    return false;
                                } else {
                                    checkedTags.put(id, true);
                                }
                            }
                        } else {
                            checkedTags.delete(id);
                        }
                        // Reached for both checking and unchecking, after checkedTags is updated,
                        // and always with notify false.
                        this.filterCallback.check(type, id, name, false);
                    }
                    return true;
                });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewType viewType = viewTypes.get(position);

        // The map lookup above is unused by the calendar and drawer header rows, which take their
        // state from elsewhere.
        switch (getItemViewType(position)) {
            case HEADER_ROW:
                bind((HeaderViewHolder) holder, position, viewType);
                break;
            case CHILD_CALENDAR:
                bind((CalendarViewHolder) holder);
                break;
            case CHILD_FOLDER:
                bind((FolderViewHolder) holder, viewType);
                break;
            case CHILD_TAGS:
                bind((TagViewHolder) holder, viewType);
                break;
            case CHILD_PLACES:
                bind((PlaceViewHolder) holder, viewType);
                break;
            case CHILD_TRACKER:
                bind((TrackerViewHolder) holder, viewType);
                break;
            case DRAWER_HEADER:
                ((DrawerHeaderViewHolder)holder).bind();
                break;
        }
    }

    private void bind(HeaderViewHolder holder, int position, ViewType viewType) {
        // The header row carries its section index; isExpanded looks the same position up again to
        // decide its open state.
        DrawerHeader drawerHeader = headersList.get(viewType.getHeaderIndex());
        holder.bind(drawerHeader, isExpanded(position), drawerHeader.getOnHeaderClick());
    }

    /**
     * All calendar content comes from calendarHelper, so rebinding this row is how month changes
     * and date selection appear.
     */
    private void bind(CalendarViewHolder holder) {
        holder.bind(context, calendarHelper.getDayItems(), calendarHelper.isCurrentMonth(), calendarHelper.getMonthName());
    }

    private void bind(FolderViewHolder holder, ViewType viewType) {
        Folder folder = (Folder) headersList.get(viewType.getHeaderIndex()).getList().get(viewType.getChildIndex());
        holder.bind(folder, false);
    }

    private void bind(TagViewHolder holder, ViewType viewType) {
        // The check comes from checkedTags by tag id, so a recycled row shows the state of the tag
        // now bound; ids never put read as false.
        Tag tagItem = ((Tag) headersList.get(viewType.getHeaderIndex()).getList().get(viewType.getChildIndex()));
        holder.bind(tagItem, checkedTags.get(tagItem.getId()));
    }

    private void bind(PlaceViewHolder holder, ViewType viewType) {
        holder.bind((Place) headersList.get(viewType.getHeaderIndex()).getList().get(viewType.getChildIndex()));
    }

    private void bind(TrackerViewHolder holder, ViewType viewType) {
        holder.bind((Tracker) headersList.get(viewType.getHeaderIndex()).getList().get(viewType.getChildIndex()));
    }

    @Override
    public int getItemCount() {
        // Position 0 is the drawer header, marked with section index -1; each section then adds
        // its header row and, if opened, getCount child rows. Example: section A closed and
        // section B opened with 3 children give 0 drawer header, 1 A, 2 B, 3 to 5 B's children,
        // and a count of 6.
        int counterHeaders = 0;

        if (headersList != null) {
            viewTypes.clear();
            viewTypes.put(0, new ViewType(-1, false));
            counterHeaders++;

            for (int i = 0; i < headersList.size(); i++) {
                viewTypes.put(counterHeaders, new ViewType(i, true));
                counterHeaders++;

                if (headersList.get(i).isOpened()) {
                    int divisor = headersList.get(i).getCount();
                    for (int j = 0; j < divisor; j++) {
                        viewTypes.put(counterHeaders, new ViewType(i, j, false));
                        counterHeaders++;
                    }
                }
            }
        }
        return counterHeaders;
    }

    @Override
    public int getItemViewType(int position) {
        // The position must have been mapped by the most recent getItemCount pass.
        ViewType viewType = viewTypes.get(position);

        if (viewType.getHeaderIndex() == -1){
            return DRAWER_HEADER;
        }

        if (viewType.isHeader()) {
            return HEADER_ROW;
        }

        DrawerHeader drawerHeader = headersList.get(viewType.getHeaderIndex());

        // Type 2 is not tested, so tag sections and any unknown type fall through to CHILD_TAGS.
        if (drawerHeader.getType() == 0) {
            return CHILD_CALENDAR;
        }

        if (drawerHeader.getType() == 1) {
            return CHILD_FOLDER;
        }

        if (drawerHeader.getType() == 3) {
            return CHILD_PLACES;
        }

        if (drawerHeader.getType() == 4) {
            return CHILD_TRACKER;
        }

        return CHILD_TAGS;
    }

    /**
     * Appends when the type is at or beyond the current size, otherwise overwrites the slot at
     * index type, so index and type only match when headers first arrive in order 0, 1, 2 and so
     * on; no redraw is triggered.
     */
    public void setDrawerHeader(DrawerHeader drawerHeader) {
        if (headersList.size() <= drawerHeader.getType()) {
            headersList.add(drawerHeader);
        } else {
            headersList.set(drawerHeader.getType(), drawerHeader);
        }
    }

    @Override
    public void onClick(int position) {
        ViewType viewType = viewTypes.get(position);
        DrawerHeader drawerHeader = headersList.get(viewType.getHeaderIndex());
        int listSize = drawerHeader.getCount();
        if (!drawerHeader.isOpened()) {
            drawerHeader.setOpened(true);
            notifyItemRangeInserted(position + 1, listSize);
        } else {
            drawerHeader.setOpened(false);
            notifyItemRangeRemoved(position + 1, listSize);
        }
    }

    @Override
    public boolean isExpanded(int position) {
        ViewType viewType = viewTypes.get(position);
        return headersList.get(viewType.getHeaderIndex()).isOpened();
    }

    /**
     * Replaces one section's children by list index and rebinds everything, since the row count
     * and positions may shift.
     */
    public void setGroupList(int groupPosition, ArrayList list) {
        this.headersList.get(groupPosition).setList(list);
        notifyDataSetChanged();
    }

    public ArrayList getGroupList(int groupPosition) {
        return headersList.get(groupPosition).getList();
    }

    /**
     * Hands the event markers to calendarHelper, then regenerates and redraws the calendar row.
     */
    public void setCalendarEvents(SparseArray<SparseArray<SparseBooleanArray>> array) {
        calendarHelper.setCalendarEvents(array);
        reloadCalendar();
    }

    /**
     * Regenerates the days from the helper's current month and selection, then rebinds position 2.
     * That is the calendar row only when section 0 is opened: 0 is the drawer header, 1 the
     * section header, 2 its first child. A closed calendar has no row, and it is bound fresh when
     * reopened.
     */
    private void reloadCalendar() {
        calendarHelper.generate();
        if (headersList.get(0).isOpened()) {
            notifyItemChanged(2);
        }
    }

    /**
     * Month navigation from the calendar row moves the helper's month first, then regenerates and
     * redraws.
     */
    @Override
    public void clickPrevMonth() {
        calendarHelper.prevMonth();
        reloadCalendar();
    }

    @Override
    public void clickNextMonth() {
        calendarHelper.nextMonth();
        reloadCalendar();
    }

    @Override
    public void clickCurrentMonth() {
        calendarHelper.currentMonth();
        reloadCalendar();
    }

    /**
     * Rebinds only the top drawer header row.
     */
    public void reloadHeader() {
        notifyItemChanged(0);
    }
}

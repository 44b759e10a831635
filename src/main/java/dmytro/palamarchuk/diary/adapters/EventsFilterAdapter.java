/*
 * Shows the active event filters as chips in a FlowLayout, each with an icon picked by filter type
 * and the filter's name. add toggles or replaces an entry in the list inherited from TagAdapter
 * and then redraws through notifyDataChanged. Tapping a chip takes that entry out of the same list
 * and passes the removed Filter to the listener set with setOnClickFilter. Type 2 filters follow
 * an extra rule: the entry with id 1 cannot coexist with any other type 2 entry.
 */
package dmytro.palamarchuk.diary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout;
import dmytro.palamarchuk.diary.ui.flowlayout.TagAdapter;
import dmytro.palamarchuk.diary.util.interfaces.OnItemClick;

import java.util.ArrayList;

public class EventsFilterAdapter extends TagAdapter<EventsFilterAdapter.Filter> {

    private final LayoutInflater inflater;
    /**
     * Receives each Filter removed by a chip tap; the click handler calls it directly, so it has
     * to be set before any chip can be tapped.
     */
    private OnItemClick<Filter> onClickFilter;

    public EventsFilterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnClickFilter(OnItemClick<Filter> onClickFilter) {
        this.onClickFilter = onClickFilter;
    }

    @Override
    public View getView(FlowLayout parent, final int position, Filter filter) {
        ImageView icon;
        final View view = inflater.inflate(R.layout.item_card_filter, parent, false);

        // Types 0, 1, 3 and 4 have their own icons; any other type, including 2, keeps this tag
        // icon.
        int id = R.drawable.ic_tag;
        switch (filter.getType()) {
            case 0:
                id = R.drawable.ic_calendar;
                break;
            case 1:
                id = R.drawable.ic_folder;
                break;
            case 3:
                id = R.drawable.ic_place;
                break;
            case 4:
                id = R.drawable.ic_statistic;
                break;
        }

        icon = view.findViewById(R.id.iv_icon);
        icon.setImageResource(id);
        ((TextView) view.findViewById(R.id.tv_name)).setText(filter.getName());

        // The position captured at bind time picks the entry to remove, and the removed object
        // itself goes to the listener; this handler does not call notifyDataChanged, so the chips
        // are not redrawn here.
        view.setOnClickListener(v -> onClickFilter.onClick(list.remove(position)));

        return view;
    }

    /**
     * Toggles a filter. An entry with the same type and id is removed. With replaceCalendar true,
     * the first entry of the same type but another id is overwritten in place. Otherwise the
     * filter is appended. Example: with (0, 5) in the list, add((0, 7), true) leaves only (0, 7),
     * while add((0, 7), false) appends and keeps both.
     */
    public void add(Filter filter, boolean replaceCalendar) {
        boolean contains = false;

        int i = 0;
        // Removing or replacing inside this for-each is only allowed because the loop breaks
        // straight after the change.
        for (Filter item : list) {
            if (item.getType() == filter.getType()) {
                if (item.getId() == filter.getId()) {
                    contains = true;
                    list.remove(i);
                    break;
                } else {
                    if (replaceCalendar) {
                        contains = true;
                        list.set(i, filter);
                        break;
                    }
                }
            }
            i++;
        }

        if (!contains) {
            //если за выбрали не помеченные
            if (filter.getType() == 2 && filter.getId() == 1) {
                // Picking type 2 with id 1 builds a copy of the list without any type 2 entries,
                // keeping the order of the rest, and installs it before the filter is appended
                // below.
                ArrayList<Filter> oldList = new ArrayList<>();

                for (Filter item : list) {
                    if (item.getType() != 2) {
                        oldList.add(item);
                    }
                }

                setList(oldList);
            }
            //удаление выбора не помеченные
            else if (filter.getType() == 2 && filter.getId() > 1) {
                // Picking any type 2 filter with id above 1 removes the type 2, id 1 entry, if present.
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getType() == 2 && list.get(j).getId() == 1) {
                        list.remove(j);
                        break;
                    }
                }
            }
            // Runs for any filter that matched nothing in the first loop, after the type 2 rules
            // above have been applied.
            list.add(filter);
        }

        // Runs on every path, including a plain removal, so the chips always reflect the list.
        notifyDataChanged();
    }

    /**
     * Does not call notifyDataChanged; the caller must redraw.
     */
    public Filter remove(int position) {
        return list.remove(position);
    }

    /**
     * Value with no setters: type chooses the icon and the matching rules in add, and id tells
     * apart filters of the same type.
     */
    public static class Filter {

        private int type,
                id;
        private String name;

        public Filter(int type, int id, String name) {
            this.type = type;
            this.id = id;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

    /**
     * DrawerAdapter reports tag changes through this with notify false and calendar dates with
     * notify true.
     */
    public interface FilterCallback {
        void check(int type, int id, String name, boolean notify);
    }
}

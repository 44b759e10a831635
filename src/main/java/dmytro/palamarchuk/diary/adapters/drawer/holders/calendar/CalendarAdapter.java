/*
 * Shows a grid of days in a RecyclerView and lets the user select one day at a time. setList
 * replaces the DayItem list and forgets the remembered selection. Binding picks a layout for each
 * kind of day, shows the event and selection markers, and records the position of any day already
 * marked selected. A click reports the day's Date to the callback and then toggles the selection,
 * updating both the DayItem flags and the marker views. Date holds a day, a zero-based mount and a
 * year, and packs them into one sortable int.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders.calendar;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.util.CalendarHelper;

import java.util.ArrayList;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarDayViewHolder> {
    protected ArrayList<DayItem> list = new ArrayList<>();
    private CalendarHelper.SelectDateCallback selectDateCallback;
    /**
     * Adapter position of the selected day, or -1 when there is none; set by binding and by
     * clicks, and reset by setList.
     */
    private int selectedPosition = -1;

    public CalendarAdapter(CalendarHelper.SelectDateCallback selectDateCallback) {
        this.selectDateCallback = selectDateCallback;
    }

    public void setList(ArrayList<DayItem> list) {
        this.list = list;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        DayItem day = list.get(position);
        if (day.isCurrentDay()) {
            return R.layout.item_calendar_today;
        } else if (day.isCurrentMonth()) {
            return R.layout.item_calendar_day_cm;
        }
        return R.layout.item_calendar_day;
    }

    @Override
    public CalendarDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new CalendarDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CalendarDayViewHolder holder, final int position) {
        DayItem day = list.get(position);
        holder.tvDay.setText(day.getDay());

        holder.vEvent.setVisibility(day.isHasEvents() ? View.VISIBLE : View.GONE);
        holder.vSelected.setVisibility(day.isSelected() ? View.VISIBLE : View.GONE);

        if (day.isSelected()) {
            // A day that starts out selected is only remembered once it has been bound, so a
            // selected day that was never bound stays unknown to the click logic.
            selectedPosition = position;
        }
        DayItem.Date date = day.getDate();
        holder.itemView.setOnClickListener(view -> {
            // The callback runs first on every click, including a click that deselects.
            selectDateCallback.onSelectDate(date);
            // Position that was selected before this click
            int previousPosition = selectedPosition;
            // Clicking the selected day again deselects it; otherwise the new day is marked, and
            // the old one is unmarked and rebound so its marker hides.
            if (position == previousPosition) {
                holder.vSelected.setVisibility(View.GONE);
                list.get(position).selected = false;
                selectedPosition = -1;
            } else {
                selectedPosition = position;
                list.get(selectedPosition).selected = true;
                if (previousPosition != -1) {
                    list.get(previousPosition).selected = false;
                    notifyItemChanged(previousPosition);
                }
                // The clicked holder's marker is shown directly rather than through
                // notifyItemChanged.
                holder.vSelected.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CalendarDayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.v_event)
        View vEvent;
        @BindView(R.id.v_selected)
        View vSelected;

        public CalendarDayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class DayItem {
        private Date date;
        private String day;
        private boolean currentMonth;
        private boolean currentDay;
        private boolean hasEvents;
        private boolean selected;

        public DayItem(Date date, String day, boolean currentMonth, boolean currentDay, boolean hasEvents, boolean selected) {
            this.date = date;
            this.day = day;
            this.currentMonth = currentMonth;
            this.currentDay = currentDay;
            this.hasEvents = hasEvents;
            this.selected = selected;
        }

        public String getDay() {
            return day;
        }

        public boolean isCurrentMonth() {
            return currentMonth;
        }

        public boolean isCurrentDay() {
            return currentDay;
        }

        public boolean isHasEvents() {
            return hasEvents;
        }

        public boolean isSelected() {
            return selected;
        }

        public Date getDate() {
            return date;
        }

        /**
         * Holds a day, a zero-based mount and a year; toString adds one to mount, so mount 0
         * prints as 1.
         */
        public static class Date {
            private int day;
            private int mount;
            private int year;

            public Date(int day, int mount, int year) {
                this.day = day;
                this.mount = mount;
                this.year = year;
            }

            public int getDay() {
                return day;
            }

            public int getMount() {
                return mount;
            }

            public int getYear() {
                return year;
            }

            @Override
            public String toString() {
                return String.format(Locale.getDefault(), "%d/%d/%d", day, mount + 1, year);
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                }
                Date date = (Date) obj;
                // Two dates are equal when day, mount and year all match.
                return day == date.day && mount == date.mount && year == date.year;
            }

            public int getTime() {
                // Packs the date into one int ordered by year, then mount, then day: day 7, mount
                // 2, year 3 gives 7 + 200 + 30000 = 30207.
                return day + 100 * mount + 10000 * year;
            }
        }
    }
}

/*
 * Drawer row that shows one month as a calendar: a seven-column grid of weekday headers sits above
 * a seven-column grid of day cells, with the month title and a button that jumps back to the
 * current month. The holder keeps no month state. Taps on prev, next and today are passed straight
 * to the ChangeMonthListener given at construction. Taps on days reach the SelectDateCallback
 * through the CalendarAdapter that bind creates.
 */
package dmytro.palamarchuk.diary.adapters.drawer.holders;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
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
import dmytro.palamarchuk.diary.adapters.drawer.holders.calendar.CalendarAdapter;
import dmytro.palamarchuk.diary.adapters.drawer.holders.calendar.DaysAdapter;
import dmytro.palamarchuk.diary.util.CalendarHelper;

import java.util.ArrayList;

public class CalendarViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rv_days)
    RecyclerView rvDays;
    @BindView(R.id.rv_calendar)
    RecyclerView rvCalendar;
    @BindView(R.id.tv_month_name)
    TextView tvMonthName;
    @BindView(R.id.ib_today)
    ImageButton ibToday;

    private ChangeMonthListener changeMonthListener;
    private CalendarHelper.SelectDateCallback selectDateCallback;

    /**
     * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
     * ButterKnife.bind must run before any bound field is read.
     */
    public CalendarViewHolder(LayoutInflater inflater, ViewGroup parent, ChangeMonthListener changeMonthListener, CalendarHelper.SelectDateCallback selectDateCallback) {
        super(inflater.inflate(R.layout.drawer_row_calendar, parent, false));
        ButterKnife.bind(this, itemView);
        this.changeMonthListener = changeMonthListener;
        this.selectDateCallback = selectDateCallback;
    }

    @OnClick(R.id.ib_prev)
    public void onClickPrev() {
        changeMonthListener.clickPrevMonth();
    }

    @OnClick(R.id.ib_next)
    public void onClickNext() {
        changeMonthListener.clickNextMonth();
    }

    @OnClick(R.id.ib_today)
    public void onClickCurrent() {
        changeMonthListener.clickCurrentMonth();
    }

    /**
     * Returns early on a null list, which leaves the previous grids and title on screen. Each call
     * builds new layout managers and adapters instead of updating the existing ones, so day
     * selection always uses the callback from the constructor. hideToday uses INVISIBLE rather
     * than GONE, so the button keeps its space in the layout.
     */
    @SuppressWarnings("ConstantConditions")
    public void bind(Context context, ArrayList<CalendarAdapter.DayItem> calendarDays, boolean hideToday, String monthName) {
        if (calendarDays == null) return;

        // Both grids use seven columns, one per day of a week, so the header cells line up with
        // the day cells below them.
        rvDays.setLayoutManager(new GridLayoutManager(context, 7));
        rvDays.setAdapter(new DaysAdapter());
        rvCalendar.setLayoutManager(new GridLayoutManager(context, 7));
        CalendarAdapter calendarAdapter = new CalendarAdapter(selectDateCallback);
        calendarAdapter.setList(calendarDays);
        rvCalendar.setAdapter(calendarAdapter);
        tvMonthName.setText(monthName);

        ibToday.setVisibility(hideToday ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Month navigation events raised by the three header buttons. The holder tracks no month
     * itself, so the implementation decides which month is shown next.
     */
    public interface ChangeMonthListener {
        void clickPrevMonth();

        void clickNextMonth();

        void clickCurrentMonth();
    }
}

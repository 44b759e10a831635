/*
 * Builds a 42-cell, Monday-first grid of day cells for the drawer calendar adapter, taking the
 * month from selectedCalendar. The navigation methods only move that month; generate() must then
 * run to rebuild dayItems, monthName and currentMonth, which the getters just return. Event
 * markers come from a year, month and day lookup given through setCalendarEvents, which must be
 * set before generate(). The selected date survives regeneration, so its cell stays marked when
 * the grid is rebuilt.
 */
package dmytro.palamarchuk.diary.util;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import dmytro.palamarchuk.diary.adapters.drawer.holders.calendar.CalendarAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarHelper {
    private Calendar selectedCalendar;
    private ArrayList<CalendarAdapter.DayItem> dayItems;
    private String monthName;
    private boolean currentMonth;
    private CalendarAdapter.DayItem.Date selectedDate;

    /**
     * Keyed by year, then 0-based Calendar.MONTH, then day of month; a true entry marks that day
     * as having events.
     */
    private SparseArray<SparseArray<SparseBooleanArray>> calendarEvents;

    public void setCalendarEvents(SparseArray<SparseArray<SparseBooleanArray>> calendarEvents) {
        this.calendarEvents = calendarEvents;
    }

    public CalendarHelper() {
        //для календаря
        selectedCalendar = Calendar.getInstance();
    }

    /**
     * Toggles the selection and returns true only when one date replaces a different one. The
     * first selection returns false, and choosing the selected date again clears it and also
     * returns false.
     */
    public boolean setSelectedDate(CalendarAdapter.DayItem.Date date) {
        if (selectedDate == null) {
            selectedDate = date;
        } else {
            if (!selectedDate.equals(date)) {
                selectedDate = date;
                return true;
            } else {
                selectedDate = null;
            }
        }
        return false;
    }

    //календарь

    public void prevMonth() {
        selectedCalendar.add(Calendar.MONTH, -1);
    }

    public void nextMonth() {
        selectedCalendar.add(Calendar.MONTH, 1);
    }

    public void currentMonth() {
        selectedCalendar = Calendar.getInstance();
    }

    public String getMonthName() {
        return monthName;
    }

    public ArrayList<CalendarAdapter.DayItem> getDayItems() {
        return dayItems;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void generate() {
        boolean even = false;
        currentMonth = false;
        dayItems = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();//за основу календарь на текущую дату
        long currentMillis = calendar.getTimeInMillis();

        //ставим на 1 день выбраного месяца
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The day was set to 1 before year and month, so a day such as today's 31st cannot roll
        // the date into the following month when the chosen month is shorter.
        calendar.set(Calendar.YEAR, selectedCalendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, selectedCalendar.get(Calendar.MONTH));

        //название месяца
        monthName = StringUtil.getFullMonth(calendar.getTime());

        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);

        //подстановка начальной даты, нужно чтобы показать пустые клетки в начале месяца
        int temp = weekDay == 1 ? 5 : -2;
        // Calendar counts Sunday as 1, so Monday gives 0 through Saturday 5, and Sunday becomes 1
        // + 5 = 6. For example, a month starting on Wednesday (4) steps back 2 days to the Monday
        // before it.
        int offset = weekDay + temp;
        calendar.add(Calendar.DAY_OF_MONTH, -(offset));

        // 42 cells are six weeks. At most 6 leading days plus 31 month days means the grid always
        // ends inside the next month.
        while (dayItems.size() < 42) {
            //получаем эвенты
            SparseArray<SparseBooleanArray> monthEvents = calendarEvents.get(calendar.get(Calendar.YEAR));
            SparseBooleanArray dayEvents = null;
            if (monthEvents != null) {
                dayEvents = monthEvents.get(calendar.get(Calendar.MONTH));
            }
            int number = calendar.get(Calendar.DAY_OF_MONTH);
            // even is false for leading days, turns true at the shown month's day 1 and false
            // again at the next month's day 1. The shown month's cells are therefore the only ones
            // with even true.
            if (number == 1) even = !even;//смена четности

            // calendar started at the current instant and only whole days are added, so its time
            // of day is unchanged and its millis match currentMillis only in today's cell.
            boolean current = calendar.getTimeInMillis() == currentMillis;//текущая дата

            // This is also true when today falls in a leading or trailing cell of a neighbouring
            // month.
            if (current) currentMonth = true;//текущий месяц или нет, для кнопки "сегодня"

            //месяц
            int month = calendar.get(Calendar.MONTH);
            //год
            int year = calendar.get(Calendar.YEAR);
            //ключи
            CalendarAdapter.DayItem.Date date = new CalendarAdapter.DayItem.Date(number, month, year);
            //выбран или нет
            boolean selected = selectedDate != null && selectedDate.equals(date);

            CalendarAdapter.DayItem dayItem = new CalendarAdapter.DayItem(date,
                    String.valueOf(number), even, current,
                    dayEvents != null && dayEvents.get(number), selected);

            dayItems.add(dayItem);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public interface SelectDateCallback {
        void onSelectDate(CalendarAdapter.DayItem.Date date);
    }
}

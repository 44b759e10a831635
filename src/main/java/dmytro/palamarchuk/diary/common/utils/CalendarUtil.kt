/*
 * Decides whether two timestamps in a date-sorted list belong to different groups, for example to
 * start a new header. One Calendar is reused: the previous date's fields are read first, then it
 * is switched to the current date and compared.
 */
package dmytro.palamarchuk.diary.common.utils

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import java.util.Calendar

object CalendarUtil {

    val months: Array<String> by lazy { App.app.resources.getStringArray(R.array.months) }

    /**
     * type 0 groups by year, 2 by week, and any other value by month. A null on either side always
     * starts a new group. Example: 31 January and 1 February of one year split by month but not by
     * year.
     */
    fun isNewGroup(prevDate: Long?, date: Long?, type: Int, isMondayFirstDay: Boolean): Boolean {
        if (prevDate == null || date == null)
            return true

        val calendarPrev = Calendar.getInstance()
        calendarPrev.timeInMillis = prevDate
        when (type) {
            0 -> {
                val prevYear = calendarPrev.year
                calendarPrev.timeInMillis = date
                return prevYear != calendarPrev.year
            }
            2 -> {
                // This must be set before the week is read, because the week number depends on the
                // first weekday.
                calendarPrev.firstDayOfWeek = if (!isMondayFirstDay) Calendar.SUNDAY else Calendar.MONDAY
                val prevYear = calendarPrev.year
                val prevMonth = calendarPrev.week
                calendarPrev.timeInMillis = date
                return prevYear != calendarPrev.year || prevMonth != calendarPrev.week
            }
        }

        val prevYear = calendarPrev.year
        val prevMonth = calendarPrev.month
        calendarPrev.timeInMillis = date
        return prevYear != calendarPrev.year || prevMonth != calendarPrev.month
    }
}

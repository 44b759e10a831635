/*
 * Adds Calendar field accessors and helpers that step a calendar forward by one unit or move it to
 * the start of a minute, day, week, month or year. Each start helper chains down to
 * setStartMinute, so seconds and milliseconds are always cleared.
 */
@file:JvmName("CalendarUtilKt")

package dmytro.palamarchuk.diary.common.utils

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.SECOND
import java.util.Calendar.WEEK_OF_YEAR
import java.util.Calendar.YEAR

val Calendar.year: Int get() = get(YEAR)

val Calendar.month: Int get() = get(MONTH)

fun Calendar.getDayOfMonth(): Int = get(DAY_OF_MONTH)

val Calendar.week: Int get() = get(WEEK_OF_YEAR)

/**
 * The copy is cut to midnight, so only the date carries over. It uses the default time zone, not
 * the source's.
 */
fun Calendar.copy(): Calendar {
    return Calendar.getInstance().apply {
        timeInMillis = this@copy.timeInMillis
        setStartDay()
    }
}

/**
 * Matches the calendar date only, ignoring time of day.
 */
fun Calendar.compareDay(c: Calendar): Boolean {
    return this.year == c.year && this.getDayOfYear() == c.getDayOfYear()

}

fun Calendar.addYear() {
    this.add(Calendar.YEAR, 1)
}

fun Calendar.addMonth() {
    this.add(MONTH, 1)
}

fun Calendar.addDay() {
    this.add(Calendar.DAY_OF_YEAR, 1)
}

fun Calendar.addMinute() {
    this.add(MINUTE, 1)
}

fun Calendar.setStartMinute() {
    set(SECOND, 0)
    set(MILLISECOND, 0)
}

fun Calendar.setStartDay() {
    set(HOUR_OF_DAY, 0)
    set(MINUTE, 0)
    setStartMinute()
}

fun Calendar.setStartYear() {
    set(DAY_OF_YEAR, 1)
    setStartDay()
}

fun Calendar.setStartMonth() {
    set(DAY_OF_MONTH, 1)
    setStartDay()
}

/**
 * Steps back to the first weekday. Monday-first on Wednesday (4) gives 4-2=2, so it moves 2 days
 * back. On Sunday (1) it gives 1-(-5)=6, so it moves back to the previous Monday. Sunday-first on
 * Wednesday gives 3.
 */
fun Calendar.setStartWeek(mondayFirstDay: Boolean) {

    val dayWeek = get(Calendar.DAY_OF_WEEK)
    var days = dayWeek - if (mondayFirstDay) {
        if (dayWeek == Calendar.SUNDAY) -5 else 2
    } else 1

    days = -days

    this.add(Calendar.DAY_OF_MONTH, days)
    setStartDay()
}

fun Calendar.getDayOfYear(): Int {
    return get(DAY_OF_YEAR)
}

/**
 * Month is zero-based and the year is ignored, so 5 March gives 2*100+5 = 205.
 */
fun Calendar.getDayKey() = get(MONTH) * 100 + get(DAY_OF_MONTH)

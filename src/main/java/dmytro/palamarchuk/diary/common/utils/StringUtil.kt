/*
 * Turns dates, durations, money amounts, file sizes and addresses into display strings. Date
 * patterns are kept as constants and passed through buildFormat, which applies the default locale
 * and the user's first-day-of-week setting. Several getters pick a 24-hour or 12-hour pattern from
 * HoursType.is24Format. The relative-time helpers read the current clock on each call. Localized
 * text comes from App.app resources, so the application object must exist before those methods
 * run.
 */
package dmytro.palamarchuk.diary.common.utils

import android.annotation.SuppressLint
import android.location.Address
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.FirstDayType
import dmytro.palamarchuk.diary.common.pref_models.HoursType
import dmytro.palamarchuk.diary.db.event.EventList
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.pow

@SuppressLint("SimpleDateFormat")
object StringUtil {

    /**
     * getPdfEventDate uses fullDate in 12-hour mode and fullDateCyryl in 24-hour mode.
     */
    private const val fullDate = "MMMM d, yyyy, hh:mm aa"
    private const val fullDateCyryl = "d MMMM, yyyy, HH:mm"
    /**
     * getPdfDate formats the current moment with these patterns; hyphens appear where a time would
     * normally use a colon.
     */
    private const val pdfFile = "dd-MM-yyyy HH-mm"
    private const val pdfFile12 = "dd-MM-yyyy hh-mm aa"
    private const val time = "HH:mm"
    private const val time12 = "hh:mm a"
    private const val dayOfMonth = "d"
    private const val dayOfMonthFull = "d.MM"
    private const val dayOfWeek = "EE"
    private const val weekDate = "MM.dd"
    const val sortDate = "MMMM d, yyyy"
    private const val monthYearDay = "MMMM yyyy\nEEEE"
    /**
     * Both are in milliseconds, to match Calendar.timeInMillis in getTimer and getTimeToStart.
     */
    private const val DAY = 24 * 60 * 60 * 1000L
    private const val HOUR = 60 * 60 * 1000L

    /**
     * Zero returns defaultValue unchanged. Otherwise the value is formatted to two decimals, a
     * decimal comma becomes a dot, and a trailing ".00" is removed: 12f becomes "12.00" and then
     * "12", while 12.5f stays "12.50".
     */
    fun formatWalletValue(value: Float, defaultValue: String = ""): String {
        var result = defaultValue
        if (value != 0f) {
            result = String.format("%.02f", value)
            result = result.replace(",", ".").replace(".00", "")
        }
        return result
    }

    /**
     * A new instance is built on every call. The first-day setting changes how the format's
     * calendar computes week-based fields.
     */
    fun buildFormat(formatText: String): SimpleDateFormat {
        val format = SimpleDateFormat(formatText, Locale.getDefault())
        format.calendar.firstDayOfWeek = if (FirstDayType.isMondayFirst) Calendar.MONDAY else Calendar.SUNDAY
        return format
    }

    /**
     * args fills the format specifiers of the string resource res.
     */
    fun format(res: Int, args: String): String {
        return String.format(Locale.getDefault(), App.app.getString(res), args)
    }

    /**
     * Whole values print with no decimals (3f gives "3"), and others print rounded to two (3.456f
     * gives "3.46"). The locale's decimal separator is kept here, unlike in the wallet formatters.
     */
    fun formatFloat(value: Float): String {
        val intValue = value.toInt()
        return if (value == intValue.toFloat()) {
            String.format(Locale.getDefault(), "%d", intValue)
        } else {
            String.format(Locale.getDefault(), "%.2f", value)
        }
    }

    /**
     * Positive values get a "+" prefix, negatives keep their own "-", and zero gets no sign. For
     * example, 5f gives "+5.00" and then "+5", and 0f gives "0".
     */
    fun formatWalletResultValue(result: Float): String {
        var resultText = String.format("%s%.2f", if (result > 0) "+" else "", result)
        resultText = resultText.replace(",", ".").replace(".00", "")
        return resultText
    }


    /**
     * The span covers the whole text, from 0 to its length.
     */
    fun getColorText(text: String, color: Int): SpannableString {
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun getDayMonthYear(date: Date): String {
        return buildFormat(monthYearDay).format(date)
    }

    fun getDayOfMonth(date: Date): String {
        return buildFormat(dayOfMonth).format(date)
    }

    /**
     * In week mode the month is added, so 5 March gives "5.03" instead of "5".
     */
    fun getDayOfMonth(date: Date, isWeekType: Boolean): String {
        return buildFormat(if (isWeekType) dayOfMonthFull else dayOfMonth).format(date)
    }

    fun getDayOfWeek(date: Date): String {
        return buildFormat(dayOfWeek).format(date).uppercase(Locale.getDefault())
    }

    /**
     * duration is in milliseconds, and null or 0 gives an empty string. 90500 ms becomes 90 s and
     * then "01:30"; the leftover 500 ms is dropped by integer division.
     */
    fun getDuration(duration: Int?): String {
        return if (duration != null && duration != 0) {
            getDurationFromSeconds(duration / 1000)
        } else {
            ""
        }
    }

    /**
     * Minutes are not capped at 60, so 3725 s gives "62:05". Locale.ENGLISH keeps the digits
     * ASCII.
     */
    fun getDurationFromSeconds(seconds: Int): String {
        val min = seconds / 60
        val sec = seconds % 60
        return String.format(Locale.ENGLISH, "%02d:%02d", min, sec)
    }

    /**
     * The months list is indexed by Calendar.MONTH, which starts at 0 for January.
     */
    fun getFullMonth(c: Calendar): String {
        return CalendarUtil.months[c[Calendar.MONTH]] + " " + c[Calendar.YEAR]
    }

    fun getLastChanges(date: Long): String {
        return String.format(
            Locale.getDefault(),
            App.app.getString(R.string.last_changes),
            getPdfEventDate(Date(date))
        )
    }

    /**
     * The year is added only when the date falls outside the current year.
     */
    fun getMonth(date: Date): String {
        val nowCalendar = Calendar.getInstance()
        val nowYear = nowCalendar.year
        val c = Calendar.getInstance()
        c.time = date
        var month = CalendarUtil.months[c[Calendar.MONTH]]
        if (nowYear != c.year) {
            month += " " + c.year
        }
        return month
    }

    fun getPdfDate(): String {
        return buildFormat(if (HoursType.is24Format) pdfFile else pdfFile12).format(Date())
    }

    fun getPdfEventDate(date: Date): String {
        return buildFormat(if (HoursType.is24Format) fullDateCyryl else fullDate).format(date)
    }

    /**
     * With a street, the result is the street, then the feature if it differs, then the city or,
     * when the city is empty, the country: "Main St, 12, Kyiv". Without a street, a feature is
     * followed by the city if it differs and then always the country. A bare city gives "city,
     * country". With none of these, the first address line is used.
     */
    fun getPlaceName(address: Address): String {
        val feature = address.featureName ?: ""
        val street = address.thoroughfare ?: ""
        val city = address.locality ?: ""
        val country = address.countryName ?: ""

        val placeName = StringBuilder()

        if (street.isNotEmpty()) {
            placeName.append(street)
            if (feature.isNotEmpty() && feature != street) {
                placeName.append(", ").append(feature)
            }
            if (city.isNotEmpty()) {
                placeName.append(", ").append(city)
            } else placeName.append(", ").append(country)
        } else {
            if (feature.isNotEmpty()) {
                placeName.append(feature)
                if (city.isNotEmpty() && city != feature) {
                    placeName.append(", ").append(city)
                }
                placeName.append(", ").append(country)
            } else if (city.isNotEmpty()) {
                placeName.append(city).append(", ").append(country)
            } else {
                placeName.append(address.getAddressLine(0))
            }
        }

        return placeName.toString()
    }

    /**
     * Returns the pattern itself, not a formatted date.
     */
    fun getSortDate(): String {
        return StringUtil.sortDate
    }

    fun getTime(date: Date): String {
        return buildFormat(if (HoursType.is24Format) time else time12).format(date)
    }

    /**
     * Seconds and milliseconds of now are zeroed, so the count runs from the start of the current
     * minute. The difference is split into whole hours and then whole minutes: 2 h 5 min 30 s
     * ahead gives "02:05".
     */
    fun getTimeToStart(time: Long): String {
        val nowCalendar = Calendar.getInstance()
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        val diff = time - nowCalendar.timeInMillis
        val startHour = (diff / HOUR).toInt()
        val minute = ((diff - startHour * HOUR) / (60 * 1000)).toInt()
        return String.format(Locale.ENGLISH, "%02d:%02d", startHour, minute)
    }

    /**
     * A future time returns an empty string. Otherwise the time is compared with today's midnight
     * and then yesterday's midnight to choose "today" or "yesterday". Older times are truncated to
     * midnight, and the day difference is rounded, which absorbs 23-hour or 25-hour days. A time
     * on 28 Feb with now on 3 Mar in a non-leap year gives 3 days.
     */
    fun getTimer(time: Long): String {
        val context = App.app
        val timeCalendar = Calendar.getInstance()
        timeCalendar.time = Date(time)
        val nowCalendar = Calendar.getInstance()
        if (nowCalendar.timeInMillis - time < 0)
            return ""
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        // This is saved before the one-day shift below, because the day count is measured from
        // today's midnight.
        val nowTimeMills = nowCalendar.timeInMillis
        // A time exactly at midnight is not after it, so it falls through to "yesterday".
        if (time > nowCalendar.timeInMillis) {
            return context.getString(R.string.today)
        }
        nowCalendar.add(Calendar.DAY_OF_MONTH, -1)
        if (time > nowCalendar.timeInMillis) {
            return context.getString(R.string.yesterday)
        }
        timeCalendar[Calendar.HOUR_OF_DAY] = 0
        timeCalendar[Calendar.MINUTE] = 0
        timeCalendar[Calendar.SECOND] = 0
        timeCalendar[Calendar.MILLISECOND] = 0
        val days = Math.round((nowTimeMills - timeCalendar.timeInMillis) / DAY.toDouble())
        return String.format(Locale.getDefault(), context.getString(R.string.x_days_ago), days)
    }

    /**
     * Text is preferred, then title, then the generic entry label; empty strings are treated the
     * same as null.
     */
    fun getValidTextFromEvent(item: EventList): String {
        return when {
            item.text.isNullOrEmpty().not() -> item.text!!
            item.title.isNullOrEmpty().not() -> item.title!!
            else -> App.app.getString(R.string.entry)
        }
    }

    fun getWeekDate(date: Date): String {
        return buildFormat(weekDate).format(date)
    }

    fun getWeekName(time: Long, weekTitle: String): String {
        val nowCalendar = Calendar.getInstance()
        val nowYear = nowCalendar.year
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // The year is added only when the time falls outside the current year.
        var weekName = "$weekTitle ${calendar.week}"
        if (nowYear != calendar.year) {
            weekName += ", " + calendar.year
        }
        return weekName
    }

    fun getYear(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar.year.toString()
    }

    /**
     * digitGroups is the whole part of log base 1024 of size and picks the unit. 1536 gives 1 and
     * so "1.5 kB"; 1023 gives 0 and so "1,023 B". Non-positive sizes give "0" with no unit.
     */
    fun readableFileSize(size: Long): String {
        if (size <= 0) return "0"
        val units = arrayOf("B", "kB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        val format = DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble()))
        return format + " " + units[digitGroups]
    }
}

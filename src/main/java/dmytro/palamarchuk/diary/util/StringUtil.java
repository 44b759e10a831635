/*
 * Formats dates, times, file sizes, money values, place names and string sets for display and
 * storage. The date formatters are static and built once with the default locale, and callers
 * share them. months is filled by init(App) and must be set before getMonth or getFullMonth, which
 * index it by Calendar.MONTH. The uk and ru languages get day-before-month patterns, and every
 * other language gets month-first patterns.
 */
package dmytro.palamarchuk.diary.util;

import android.content.Context;
import android.location.Address;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.database.models.Event;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

public class StringUtil {

    /**
     * Locale.getDefault() is read when the class loads, so a later locale change does not alter
     * these formatters.
     */
    private static SimpleDateFormat dayOfWeek = new SimpleDateFormat("EE", Locale.getDefault());
    private static SimpleDateFormat dayOfMonth = new SimpleDateFormat("d", Locale.getDefault());
    /**
     * Two-line output: the month and year, then the full weekday name on the next line.
     */
    private static SimpleDateFormat monthYearDay = new SimpleDateFormat("MMMM yyyy\nEEEE", Locale.getDefault());
    private static SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static SimpleDateFormat pdfEventDate = new SimpleDateFormat("MMMM yyyy EEEE, HH:mm", Locale.getDefault());
    private static SimpleDateFormat currentDay = new SimpleDateFormat("MMMM d", Locale.getDefault());
    private static SimpleDateFormat currentDayCyryl = new SimpleDateFormat("d MMMM", Locale.getDefault());
    private static SimpleDateFormat fullDate = new SimpleDateFormat("MMMM d, yyyy, hh:mm aa", Locale.getDefault());
    private static SimpleDateFormat fullDateCyryl = new SimpleDateFormat("d MMMM, yyyy, HH:mm", Locale.getDefault());
    private static SimpleDateFormat dropBoxFile = new SimpleDateFormat("d/M/yyyy HH:mm", Locale.getDefault());
    private static SimpleDateFormat pdfFile = new SimpleDateFormat("d_M_yyyy HH_mm", Locale.getDefault());

    /**
     * Localized month names indexed 0–11 to match Calendar.MONTH. The array is null until init
     * runs.
     */
    public static String[] months;
    /**
     * Millisecond constants. 86400 * 1000 = 86,400,000 still fits in int arithmetic before
     * widening to long.
     */
    private static final long DAY = 86400 * 1000;
    private static final long HOUR = 3600 * 1000;


    public static String getDayOfWeek(Date date) {
        return dayOfWeek.format(date).toUpperCase();
    }

    public static String getDayOfMonth(Date date) {
        return dayOfMonth.format(date);
    }

    public static String getDayMonthYear(Date date) {
        return monthYearDay.format(date);
    }

    public static String getTime(Date date) {
        return time.format(date);
    }

    /**
     * Adds the year only when the date is not in the current year, so a date this year shows the
     * bare month name.
     */
    public static String getMonth(Date date) {
        Calendar currentCalendar = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String month = months[calendar.get(Calendar.MONTH)];

        if (currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            return month;
        } else {
            return month + " " + calendar.get(Calendar.YEAR);
        }
    }

    /**
     * Always appends the year. The calendar here holds the given date, not the current one.
     */
    public static String getFullMonth(Date date) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(date);
        return months[currentCalendar.get(Calendar.MONTH)] + " " + currentCalendar.get(Calendar.YEAR);
    }

    public static String getCurrentDay() {
        String language = Locale.getDefault().getLanguage();
        Date currentDate = Calendar.getInstance().getTime();
        if (language.equals("uk") || language.equals("ru")) {
            return currentDayCyryl.format(currentDate);
        }
        return currentDay.format(currentDate);
    }


    /**
     * Besides PDF export, this also supplies the title of an untitled event notification. The
     * uk/ru pattern uses a 24-hour clock, and the others use 12-hour time with an AM/PM marker.
     */
    public static String getPdfEventDate(Date date) {
        String language = Locale.getDefault().getLanguage();
        if (language.equals("uk") || language.equals("ru")) {
            return fullDateCyryl.format(date);
        }
        return fullDate.format(date);
    }

    public static String getDropBoxDate(Date date) {
        return dropBoxFile.format(date);
    }

    public static String getPdfDate() {
        return pdfFile.format(new Date());
    }



    /**
     * The unit index is floor(log1024(size)). For 1536: log10(1536)/log10(1024) ≈ 1.06 → 1, then
     * 1536/1024 = 1.5 → "1.5 kB". Zero or negative sizes give "0".
     */
    public static String readableFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    /**
     * With a street: append the feature name (e.g. a house number) only when it is present and
     * differs from the street, then the locality or else the country. Without a street: locality
     * and country. Without either, the first address line.
     */
    public static String getPlaceName(Address address) {
        String thoroughfare = address.getThoroughfare();
        String featureName = address.getFeatureName();
        String locality = address.getLocality();
        String countryName = address.getCountryName();
        if (!TextUtils.isEmpty(thoroughfare)) {
            return thoroughfare +
                    ((TextUtils.isEmpty(featureName) || thoroughfare.equals(featureName)) ? "" : ", " + featureName) +
                    (TextUtils.isEmpty(locality) ? ", " + countryName : ", " + locality);
        } else if (!TextUtils.isEmpty(locality)) {
            return locality + ", " + countryName;
        } else {
            return address.getAddressLine(0);
        }
    }

    /**
     * Zero gives an empty string. A decimal comma becomes a dot and an exact ".00" is dropped:
     * 12.5 → "12.50", and 12.0 → "12".
     */
    public static String formatWalletValue(float value) {
        if (value == 0) {
            return "";
        }
        return String.format("%.02f", value).replace(",", ".").replace(".00", "");
    }

    /**
     * Positive values get a leading "+", e.g. 3.0 → "+3". Zero gives "0", and negatives keep their
     * "-".
     */
    public static String formatWalletResultValue(float value) {
        String sign = (value > 0) ? "+" : "";
        return String.format("%s%.2f", sign, value).replace(",", ".").replace(".00", "");
    }

    public static SpannableString getColorText(String text, int color) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void init(App application) {
        months = application.getResources().getStringArray(R.array.months);
    }

    /**
     * Whole values print with no decimals (5.0 → "5"). Others print with two decimals in the
     * default locale (5.25 → "5.25", or "5,25" in a comma locale).
     */
    public static String formatFloat(float value) {
        int valueInt = (int) value;
        if (value == valueInt) {
            return String.format(Locale.getDefault(), "%d", valueInt);
        }
        return String.format(Locale.getDefault(), "%.2f", value);
    }

    /**
     * Future times give "". Otherwise anything after today's midnight is "today" and anything
     * after yesterday's midnight is "yesterday". A time exactly at today's midnight counts as
     * yesterday, because the checks are strict.
     */
    public static String getTimer(long time, Context context) {
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(new Date(time));

        Calendar calendarToday = Calendar.getInstance();
        if (calendarToday.getTimeInMillis() - time < 0) {
            return "";
        }

        calendarToday.set(Calendar.HOUR_OF_DAY, 0);
        calendarToday.set(Calendar.MINUTE, 0);
        calendarToday.set(Calendar.SECOND, 0);
        calendarToday.set(Calendar.MILLISECOND, 0);
        long todayInMillis = calendarToday.getTimeInMillis();

        if (time > todayInMillis) {
            return context.getString(R.string.today);
        }

        calendarToday.add(Calendar.DATE, -1);
        if (time > calendarToday.getTimeInMillis()) {
            return context.getString(R.string.yesterday);
        }

        calendarDate.set(Calendar.HOUR_OF_DAY, 0);
        calendarDate.set(Calendar.MINUTE, 0);
        calendarDate.set(Calendar.SECOND, 0);
        calendarDate.set(Calendar.MILLISECOND, 0);
        long dateInMillis = calendarDate.getTimeInMillis();

        // Both ends are truncated to midnight, so the difference is whole days apart from a
        // daylight-saving hour. Rounding absorbs that hour, e.g. 71 h → 3 days.
        long days = Math.round((todayInMillis - dateInMillis) / (double) (24 * 3600 * 1000));

        String str = context.getString(R.string.x_days_ago);
        return String.format(Locale.getDefault(), str, days);
    }

    public static String getLastChanges(Context context, Date date) {
        String str = context.getString(R.string.last_changes);
        return String.format(Locale.getDefault(), str, StringUtil.getPdfEventDate(date));
    }

    /**
     * Now is truncated to the minute before subtracting. For an event 2 h 35 min 30 s ahead: hour
     * = 2, remainder = 35 min 30 s, minutes = 35 → "02:35". Locale.ENGLISH keeps ASCII digits.
     */
    public static String getTimeToStart(long time) {
        Calendar nowCal = Calendar.getInstance();
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);
        long inMiles = time - nowCal.getTimeInMillis();
        int hour = (int) (inMiles / HOUR);
        int remindTime = (int) (inMiles - hour * HOUR);
        int minutes = (int) ((remindTime / DateUtils.SECOND_IN_MILLIS) / 60);
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minutes);
    }

    /**
     * Joins the elements with ";" and no trailing separator. An empty set gives "". HashSet
     * iteration order is unspecified, so the order in the string may vary.
     */
    public static String hashSetToString(HashSet<String> set) {
        int index = 0;
        StringBuilder stringBuilder = new StringBuilder();
        int size = set.size();
        for (String str : set) {
            stringBuilder.append(str);
            if (index < size - 1) {
                stringBuilder.append(";");
            }
            index++;
        }
        return stringBuilder.toString();
    }

    /**
     * The empty-string case is needed because split would otherwise yield a set holding "". A
     * round trip with hashSetToString holds only when no element contains ";".
     */
    public static HashSet<String> stringToHashSet(String str) {
        HashSet<String> set;
        if (str.isEmpty()) {
            set = new HashSet<>();
        } else {
            String[] parts = str.split(";");
            set = new HashSet<>(Arrays.asList(parts));
        }
        return set;
    }

    /**
     * Prefers the event text, then its title, and falls back to the generic entry label.
     */
    public static String getValidTextFromEvent(Event event){
        if(!event.getText().isEmpty()){
            return event.getText();
        }
        if(!event.getTitle().isEmpty()){
            return event.getTitle();
        }
        return App.getApp().getString(R.string.entry);
    }
}

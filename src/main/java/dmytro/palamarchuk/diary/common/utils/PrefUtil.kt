package dmytro.palamarchuk.diary.common.utils

import android.content.Context
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.pref_models.CurrencyType
import java.util.Calendar

/**
 * Every setting lives in one private SharedPreferences file. Writes use apply(), so later reads in
 * this process see them at once while the disk write happens in the background.
 */
object PrefUtil {

    /**
     * These strings are the stored keys, so renaming one drops the saved value for existing
     * installs.
     */
    private val KEY_PREFERENCES_DIARY = "KEY_PREFERENCES_DIARY"
    /**
     * The trailing underscore is part of the stored key. getMapType and setMapType use it with no
     * suffix, so the key is exactly "MAP_TYPE_".
     */
    private val MAP_TYPE = "MAP_TYPE_"
    private val PICTURE_QUALITY = "picture_quality"
    private val WIDGET_TEXT = "WIDGET_TEXT"
    private val WIDGET_ID_EVENT = "WIDGET_ID_EVENT"
    private val WIDGET_ID_WIDGET = "WIDGET_ID_WIDGET"
    private val RESTART = "RESTART"
    private val FIRST_START = "FIRST_START"
    private val THEME_COLOR = "THEME_COLOR_"
    private val PASSWORD = "PASSWORD"
    private val DROPBOX = "DBX_TOKEN"
    private val SHOW_WIMW_ADS = "show_wimw_ads"
    private val DROP_BOX_AUTO_SAVE = "DROP_BOX_AUTO_SAVE"
    private val DROP_BOX_LAST_SYNC_TIME = "DROP_BOX_LAST_SYNC_TIME"
    private val DROPBOX_EMAIL = "DROPBOX_EMAIL"
    private val REFRASH_EVENTS = "REFRASH_EVENTS"
    private val EVENT_GROUPING_TYPE = "event_grouping"
    private val WEATHER_UNIT = "weather_unit"
    private val FIRST_DAY_TYPE = "first_day"
    private val HOURS_TYPE = "hours_time"
    private val DRAWER_HEADER_OPENED = "DRAWER_HEADER_OPENED_"
    private val SORTING = "SORTING_"
    private val SORT_STATISTIC = "SORT_STATISTIC"
    private val PURCHASED = "PURCHASED"
    private val FINGERPRINT = "FINGERPRINT"
    private val ALLOW_SCREENSHOTS = "ALLOW_SCREENSHOTS"
    private val AUTO_FIND_LOCATION = "AUTO_FIND_LOCATION"
    private val SHOW_MAP_PREVIEW = "show_map_preview"
    private val CURRENCY = "currency"
    private val DARK_THEME = "DARK_THEME"
    private val REMINDER_TIME = "REMINDER_TIME"
    private val REMINDER = "REMINDER"
    private val ENABLE_MOOD = "enable_mood"
    private val ENABLE_WEATHER = "enable_weather"
    private val ENABLE_WALLET = "enable_wallet"
    private val IS_MONDAY_FIRST_DAY = "IS_MONDAY_FIRST_DAY"

    private fun edit() = getPrefs().edit()

    private fun get(key: String, def: Boolean) = getPrefs().getBoolean(key, def)

    private fun get(key: String, def: String?): String? = getPrefs().getString(key, def)
    /**
     * getString is nullable in its signature, and the elvis gives callers a non-null String.
     */
    private fun getNotNull(key: String, def: String) = getPrefs().getString(key, def) ?: def

    private fun get(key: String, def: Int) = getPrefs().getInt(key, def)

    private fun get(key: String, def: Long) = getPrefs().getLong(key, def)

    private fun getPrefs() = App.app.getSharedPreferences(KEY_PREFERENCES_DIARY, Context.MODE_PRIVATE)

    private fun put(key: String, def: Boolean) {
        edit().putBoolean(key, def).apply()
    }

    private fun put(key: String, value: Int) {
        edit().putInt(key, value).apply()
    }

    private fun put(key: String, value: Long) {
        edit().putLong(key, value).apply()
    }

    /**
     * A null value removes the key, so the matching getter returns its default afterwards.
     */
    private fun put(key: String, value: String?) {
        edit().putString(key, value).apply()
    }

    private fun remove(key: String) {
        edit().remove(key).apply()
    }

    /**
     * Clears both directions of the mapping saveWidget writes. Both ids are needed because the
     * forward keys end in the widget id and the reverse key ends in the event id.
     */
    fun deleteWidget(eventId: Int, widgetId: Int) {
        remove(WIDGET_TEXT + widgetId)
        remove(WIDGET_ID_EVENT + widgetId)
        remove(WIDGET_ID_WIDGET + eventId)
    }

    /**
     * Defaults to the sign of the first currency type.
     */
    fun getCurrency() = getNotNull(CURRENCY, CurrencyType.getTypes()[0].sign)
    fun getDropBoxEmail() = get(DROPBOX_EMAIL, null)
    fun getDropBoxLastSyncTime() = get(DROP_BOX_LAST_SYNC_TIME, 0L)
    fun getDropBoxToken() = get(DROPBOX, null)
    fun getEventGrouping() = get(EVENT_GROUPING_TYPE, 1)
    fun getFirstDayType() = get(FIRST_DAY_TYPE, 2)
    fun getHoursType() = get(HOURS_TYPE, 2)
    fun getMapType() = get(MAP_TYPE, 0)
    fun getPassword() = get(PASSWORD, null)
    fun getPictureQuality() = get(PICTURE_QUALITY, 0)
    /**
     * A stored 0 counts as unset, so a time of exactly 0 cannot be kept as a reminder.
     */
    fun getReminderTime(): Long {

        var time = get(REMINDER_TIME, 0L)

        // No stored time: default to 20:00 of the current day
        if (time == 0L) {
            val cal = Calendar.getInstance()

            setStartDay(cal)
            cal.set(Calendar.HOUR_OF_DAY, 20)
            time = cal.timeInMillis
        }

        return time
    }
    /**
     * Each index has its own key. For example, index 2 reads "SORTING_2" and gives 4 if it was
     * never set.
     */
    fun getSortType(index: Int) = get(SORTING + index, 4)

    fun getStatisticGroupType() = get(SORT_STATISTIC, 1)

    fun getThemeColor() = get(THEME_COLOR, 6)
    fun getWeatherUnit() = get(WEATHER_UNIT, 2)

    /**
     * 0 means no event is stored for this widget.
     */
    fun getWidgetEventId(widgetId: Int) = get(WIDGET_ID_EVENT + widgetId, 0)

    /**
     * 0 means no widget is stored for this event.
     */
    fun getWidgetId(eventId: Int) = get(WIDGET_ID_WIDGET + eventId, 0)

    fun getWidgetText(widgetId: Int) = get(WIDGET_TEXT + widgetId, null)

    /**
     * True only on the first call. That call also stores false, so later calls return false.
     */
    fun ifFirstStart(): Boolean {
        val result = get(FIRST_START, true)

        if (result) {
            put(FIRST_START, false)
        }

        return result
    }

    fun isAllowScreenshots() = get(ALLOW_SCREENSHOTS, false)

    fun isAutoFindLocation() = get(AUTO_FIND_LOCATION, true)

    fun isDarkTheme() = get(DARK_THEME, false)

    fun isDropBoxAutoSave() = get(DROP_BOX_AUTO_SAVE, true)

    fun isEnableMood() = get(ENABLE_MOOD, true)

    fun isEnableWallet() = get(ENABLE_WALLET, true)

    fun isEnableWeather() = get(ENABLE_WEATHER, true)

    fun isFingerprint() = get(FINGERPRINT, true)

    fun isMondayFirstDay() = get(IS_MONDAY_FIRST_DAY, true)

    fun isPurchased() = get(PURCHASED, false)

    fun isRefreshEvents() = get(REFRASH_EVENTS, false)

    fun isReminder() = get(REMINDER, false)

    /**
     * One-shot flag: reading true resets it, so only the first caller after setRestart(true) sees
     * true.
     */
    fun isRestart(): Boolean {
        val res = get(RESTART, false)

        if (res) {
            setRestart(false)
        }

        return res
    }

    fun isShowMapPreview() = get(SHOW_MAP_PREVIEW, true)
    fun isShowWIMWAds() = get(SHOW_WIMW_ADS, true)
    fun isTitleOpened(index: Int) = get(DRAWER_HEADER_OPENED + index, true)

    /**
     * Writes a two-way mapping. Text and event id are keyed by the widget, and the widget id is
     * keyed by the event. Saving a second widget for the same event overwrites the event-to-widget
     * key.
     */
    fun saveWidget(widgetId: Int, eventId: Int, text: String) {
        put(WIDGET_TEXT + widgetId, text)
        put(WIDGET_ID_EVENT + widgetId, eventId)
        put(WIDGET_ID_WIDGET + eventId, widgetId)
    }

    fun setAllowScreenshots(value: Boolean) {
        put(ALLOW_SCREENSHOTS, value)
    }

    fun setAutoFindLocation(value: Boolean) {
        put(AUTO_FIND_LOCATION, value)
    }

    fun setCurrency(currency: String) {
        put(CURRENCY, currency)
    }

    fun setDarkTheme(value: Boolean) {
        put(DARK_THEME, value)
    }

    fun setDropBoxAutoSave(autoSave: Boolean) {
        put(DROP_BOX_AUTO_SAVE, autoSave)
    }

    fun setDropBoxEmail(email: String?) {
        put(DROPBOX_EMAIL, email)
    }

    fun setDropBoxLastSyncTime(time: Long) {
        put(DROP_BOX_LAST_SYNC_TIME, time)
    }

    fun setDropBoxToken(token: String?) {
        put(DROPBOX, token)
    }

    fun setEnableMood(value: Boolean) {
        put(ENABLE_MOOD, value)
    }

    fun setEnableWallet(value: Boolean) {
        put(ENABLE_WALLET, value)
    }

    fun setEnableWeather(value: Boolean) {
        put(ENABLE_WEATHER, value)
    }

    fun setEventGrouping(value: Int) {
        put(EVENT_GROUPING_TYPE, value)
    }

    fun setFingerprint(fingerprint: Boolean) {
        put(FINGERPRINT, fingerprint)
    }

    fun setFirstDayType(value: Int) {
        put(FIRST_DAY_TYPE, value)
    }

    fun setHoursType(value: Int) {
        put(HOURS_TYPE, value)
    }

    fun setMapType(mapType: Int) {
        put(MAP_TYPE, mapType)
    }

    fun setMondayFirstDay(value: Boolean) {
        put(IS_MONDAY_FIRST_DAY, value)
    }

    fun setPassword(pass: String?) {
        put(PASSWORD, pass)
    }

    fun setPictureQuality(value: Int) {
        put(PICTURE_QUALITY, value)
    }

    fun setPurchased(purchased: Boolean) {
        put(PURCHASED, purchased)
    }

    fun setRefreshEvents(refresh: Boolean) {
        put(REFRASH_EVENTS, refresh)
    }

    fun setReminder(set: Boolean) {
        put(REMINDER, set)
    }

    fun setReminderTime(time: Long) {
        put(REMINDER_TIME, time)
    }

    fun setRestart(res: Boolean) {
        put(RESTART, res)
    }

    fun setShowMapPreview(show: Boolean) {
        put(SHOW_MAP_PREVIEW, show)
    }

    fun setShowWIMWAds(value: Boolean) {
        put(SHOW_WIMW_ADS, value)
    }

    fun setSortType(index: Int, value: Int) {
        put(SORTING + index, value)
    }

    fun setStatisticGroupType(type: Int) {
        put(SORT_STATISTIC, type)
    }

    fun setThemeColor(index: Int) {
        put(THEME_COLOR, index)
    }

    fun setTitleOpened(index: Int, opened: Boolean) {
        put(DRAWER_HEADER_OPENED + index, opened)
    }

    fun setWeatherUnit(value: Int) {
        put(WEATHER_UNIT, value)
    }

    fun setWidgetText(widgetId: Int, text: String) {
        put(WIDGET_TEXT + widgetId, text)
    }
}

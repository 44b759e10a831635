/*
 * Wraps one private SharedPreferences file as typed properties and get/set functions for settings,
 * widget bindings and one-shot flags. Every accessor goes through getPrefs, which opens the file
 * through App.app. Every write builds a fresh editor and calls apply, so later reads see the new
 * value at once while the disk write happens in the background. Some keys are prefixes joined to
 * an index or id, giving one entry per widget, event, sort list or drawer section. Three flags are
 * used up on read: when one reads true, it is stored as false.
 */
package dmytro.palamarchuk.diary.common.utils

import android.content.Context
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.CurrencyType
import java.util.Calendar

object PrefUtil {

    private val KEY_PREFERENCES_DIARY = "KEY_PREFERENCES_DIARY"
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
    /**
     * Prefix keys are joined to a number. For example, index 3 gives "DRAWER_HEADER_OPENED_3" and
     * widget 7 gives "WIDGET_TEXT7".
     */
    private val DRAWER_HEADER_OPENED = "DRAWER_HEADER_OPENED_"
    private val SORTING = "SORTING_"
    private val SORT_STATISTIC = "SORT_STATISTIC"
    private val PURCHASED = "PURCHASED"
    private val FINGERPRINT = "FINGERPRINT"
    private val ALLOW_SCREENSHOTS = "ALLOW_SCREENSHOTS"
    private val AUTO_FIND_LOCATION = "AUTO_FIND_LOCATION"
    private val SHOW_MAP_PREVIEW = "show_map_preview"
    private val WEATHER_URL = "weather_url"
    private val CURRENCY = "currency"
    private val DARK_THEME = "DARK_THEME"
    private val REMINDER_TIME = "REMINDER_TIME"
    private val REMINDER = "REMINDER"
    private val ENABLE_MOOD = "enable_mood"
    private val ENABLE_WEATHER = "enable_weather"
    private val ENABLE_WALLET = "enable_wallet"
    private val IS_MONDAY_FIRST_DAY = "IS_MONDAY_FIRST_DAY"
    private val UPDATE_DESCRIBE = "UPDATE_DESCRIBE"

    /**
     * A new editor is made for each write, so separate puts are applied one by one rather than as
     * a single batch.
     */
    private fun edit() = getPrefs().edit()

    private fun get(key: String, def: Boolean) = getPrefs().getBoolean(key, def)

    private fun get(key: String, def: String?): String? = getPrefs().getString(key, def)
    /**
     * Falls back to def both when the key is absent and when getString returns null.
     */
    private fun getNotNull(key: String, def: String) = getPrefs().getString(key, def) ?: def

    private fun get(key: String, def: Int) = getPrefs().getInt(key, def)

    private fun get(key: String, def: Long) = getPrefs().getLong(key, def)

    /**
     * App.app must be set before any accessor is used. MODE_PRIVATE keeps the file to this app.
     */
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
     * With a null value, putString removes the key. Later nullable reads then return their
     * default.
     */
    private fun put(key: String, value: String?) {
        edit().putString(key, value).apply()
    }

    private fun remove(key: String) {
        edit().remove(key).apply()
    }

    /**
     * Undoes the three entries that saveWidget writes. The eventId passed in must be the one
     * paired with the widget, for example from getWidgetEventId, or else the event-to-widget entry
     * stays behind.
     */
    @JvmStatic fun deleteWidget(eventId: Int, widgetId: Int) {
        remove(WIDGET_TEXT + widgetId)
        remove(WIDGET_ID_EVENT + widgetId)
        remove(WIDGET_ID_WIDGET + eventId)
    }

    /**
     * Falls back to the sign of the first CurrencyType when nothing has been stored.
     */
    var currency: String
        get() = getNotNull(CURRENCY, CurrencyType.types[0].sign)
        set(value) = put(CURRENCY, value)
    @JvmStatic var dropBoxEmail: String?
        get() = get(DROPBOX_EMAIL, null)
        set(value) = put(DROPBOX_EMAIL, value)
    var dropBoxLastSyncTime: Long
        get() = get(DROP_BOX_LAST_SYNC_TIME, 0L)
        set(value) = put(DROP_BOX_LAST_SYNC_TIME, value)
    @JvmStatic var dropBoxToken: String?
        get() = get(DROPBOX, null)
        set(value) = put(DROPBOX, value)
    var eventGrouping: Int
        get() = get(EVENT_GROUPING_TYPE, 1)
        set(value) = put(EVENT_GROUPING_TYPE, value)
    var firstDayType: Int
        get() = get(FIRST_DAY_TYPE, 2)
        set(value) = put(FIRST_DAY_TYPE, value)
    var hoursType: Int
        get() = get(HOURS_TYPE, 2)
        set(value) = put(HOURS_TYPE, value)
    var mapType: Int
        get() = get(MAP_TYPE, 0)
        set(value) = put(MAP_TYPE, value)
    /**
     * Null when no password is stored. setPassword(null) brings back that state.
     */
    @JvmStatic fun getPassword() = get(PASSWORD, null)
    var pictureQuality: Int
        get() = get(PICTURE_QUALITY, 0)
        set(value) = put(PICTURE_QUALITY, value)
    /**
     * A stored 0 cannot be told apart from a missing key, so both produce the default. The default
     * is worked out again on each read and is never saved.
     */
    @JvmStatic var reminderTime: Long
        get() {

            var time = get(REMINDER_TIME, 0L)

            // No stored time: default to 20:00 of the current day
            if (time == 0L) {
                val cal = Calendar.getInstance()

                cal.setStartDay()
                cal.set(Calendar.HOUR_OF_DAY, 20)
                time = cal.timeInMillis
            }

            return time
        }
        set(value) = put(REMINDER_TIME, value)
    /**
     * Each index has its own key, so sort type 4 is the default separately for every list.
     */
    @JvmStatic fun getSortType(index: Int) = get(SORTING + index, 4)

    var statisticGroupType: Int
        get() = get(SORT_STATISTIC, 1)
        set(value) = put(SORT_STATISTIC, value)

    @JvmStatic fun getThemeColor() = get(THEME_COLOR, 6)
    var weatherUnit: Int
        get() = get(WEATHER_UNIT, 2)
        set(value) = put(WEATHER_UNIT, value)

    /**
     * 0 when the widget has no event bound to it.
     */
    @JvmStatic fun getWidgetEventId(widgetId: Int) = get(WIDGET_ID_EVENT + widgetId, 0)

    /**
     * Only one widget is kept per event. Saving a second widget for the same event replaces the
     * earlier id.
     */
    @JvmStatic fun getWidgetId(eventId: Int) = get(WIDGET_ID_WIDGET + eventId, 0)

    @JvmStatic fun getWidgetText(widgetId: Int) = get(WIDGET_TEXT + widgetId, null)

    /**
     * The first call returns true and stores false, so every later call returns false until the
     * preferences are cleared.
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

    @JvmStatic fun isDarkTheme() = get(DARK_THEME, false)

    var isDropBoxAutoSave: Boolean
        get() = get(DROP_BOX_AUTO_SAVE, true)
        set(value) = put(DROP_BOX_AUTO_SAVE, value)

    var isEnableMood: Boolean
        get() = get(ENABLE_MOOD, true)
        set(value) = put(ENABLE_MOOD, value)

    var isEnableWallet: Boolean
        get() = get(ENABLE_WALLET, true)
        set(value) = put(ENABLE_WALLET, value)

    var isEnableWeather: Boolean
        get() = get(ENABLE_WEATHER, true)
        set(value) = put(ENABLE_WEATHER, value)

    @JvmStatic var isFingerprint: Boolean
        get() = get(FINGERPRINT, true)
        set(value) = put(FINGERPRINT, value)

    fun isMondayFirstDay() = get(IS_MONDAY_FIRST_DAY, true)

    @JvmStatic var isPurchased: Boolean
        get() = get(PURCHASED, false)
        set(value) = put(PURCHASED, value)

    @JvmStatic fun isRefreshEvents() = get(REFRASH_EVENTS, false)

    @JvmStatic var isReminder: Boolean
        get() = get(REMINDER, false)
        set(value) = put(REMINDER, value)

    /**
     * A flag used up on read: after setRestart(true), the next call returns true and clears the
     * flag, and the calls after that return false.
     */
    @JvmStatic fun isRestart(): Boolean {
        val res = get(RESTART, false)

        if (res) {
            setRestart(false)
        }

        return res
    }

    /**
     * True only on the first call, like ifFirstStart: the older events list rebuilds the cached
     * describes of all events once.
     */
    @JvmStatic fun isUpdateDescribe(): Boolean {
        val result = get(UPDATE_DESCRIBE, true)
        if (result) put(UPDATE_DESCRIBE, false)
        return result
    }

    var isShowMapPreview: Boolean
        get() = get(SHOW_MAP_PREVIEW, true)
        set(value) = put(SHOW_MAP_PREVIEW, value)
    /**
     * The weather server (WeatherHelper); R.string.weather_url unless another one is set.
     */
    var weatherUrl: String
        get() = getNotNull(WEATHER_URL, App.app.getString(R.string.weather_url))
        set(value) = put(WEATHER_URL, value)
    var isShowWIMWAds: Boolean
        get() = get(SHOW_WIMW_ADS, true)
        set(value) = put(SHOW_WIMW_ADS, value)
    /**
     * Each drawer section index has its own key, and it reads true until it is set otherwise.
     */
    @JvmStatic fun isTitleOpened(index: Int) = get(DRAWER_HEADER_OPENED + index, true)

    /**
     * Writes a two-way binding: the widget points to its text and its event, and the event points
     * back to the widget. For example, widget 12 on event 5 writes WIDGET_TEXT12,
     * WIDGET_ID_EVENT12 and WIDGET_ID_WIDGET5.
     */
    @JvmStatic fun saveWidget(widgetId: Int, eventId: Int, text: String) {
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


    @JvmStatic fun setDarkTheme(value: Boolean) {
        put(DARK_THEME, value)
    }













    fun setMondayFirstDay(value: Boolean) {
        put(IS_MONDAY_FIRST_DAY, value)
    }

    /**
     * Passing null removes the stored password.
     */
    @JvmStatic fun setPassword(pass: String?) {
        put(PASSWORD, pass)
    }



    @JvmStatic fun setRefreshEvents(refresh: Boolean) {
        put(REFRASH_EVENTS, refresh)
    }


    @JvmStatic fun setRestart(res: Boolean) {
        put(RESTART, res)
    }



    @JvmStatic fun setSortType(index: Int, value: Int) {
        put(SORTING + index, value)
    }


    /**
     * All indexes go to the one THEME_COLOR key, and the value read back is 6 until one is set.
     */
    @JvmStatic fun setThemeColor(index: Int) {
        put(THEME_COLOR, index)
    }

    @JvmStatic fun setTitleOpened(index: Int, opened: Boolean) {
        put(DRAWER_HEADER_OPENED + index, opened)
    }


    /**
     * Changes only the text. The event bindings that saveWidget made stay as they are.
     */
    @JvmStatic fun setWidgetText(widgetId: Int, text: String) {
        put(WIDGET_TEXT + widgetId, text)
    }
}

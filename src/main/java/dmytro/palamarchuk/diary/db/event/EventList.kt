/*
 * Holds one event row as it appears in a list, with its folder, place, weather, attachment counts
 * and money totals joined in, plus two fields that Room does not map. The accessors turn missing
 * or zero values into null, so callers can tell when there is nothing to show: a folder needs both
 * its colour and its name, a wallet needs a nonzero amount, and weather needs an id. Equality
 * compares every constructor field and, in some cases, the tracker entries too.
 */
package dmytro.palamarchuk.diary.db.event

import androidx.room.Ignore
import dmytro.palamarchuk.diary.common.managers.WeatherHelper
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent

/**
 * Event item shown in a list
 * @property isReminder is the event's alarm on
 * @property isNotification is the event pinned as a notification
 */
data class EventList(
    var id: Int = 0,
    var title: String = "",
    var text: String = "",
    var time: Long = 0,
    var moodId: Int? = null,
    var isReminder: Boolean = false,
    var isNotification: Boolean = false,
    var folderName: String?,
    var folderColor: Int?,
    var placeName: String?,
    var weatherId: Int?,
    var weatherTemp: Int?,
    var picturesCount: Int,
    var audiosCount: Int,
    var tagsCount: Int,
    var income: Float,
    var expenses: Float
) {

    /**
     * Room skips this field, and equals does not compare it.
     */
    @Ignore
    var headerPosition: Long = 0
    @Ignore
    var trackerValues: List<TrackerToEvent>? = null

    /**
     * When both objects hold tracker lists of the same length, any entry that differs at the same
     * index makes them unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is EventList && id == other.id && title == other.title && text == other.text
            && time == other.time && moodId == other.moodId && isReminder == other.isReminder
            && isNotification == other.isNotification && folderName == other.folderName
            && folderColor == other.folderColor && placeName == other.placeName
            && weatherId == other.weatherId && weatherTemp == other.weatherTemp
            && picturesCount == other.picturesCount && audiosCount == other.audiosCount
            && tagsCount == other.tagsCount && income == other.income && expenses == other.expenses
        ) {
            // Equal fields: tracker values of equal size are compared item by item
            if (trackerValues != null && other.trackerValues != null
                && trackerValues!!.size == other.trackerValues!!.size
            ) {
                for (i in 0 until trackerValues!!.size)
                    if (trackerValues!![i] != other.trackerValues!![i])
                        return false
            }
            return true
        }
        return false
    }

    /**
     * Returns colour and name together only when both are set.
     */
    fun getFolder(): Pair<Int, String>? {
        return if (folderColor != null && folderName != null)
            Pair(folderColor!!, folderName!!)
        else null
    }

    /**
     * Returns null when both amounts are zero; otherwise it formats the net value, e.g. income 50
     * and expenses 20 give 30.
     */
    fun getWallet(): String? {
        return if (income == 0f && expenses == 0f) null
        else StringUtil.formatWalletResultValue(income - expenses)
    }

    /**
     * Returns null when the event has no weather id.
     */
    fun getWeather(): WeatherHelper.WeatherInfo? {
        return if (weatherId != null) WeatherHelper.getWeatherInfo(
            weatherId!!,
            weatherTemp!!
        ) else null
    }
}

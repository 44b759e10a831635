/*
 * Caches settings from PrefUtil in plain fields so that other code can read them directly. Fields
 * keep their defaults until updateKeys first runs. updateKeys copies every setting and raises
 * updateList, and isUpdateList then returns true to the first caller only.
 */
package dmytro.palamarchuk.diary.common.pref_models

import dmytro.palamarchuk.diary.common.utils.PrefUtil

object PrefKeys {
    var isWeekType = false
    var showMapPreview = false
    var groupingType = 0
    var enableWeather = false
    var enableWallet = false
    var enableMood = false
    /**
     * Same 1200 that updateKeys produces for TO_1200_PX.
     */
    var pictureQuality = PictureQualityType.getValue(PictureQualityType.TO_1200_PX)
    var currency = ""

    private var updateList = false

    // Reports a pending list update once, then clears the flag
    fun isUpdateList(): Boolean {
        return if (updateList) {
            updateList = false
            true
        } else {
            false
        }
    }

    fun setUpdateList(value: Boolean) {
        updateList = value
    }

    fun updateKeys() {
        showMapPreview = PrefUtil.isShowMapPreview
        enableMood = PrefUtil.isEnableMood
        enableWallet = PrefUtil.isEnableWallet
        enableWeather = PrefUtil.isEnableWeather
        groupingType = PrefUtil.eventGrouping
        pictureQuality = PictureQualityType.getValue(PrefUtil.pictureQuality)
        // Reads groupingType, which is assigned one line above, so it must stay after that
        // assignment.
        isWeekType = groupingType == EventGroupingType.WEEK
        currency = PrefUtil.currency
        updateList = true
    }
}

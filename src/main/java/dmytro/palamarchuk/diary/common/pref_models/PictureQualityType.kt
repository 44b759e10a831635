/*
 * Picture quality options as ids, each with a label and a pixel value. description names the
 * option currently stored in PrefUtil.pictureQuality.
 */
package dmytro.palamarchuk.diary.common.pref_models

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil

object PictureQualityType{
    const val TO_1200_PX = 0
    const val TO_2400_PX = 1
    const val TO_4000_PX = 2

    fun getNameById(by: Int) = when (by) {
        TO_1200_PX -> R.string.to_1200px
        TO_2400_PX -> R.string.to_2400px
        else -> R.string.to_4000px
    }

    fun getList() = listOf(TO_1200_PX, TO_2400_PX, TO_4000_PX)

    val description get() = App.app.getString(getNameById(PrefUtil.pictureQuality))

    /**
     * TO_1200_PX gives 1200 and TO_2400_PX gives 2400. Any other id, valid or not, gives 4000.
     */
    fun getValue(by: Int) = when (by) {
        TO_1200_PX -> 1200
        TO_2400_PX -> 2400
        else -> 4000
    }
}

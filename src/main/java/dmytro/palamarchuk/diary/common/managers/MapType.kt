/*
 * Maps the stored map-type ids to their display-name string resources and describes the type
 * currently saved in preferences.
 */
package dmytro.palamarchuk.diary.common.managers

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil

object MapType {
    const val DEFAULT = 0
    const val SATELLITE = 1
    const val HYBRID = 2

    fun getList() = listOf(DEFAULT, SATELLITE, HYBRID)

    /**
     * SATELLITE and HYBRID get their own labels; DEFAULT and any unknown id fall back to the
     * normal label.
     */
    fun getNameById(id: Int): Int {
        return when (id) {
            SATELLITE -> R.string.satellite
            HYBRID -> R.string.hybrid
            else -> R.string.normal
        }
    }

    fun getDescription(): String {
        return App.app.getString(getNameById(PrefUtil.mapType))
    }

}

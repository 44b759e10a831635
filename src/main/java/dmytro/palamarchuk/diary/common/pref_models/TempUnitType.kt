/*
 * Maps the temperature-unit setting to isCelsius and names each choice. isCelsius reflects
 * PrefUtil.weatherUnit only after initTempFormat runs.
 */
package dmytro.palamarchuk.diary.common.pref_models

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.getLocale

object TempUnitType {
    const val CELSIUS = 0
    const val FAHRENHEIT = 1
    const val SYSTEM = 2

    var isCelsius = true

    fun getNameById(by: Int) = when (by) {
        FAHRENHEIT -> R.string.fahrenheit
        CELSIUS -> R.string.celsisus
        else -> R.string.system
    }

    val list get() = listOf(CELSIUS, FAHRENHEIT, SYSTEM)

    val description get() = App.app.getString(getNameById(PrefUtil.weatherUnit))

    fun initTempFormat() {
        isCelsius = when (PrefUtil.weatherUnit) {
            FAHRENHEIT -> false
            // SYSTEM gives Fahrenheit only when the app locale's country is "US"; any other
            // country gives Celsius.
            SYSTEM -> App.app.getLocale().country != "US"
            else -> true
        }
    }
}

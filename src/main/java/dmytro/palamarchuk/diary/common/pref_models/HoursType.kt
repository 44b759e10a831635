/*
 * Maps the clock-format setting to is24Format and names the H24, H12 and SYSTEM options.
 * is24Format keeps its default of true until initTimeFormat reads PrefUtil.hoursType.
 */
package dmytro.palamarchuk.diary.common.pref_models

import android.content.Context
import android.text.format.DateFormat

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil

object HoursType {
    const val H24 = 0
    const val H12 = 1
    const val SYSTEM = 2

    var is24Format = true

    fun getNameById(by: Int) = when (by) {
        H24 -> R.string.hours_24
        H12 -> R.string.hours_12
        else -> R.string.system
    }

    fun getList() = listOf(H24, H12, SYSTEM)

    val description get() = App.app.getString(getNameById(PrefUtil.hoursType))

    fun initTimeFormat() {
        // SYSTEM follows the device's 24-hour setting through DateFormat. Unknown values fall back
        // to 24-hour.
        is24Format = when (PrefUtil.hoursType) {
            H12 -> false
            SYSTEM -> DateFormat.is24HourFormat(App.app as Context)
            else -> true
        }
    }
}

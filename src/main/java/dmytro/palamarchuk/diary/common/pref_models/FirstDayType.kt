/*
 * Turns the first-day-of-week setting into the isMondayFirst flag and names each option.
 * isMondayFirst is only recomputed in initValue, so that call must follow any change of
 * PrefUtil.firstDayType. initValue then rebuilds the DrawerCalendarManager calendar list from the
 * new flag.
 */
package dmytro.palamarchuk.diary.common.pref_models

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.DrawerCalendarManager
import dmytro.palamarchuk.diary.common.utils.PrefUtil

import java.util.Calendar

object FirstDayType {
    const val MONDAY = 0
    const val SUNDAY = 1
    const val SYSTEM = 2

    var isMondayFirst = true

    fun getNameById(by: Int) = when (by) {
        SUNDAY -> R.string.sunday
        MONDAY -> R.string.monday
        else -> R.string.system
    }

    fun getList() = listOf(MONDAY, SUNDAY, SYSTEM)

    val description get() = App.app.getString(getNameById(PrefUtil.firstDayType))

    fun initValue() {
        // SYSTEM asks the default locale's Calendar. Any value other than SYSTEM or SUNDAY counts
        // as Monday.
        isMondayFirst = when (PrefUtil.firstDayType) {
            SYSTEM -> Calendar.getInstance().firstDayOfWeek == Calendar.MONDAY
            SUNDAY -> false
            else -> true
        }
        DrawerCalendarManager.manager.initFirstDayOfCalendarList()
    }
}

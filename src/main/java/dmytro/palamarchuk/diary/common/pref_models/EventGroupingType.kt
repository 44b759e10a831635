/*
 * Ids for grouping events by year, month or week, each with the string resource that names it.
 * description reads the current choice from PrefUtil.eventGrouping.
 */
package dmytro.palamarchuk.diary.common.pref_models

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil

object EventGroupingType {
    const val YEAR = 0
    const val MONTH = 1
    const val WEEK = 2

    /**
     * Any id other than WEEK or YEAR, unknown ones included, gets the month label.
     */
    fun getNameById(by: Int) = when (by) {
        WEEK -> R.string.by_weeks
        YEAR -> R.string.by_years
        else -> R.string.by_moths
    }

    fun getList() = listOf(YEAR, MONTH, WEEK)

    val description  get() = App.app.getString(getNameById(PrefUtil.eventGrouping))
}

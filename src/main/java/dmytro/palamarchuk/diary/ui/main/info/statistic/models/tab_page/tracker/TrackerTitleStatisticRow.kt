/*
 * Tracker heading row typed TRACKER_TITLE. Any two such rows are the same item, and their content
 * matches only when both name and icon are equal.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker

import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseStatisticRow

class TrackerTitleStatisticRow(val name: String,
                               val icon: String) : BaseStatisticRow(TRACKER_TITLE) {

    /**
     * Identity ignores name and icon entirely.
     */
    override fun areItemsTheSame(item: BaseStatisticRow) =  item is TrackerTitleStatisticRow

    override fun areContentsTheSame(item: BaseStatisticRow): Boolean {
        if(item is TrackerTitleStatisticRow &&
            name == item.name &&
            icon == item.icon){
            return true
        }
        return false
    }
}

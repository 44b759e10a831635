/*
 * Graph row for one tracker, typed TRACKER, built from another graph row's values plus a per-day
 * value map. Identity is trackerId, and content equality needs equal maps and equal base graph
 * data.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker

import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseGraphicRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseStatisticRow

class TrackerStatisticRow(val trackerId: Int,
                          graphicRow: BaseGraphicRow,
                          val dayToValue: HashMap<String, Float>) : BaseGraphicRow(graphicRow, TRACKER) {
    override fun areItemsTheSame(item: BaseStatisticRow): Boolean {
        return item is TrackerStatisticRow &&
                trackerId == item.trackerId
    }

    override fun areContentsTheSame(item: BaseStatisticRow): Boolean {
        if(item is TrackerStatisticRow && dayToValue.size == item.dayToValue.size){
            // Equal sizes plus every own key matching makes the maps equal; a key missing from
            // item reads as null and fails against a present value.
            for (s in dayToValue.keys){
                if (item.dayToValue[s] != dayToValue[s])return false
            }
            return super.areContentsTheSame(item)
        }
        return false
    }
}

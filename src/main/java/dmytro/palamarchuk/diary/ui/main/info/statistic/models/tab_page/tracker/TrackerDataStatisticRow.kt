package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker

import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseStatisticRow

class TrackerDataStatisticRow(val unit: String,
                              val sum: Float) : BaseStatisticRow(TRACKER_DATA) {
    override fun areItemsTheSame(item: BaseStatisticRow) = item is TrackerDataStatisticRow

    /**
     * Sum and unit are compared, so a row whose unit alone changed counts as changed.
     */
    override fun areContentsTheSame(item: BaseStatisticRow) = item is TrackerDataStatisticRow && sum == item.sum && unit == item.unit
}

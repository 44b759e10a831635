package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker

import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseStatisticRow

class TrackerDataStatisticRow(val unit: String,
                              val sum: Float) : BaseStatisticRow(TRACKER_DATA) {
    override fun areItemsTheSame(item: BaseStatisticRow) = item is TrackerDataStatisticRow

    /**
     * Only sum is compared, so a row whose unit alone changed counts as unchanged.
     */
    override fun areContentsTheSame(item: BaseStatisticRow) = item is TrackerDataStatisticRow && sum == item.sum
}

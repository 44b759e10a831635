/*
 * Abstract row with a mutable type code taken from the companion constants. Each subclass defines
 * two checks: whether another row is the same item, and whether its content matches.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page

abstract class BaseStatisticRow(var type: Int) {

    companion object{
        const val TITLE = 0
        const val WALLET = 1
        const val WALLET_DATA = 2
        const val TRACKER_TITLE = 4
        const val TRACKER = 5
        const val TRACKER_DATA = 6
        const val TAG = 7
    }

    abstract fun areItemsTheSame(item: BaseStatisticRow): Boolean

    abstract fun areContentsTheSame(item: BaseStatisticRow): Boolean
}

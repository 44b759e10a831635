/*
 * An event's time with the income and expenses of its wallet.
 */
package dmytro.palamarchuk.diary.db.statistic

data class StatisticWalletEvent(
    val time: Long,
    val income: Float,
    val expenses: Float
)

/*
 * One tracker value with the time of its event.
 */
package dmytro.palamarchuk.diary.db.statistic

data class StatisticTrackerEvent(
    val time: Long,
    val value: Float
)

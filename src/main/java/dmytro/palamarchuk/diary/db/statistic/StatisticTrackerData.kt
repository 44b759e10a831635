/*
 * A tracker used in a period; a missing icon or unit arrives empty.
 */
package dmytro.palamarchuk.diary.db.statistic

data class StatisticTrackerData(
    val trackerId: Int,
    val name: String,
    val icon: String,
    val unit: String
)

/*
 * A tag's id and name with its count of event links.
 */
package dmytro.palamarchuk.diary.db.statistic

data class StatisticTagEvent(
    val selectedTagId: Int,
    val name: String,
    val count: Int
)

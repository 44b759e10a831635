/*
 * Holds a statistics tab's title, type code, and from/to bounds.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models

data class StatisticTabData(
    val title: String,
    val type: Int,
    val from: Long,
    val to: Long)

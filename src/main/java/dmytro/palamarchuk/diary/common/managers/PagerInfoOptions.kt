/*
 * Immutable pager settings: an InfoType plus an optional id and time bounds, all zero when not
 * given.
 */
package dmytro.palamarchuk.diary.common.managers

data class PagerInfoOptions(
    val type: InfoType,
    val id: Int = 0,
    val startTime: Long = 0,
    val endTime: Long = 0
)

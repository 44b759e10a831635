/*
 * Integer codes for grouping statistics by week, month or year.
 */
package dmytro.palamarchuk.diary.db.statistic

object StatisticGroupType {
    const val WEEK = 0
    const val MONTH = 1
    const val YEAR = 2
}

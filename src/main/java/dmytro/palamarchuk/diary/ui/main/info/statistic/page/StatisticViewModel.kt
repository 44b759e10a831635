/*
 * Builds the rows of a statistics page for the period from `from` (inclusive) to `to` (exclusive),
 * bucketed by `type`. load walks the period to make the axis labels, then reads wallet, tracker
 * and tag data from the statistics DAO. Each series is summed per bucket key from getDayKey, and
 * calculateSteps sizes its scale from the largest bucket. Both getDayKey and the walk in load move
 * the one calendar field.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.page

import androidx.lifecycle.ViewModel

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.utils.addDay
import dmytro.palamarchuk.diary.common.utils.addMonth
import dmytro.palamarchuk.diary.common.utils.getDayOfMonth
import dmytro.palamarchuk.diary.common.utils.month
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseGraphicRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.BaseStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.TagStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.TitleStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerDataStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.tracker.TrackerTitleStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet.WalletDataStatisticRow
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page.wallet.WalletStatisticRow

import java.util.Calendar
import java.util.Date

class StatisticViewModel : ViewModel() {
    companion object {
        /**
         * Number of intervals up to the largest value; the scale adds one more interval above it.
         */
        private const val STEPS = 6
    }

    var from = 0L
    var to = 0L
    // 0: days of week, 1: days of month, otherwise months
    var type = 0
    private val calendar = Calendar.getInstance()

    /**
     * Returns a scale whose top is one step above the maximum, with STEPS + 2 labels from 0
     * upward. Example: maxValue 60 gives step 10, no decimals, labels 0, 10, …, 70 and a top of
     * 70. Smaller maxima get more decimals so labels stay distinct, and maxValue 0 gives all-zero
     * labels and a top of 0.
     */
    private fun calculateSteps(maxValue: Float): BaseGraphicRow {
        val step = maxValue / STEPS
        val d = when {
            maxValue < 0.1 -> 3
            maxValue < 1 -> 2
            maxValue < 10 -> 1
            else -> 0
        }
        val scaleNames = ArrayList((0..STEPS + 1).map { "%.${d}f".format(it * step) })
        return BaseGraphicRow(step * (STEPS + 1), scaleNames)
    }

    /**
     * Maps a timestamp to its bucket label: a day-of-week name, the day of the month, or the month
     * number. Calendar months start at 0, so January becomes 1. Timestamps sharing a label share a
     * bucket, so a period longer than one cycle sums them together.
     */
    private fun getDayKey(time: Long, type: Int = this.type): String {
        return when (type) {
            0 -> StringUtil.getDayOfWeek(Date(time))
            1 -> calendar.run { timeInMillis = time; calendar.getDayOfMonth() }.toString()
            else -> calendar.run { timeInMillis = time; calendar.month + 1 }.toString()
        }
    }

    /**
     * Adds value to the running total for key, inserting it if absent, and returns the new total
     * so callers can track the largest bucket; 5 then 3 under one key returns 8.
     */
    private fun put(map: HashMap<String, Float>, key: String, value: Float): Float {
        map[key]?.let { map[key] = it + value } ?: run { map[key] = value }
        return map[key] ?: 0f
    }

    suspend fun load(): List<BaseStatisticRow> {
        val data = mutableListOf<BaseStatisticRow>()
        val dayNames = arrayListOf<String>()
            // Walks the period one bucket at a time to build the axis labels; with from >= to the
            // list stays empty.
            var current = from
        while (current < to) {
            dayNames.add(getDayKey(current))
            // getDayKey just moved the shared calendar, so it is reset to current before stepping.
            calendar.timeInMillis = current
            when (type) {
                0 -> calendar.addDay()
                1 -> calendar.addDay()
                else -> calendar.addMonth()
            }
            current = calendar.timeInMillis
        }
        val statisticDao = AppDb.db.statisticDao()
        if (PrefKeys.enableWallet) {
            val walletList = statisticDao.getWalletValues(from, to)
            if (walletList.isNotEmpty()) {
                var maxWalletValue = 0f
                val walletIncomeMap = HashMap<String, Float>()
                val walletExpensesMap = HashMap<String, Float>()

                var totalIncome = 0f
                var totalExpenses = 0f

                // Income and expenses keep separate maps but share one maximum, so both series use
                // one scale.
                walletList.forEach { it ->
                    val key = getDayKey(it.time)
                    if (it.income > 0) {
                        val value = put(walletIncomeMap, key, it.income)
                        totalIncome += it.income
                        if (value > maxWalletValue) maxWalletValue = value
                    }
                    if (it.expenses > 0) {
                        val value = put(walletExpensesMap, key, it.expenses)
                        totalExpenses += it.expenses
                        if (value > maxWalletValue) maxWalletValue = value
                    }
                }
                val baseGraphicRow = calculateSteps(maxWalletValue)
                // Every graph row gets the same dayNames list.
                baseGraphicRow.dayNames = dayNames
                data.add(TitleStatisticRow(R.string.wallet))
                data.add(WalletStatisticRow(baseGraphicRow, walletIncomeMap, walletExpensesMap))
                data.add(WalletDataStatisticRow(totalIncome, totalExpenses))
            }
        }
        val trackers = statisticDao.getTrackersByPeriod(from, to)
        if (trackers.isNotEmpty()) {
            data.add(TitleStatisticRow(R.string.trackers))
            // Each tracker adds a header, a graph with its own scale and a totals row.
            trackers.forEach { tracker ->
                var maxTrackerValue = 0f
                val trackerValues = HashMap<String, Float>()

                var totalValue = 0f
                statisticDao.getTrackerValues(tracker.trackerId, from, to).forEach {
                    val value = put(trackerValues, getDayKey(it.time), it.value)
                    totalValue += it.value
                    if (value > maxTrackerValue) maxTrackerValue = value
                }
                val baseGraphicRow = calculateSteps(maxTrackerValue)
                baseGraphicRow.dayNames = dayNames
                data.add(TrackerTitleStatisticRow(tracker.name, tracker.icon))
                data.add(TrackerStatisticRow(tracker.trackerId, baseGraphicRow, trackerValues))
                data.add(TrackerDataStatisticRow(tracker.unit, totalValue))
            }
        }

        val tagList = statisticDao.getTagsByPeriod(from, to)
        if (tagList.isNotEmpty()) {
            data.add(TitleStatisticRow(R.string.tags))
            val tempList = ArrayList<TagStatisticRow>()
            // max is the sum of all tag counts, so each bar shows its tag's share: counts 3 and 1
            // give max 4 and bars of 3/4 and 1/4.
            var max = 0
            tagList.forEach {
                max += it.count
            }
            tagList.forEach {
                tempList.add(TagStatisticRow(it.selectedTagId, it.name, it.count, max))
            }
            data.addAll(tempList)
        }

        return data
    }
}

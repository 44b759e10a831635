/*
 * Turns the times of stored events into period tabs for the statistic pager. A database LiveData
 * of times, chosen by the wallet setting, hands each emission to a ChannelProcessor. The
 * processor's block groups the times into weeks, months or years according to
 * PrefUtil.statisticGroupType, and its callback publishes the list through data. update reruns the
 * same grouping on the last database value, so it has no effect until the database has emitted at
 * least once.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ChannelProcessor
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.pref_models.FirstDayType
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.utils.CalendarUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.addMonth
import dmytro.palamarchuk.diary.common.utils.addYear
import dmytro.palamarchuk.diary.common.utils.month
import dmytro.palamarchuk.diary.common.utils.year
import dmytro.palamarchuk.diary.common.utils.setStartMonth
import dmytro.palamarchuk.diary.common.utils.setStartWeek
import dmytro.palamarchuk.diary.common.utils.setStartYear
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.info.statistic.models.StatisticTabData
import java.util.ArrayList
import java.util.Calendar

class StatisticPagerViewModel : ViewModel() {
    private val week = App.app.getString(R.string.week)
    /**
     * Read once, when the model is created. Week titles leave out the year only when the week
     * falls in this year.
     */
    private val currentYear = Calendar.getInstance().year
    /**
     * Lazy, so the wallet setting is read on first use, in init. A later change to that setting
     * does not switch the query for this model.
     */
    private val dbData: LiveData<List<Long>> by lazy {
        if (PrefKeys.enableWallet) AppDb.db.statisticDao().getTimeOfEventsLiveData()
        else AppDb.db.statisticDao().getTimeOfEventsWithoutWalletLiveData()
    }
    private val _data = MediatorLiveData<ArrayList<StatisticTabData>>()
    val data: LiveData<ArrayList<StatisticTabData>> = _data
    private val processor = ChannelProcessor<List<Long>, ArrayList<StatisticTabData>>(processing = {
        val list = ArrayList<StatisticTabData>()
        val type = PrefUtil.statisticGroupType
        val from = Calendar.getInstance()
        val to = Calendar.getInstance()
        val mondayFirst = FirstDayType.isMondayFirst
        val firstDayOfWeek = if (mondayFirst) Calendar.MONDAY else Calendar.SUNDAY
        from.firstDayOfWeek = firstDayOfWeek
        to.firstDayOfWeek = firstDayOfWeek
        // Group type: 0 - week, 1 - month, 2 - year
        if (it.isNotEmpty()) when (type) {
            // A time at or after the current period's start is skipped. A time before it closes
            // that period as a tab and opens the period that holds the new time, so the grouping
            // relies on the times arriving newest first. prevTime is 0 only before the first time,
            // when there is no period to close yet.
            0 -> {
                var prevTime = 0L
                for (time in it) {
                    if (prevTime != 0L && time >= from.timeInMillis) continue
                    if (prevTime != 0L && time < from.timeInMillis) {
                        list.add(buildWeekData(from, to, type))
                    }
                    from.timeInMillis = time
                    from.setStartWeek(mondayFirst)
                    to.timeInMillis = from.timeInMillis
                    // The end falls 1 ms before the next period begins. For example, a week
                    // starting Monday 00:00 ends Sunday 23:59:59.999, so both bounds are
                    // inclusive.
                    to.add(Calendar.DAY_OF_YEAR, 7)
                    to.add(Calendar.MILLISECOND, -1)
                    prevTime = time
                }
                // The period of the last time is never closed inside the loop, so it is added
                // here. An empty input or an unknown type leaves the list empty.
                list.add(buildWeekData(from, to, type))
            }
            // Same walk as for weeks, with periods running from the first of a month to its last
            // millisecond.
            1 -> {
                var prevTime = 0L
                for (time in it) {
                    if (prevTime != 0L && time >= from.timeInMillis) continue
                    if (prevTime != 0L && time < from.timeInMillis) {
                        list.add(buildMonthData(from, to, type))
                    }
                    from.timeInMillis = time
                    from.setStartMonth()
                    to.timeInMillis = from.timeInMillis
                    to.addMonth()
                    to.add(Calendar.MILLISECOND, -1)
                    prevTime = time
                }
                list.add(buildMonthData(from, to, type))
            }
            // Same walk again, with whole-year periods.
            2 -> {
                var prevTime = 0L
                for (time in it) {
                    if (prevTime != 0L && time >= from.timeInMillis) continue
                    if (prevTime != 0L && time < from.timeInMillis) {
                        list.add(buildYearData(from, to, type))
                    }
                    from.timeInMillis = time
                    from.setStartYear()
                    to.timeInMillis = from.timeInMillis
                    to.addYear()
                    to.add(Calendar.MILLISECOND, -1)
                    prevTime = time
                }
                list.add(buildYearData(from, to, type))
            }
        }
        list
    }, callback = {
        _data.value = it
    })

    init {
        // Every database emission is queued for grouping, and the processor's callback then sets
        // _data.
        _data.addSource(dbData) {
            processor.add(it)
        }
    }

    private fun buildMonthData(
        from: Calendar,
        to: Calendar,
        type: Int
    ): StatisticTabData {
        return StatisticTabData(
            CalendarUtil.months[from.month] + "\n${from.year}",
            type,
            from.timeInMillis,
            to.timeInMillis
        )
    }

    private fun buildWeekData(
        from: Calendar,
        to: Calendar,
        type: Int
    ): StatisticTabData {
        val year = from.year
        // A week in any other year gets a comma and the year appended after its number.
        val yearStr = if (year == currentYear) "" else ", $year"
        // WEEK_OF_YEAR is counted with the first day of the week that processing set on from.
        return StatisticTabData(
            "${week} ${from.get(Calendar.WEEK_OF_YEAR)}${yearStr}\n${StringUtil.getWeekDate(from.time)} - ${StringUtil.getWeekDate(to.time)}",
            type,
            from.timeInMillis,
            to.timeInMillis
        )
    }

    private fun buildYearData(
        from: Calendar,
        to: Calendar,
        type: Int
    ): StatisticTabData {
        return StatisticTabData(
            from.year.toString(),
            type,
            from.timeInMillis,
            to.timeInMillis
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the infoData held by SortManager when this model is cleared.
        SortManager.manager.infoData = null
    }

    fun update() {
        // Returns without doing anything when the database has not emitted yet.
        processor.add(dbData.value ?: return)
    }
}

/*
 * Builds the drawer's month calendar and publishes it through a MediatorLiveData: a header, a row
 * of weekday names, and a 42-day grid marked with event folder colors. The navigation methods move
 * firstDayOfSelectedMonth. initFirstDayOfCalendarList then moves the grid start back to the first
 * day of the week and replaces the event folder source with a query covering the 42 days. Each
 * emission from that source calls buildList, which builds the grid in a background coroutine and
 * posts it only if no newer build has started. Date selection is toggled here and passed to
 * SortManager, and this class clears its selection when SortManager's options lose their date.
 */
package dmytro.palamarchuk.diary.common.managers

import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import dmytro.palamarchuk.diary.common.pref_models.FirstDayType
import dmytro.palamarchuk.diary.common.utils.FoldersUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.compareDay
import dmytro.palamarchuk.diary.common.utils.copy
import dmytro.palamarchuk.diary.common.utils.getDayKey
import dmytro.palamarchuk.diary.common.utils.getDayOfMonth
import dmytro.palamarchuk.diary.common.utils.month
import dmytro.palamarchuk.diary.common.utils.setStartDay
import dmytro.palamarchuk.diary.common.utils.year
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalDayName
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalHeader
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalRows
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalendarDrawerItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DrawerCalendarManager {

    /**
     * The day the user picked, or null; cells are matched against it by day, not by time.
     */
    private var selectedDateCalendar: Calendar? = null

    /**
     * Incremented for each build request. A coroutine posts its list only if its captured id still
     * equals this value, so a slower earlier build cannot overwrite a newer one. Volatile because
     * background coroutines read it.
     */
    @Volatile
    private var buildId = 0

    /**
     * Kept on day 1 of the month being shown; the navigation methods change it in place.
     */
    private val firstDayOfSelectedMonth: Calendar = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }


    /**
     * The grid's first cell, which can fall in the previous month. It is recomputed from
     * firstDayOfSelectedMonth by initFirstDayOfCalendarList.
     */
    private val firstDayOfCalendarList: Calendar = Calendar.getInstance().apply { setStartDay() }

    private val calendarLiveData: MediatorLiveData<List<CalendarDrawerItem>> =
        MediatorLiveData<List<CalendarDrawerItem>>()

    /**
     * Replaced on every month change; the init block assigns it through initFirstDayOfCalendarList
     * before buildList can read it.
     */
    private lateinit var eventFoldersLiveData: LiveData<List<EventFolder>>


    fun getLiveData(): LiveData<List<CalendarDrawerItem>> = calendarLiveData

    init {
        // If SortManager's options drop their date while a day is selected here, clear the local
        // selection so the grid highlight stays consistent.
        calendarLiveData.addSource(SortManager.manager.optionsData) {
            if (selectedDateCalendar != null && it.date == null) {
                clearSelectedMap()
            }
        }
        initFirstDayOfCalendarList()
    }

    companion object {
        /**
         * Forty-two days in milliseconds, the span of the 6 by 7 grid; used as the upper bound of
         * the folder query.
         */
        private const val CONST_42_DAYS: Long = 1000L * 60 * 60 * 24 * 42
        val manager: DrawerCalendarManager by lazy {
            DrawerCalendarManager()
        }
    }


    /**
     * Clears the selection, rebuilds the grid without a highlight, and passes null to SortManager.
     */
    private fun clearSelectedMap() {
        selectedDateCalendar = null
        buildList()
        SortManager.manager.selectDate(selectedDateCalendar?.copy())
    }

    /**
     * When the default folder value is null, nothing is built and the previous list stays
     * published.
     */
    private fun buildList(
        eventFolders: List<EventFolder>? = eventFoldersLiveData.value
    ) {
        eventFolders?.let { folders ->
            val firstDayOfCalendarList = firstDayOfCalendarList.timeInMillis
            val firstDayOfSelectedMonth = firstDayOfSelectedMonth.copy()
            val selectedDateCalendar = selectedDateCalendar?.copy()
            val id = ++buildId
            GlobalScope.launch {
                val list: ArrayList<CalendarDrawerItem> = ArrayList()
                val currentCalendar = Calendar.getInstance()
                val currentMonthAndYear =
                    StringUtil.getFullMonth(firstDayOfSelectedMonth)

                val calHeader = CalHeader(false, currentMonthAndYear)

                val sdf = SimpleDateFormat(
                    "EE",
                    Locale.getDefault()
                )

                val dayName = ArrayList<String>()
                val calendar = Calendar.getInstance()
                calendar.firstDayOfWeek = if (FirstDayType.isMondayFirst) {
                    Calendar.MONDAY
                } else {
                    Calendar.SUNDAY
                }
                // Moves to the first weekday of the current week so the seven formatted names
                // start on Monday or Sunday to match the grid.
                calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                for (i in 0..6) {
                    dayName.add(sdf.format(calendar.time).toUpperCase())
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                val calDayName = CalDayName(dayName)
                calendar.timeInMillis = firstDayOfCalendarList
                val calNames = ArrayList<DrawerDay>()
                var curMounts = false
                // Maps each day key to the set of folder colors on that day; duplicate colors
                // collapse into one entry.
                val map = SparseArray<HashSet<Int>>()
                val c = Calendar.getInstance()
                folders.forEach {
                    c.timeInMillis = it.time
                    val dayKey = c.getDayKey()
                    val foldersSet = map[dayKey] ?: HashSet()
                    foldersSet.add(FoldersUtil.getColor(it.color))
                    map.put(dayKey, foldersSet)
                }
                while (calNames.size < 42) {
                    val day = calendar.getDayOfMonth()
                    // Flips at each day 1. Cells before the selected month's 1st are false, cells
                    // from the 1st on are true, and cells from the next month's 1st are false
                    // again. The grid starts at most six days before the 1st, so the first flip is
                    // always into the selected month.
                    if (day == 1) curMounts = !curMounts
                    val isToday = calendar.compareDay(currentCalendar)
                    // The header is marked as the current month only when today falls among the
                    // selected month's own cells.
                    if (isToday && curMounts) calHeader.isCurrentMonth = true
                    val dayKey = calendar.getDayKey()
                    calNames.add(
                        DrawerDay(
                            day,
                            calendar.timeInMillis,
                            curMounts,
                            isToday,
                            selectedDateCalendar?.let { calendar.compareDay(it) } ?: false,
                            map[dayKey]
                        )
                    )

                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
                calendar.add(Calendar.DAY_OF_MONTH, -42)
                list.add(calHeader)
                list.add(calDayName)
                list.add(CalRows(calNames))
                if (id == buildId) calendarLiveData.postValue(list)
            }
        }
    }

    fun currentMonth() {
        firstDayOfSelectedMonth.time = Calendar.getInstance().time
        firstDayOfSelectedMonth.set(Calendar.DAY_OF_MONTH, 1)
        initFirstDayOfCalendarList()
    }

    fun initFirstDayOfCalendarList() {
        // Detach the old month's query first; otherwise its updates would keep triggering builds
        // for the wrong range.
        if (this::eventFoldersLiveData.isInitialized) {
            calendarLiveData.removeSource(eventFoldersLiveData)
        }
        firstDayOfCalendarList.set(Calendar.YEAR, firstDayOfSelectedMonth.year)
        firstDayOfCalendarList.set(Calendar.MONTH, firstDayOfSelectedMonth.month)
        firstDayOfCalendarList.set(Calendar.DAY_OF_MONTH, 1)
        var day = firstDayOfCalendarList.get(Calendar.DAY_OF_WEEK)
        // Number of days to step back. With Monday first, Sunday maps to 6 and other days to
        // DAY_OF_WEEK minus 2. For example, a month starting on Wednesday (4) gives 2, so the grid
        // starts on the Monday before.
        day = if (FirstDayType.isMondayFirst)
            when (day) {
                Calendar.SUNDAY -> 6
                else -> day - 2
            }
        else day - 1
        firstDayOfCalendarList.add(Calendar.DAY_OF_MONTH, -day)

        eventFoldersLiveData = AppDb.db.eventDao().getEventFoldersByMonthLiveData(
            firstDayOfCalendarList.timeInMillis,
            firstDayOfCalendarList.timeInMillis + CONST_42_DAYS
        )
        // Once the new source is active, its value arrives here and triggers a rebuild for the new
        // range.
        calendarLiveData.addSource(eventFoldersLiveData) {
            buildList(it)
        }
    }

    fun moveToMonth(year: Int, month: Int) {
        firstDayOfSelectedMonth.set(Calendar.YEAR, year)
        firstDayOfSelectedMonth.set(Calendar.MONTH, month)
        firstDayOfSelectedMonth.set(Calendar.DAY_OF_MONTH, 1)
        initFirstDayOfCalendarList()
    }

    fun nextMonth() {
        firstDayOfSelectedMonth.add(Calendar.MONTH, 1)
        initFirstDayOfCalendarList()
    }

    fun prevMonth() {
        firstDayOfSelectedMonth.add(Calendar.MONTH, -1)
        initFirstDayOfCalendarList()
    }

    /**
     * Rebuilds from the current folder value without requerying.
     */
    fun refresh() = buildList()

    fun selectDate(timestamp: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        // Picking the already selected day again clears the selection.
        selectedDateCalendar = if (selectedDateCalendar?.compareDay(calendar) == true) {
            null
        } else {
            calendar
        }
        SortManager.manager.selectDate(selectedDateCalendar?.copy())
    }
}

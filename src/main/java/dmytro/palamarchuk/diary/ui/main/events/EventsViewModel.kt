/*
 * Builds the diary's event list from SQL assembled out of the current sort options, tag filter and
 * search text, groups the rows under year, week or month headers, and tracks a multi-selection of
 * events. Changes to SortManager's options, tags and search text, and writes to the event table,
 * each hand a SortParameters to a ChannelLoaderProcessor bound to events2, whose loader is
 * buildList. selectedEvents and firstEventId are shared between buildList and the selection
 * methods. The observers registered in init must be removed in onCleared.
 */
package dmytro.palamarchuk.diary.ui.main.events

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.InvalidationTracker
import androidx.sqlite.db.SimpleSQLiteQuery

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ChannelLoaderProcessor
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.managers.SortOptions
import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker
import dmytro.palamarchuk.diary.common.pref_models.FirstDayType
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.utils.CalendarUtil
import dmytro.palamarchuk.diary.common.utils.EventUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventList
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EventsViewModel : ViewModel(), MultiSelectCallback {

    /**
     * showFirstLaunchViews is true only when no filter or search is active and the list is empty.
     */
    data class Result2(
        val list: List<EventListItem>,
        var scrollToStart: Boolean,
        var showFirstLaunchViews: Boolean
    )

    data class Result(val list: List<EventList>, var scrollToStart: Boolean)

    /**
     * buildList compares its new list with the one held here and returns null when they are equal.
     */
    val events2 = MutableLiveData<Result2>()

    /**
     * Active filter chips, always ordered date, folder, tags, place, tracker.
     */
    val filters = MediatorLiveData<List<Any>>()

    /**
     * Mirrors selectedEvents.size after every change to the selection.
     */
    val selectedEventsCountData = MutableLiveData(0)

    private val weekTitle: String by lazy { App.app.getString(R.string.week) }

    /**
     * Each SortParameters added here is passed to buildList as sort, and its Result2 is bound to
     * events2.
     */
    private val eventsProcessor =
        ChannelLoaderProcessor<SortParameters, Result2>(events2) { sort ->
            return@ChannelLoaderProcessor buildList(sort)
        }

    /**
     * Only sortOption is set here; the chips rebuild takes the new options and reads tags from
     * SortManager by default.
     */
    private val sortObserver: Observer<SortOptions> = Observer { sort ->
        eventsProcessor.add(SortParameters(sortOption = sort, selectedEvents = selectedEvents))
        buildFiltersList(sort)
    }

    /**
     * The chips rebuild gets the new tags and reads the sort options from SortManager by default.
     */
    private val sortTagsObserver: Observer<HashSet<TagDrawerItem>> = Observer { tags ->
        eventsProcessor.add(SortParameters(tagsData = tags, selectedEvents = selectedEvents))
        buildFiltersList(tags = tags)
    }

    /**
     * Search changes rebuild the list but not the chips.
     */
    private val searchObserver: Observer<String?> = Observer { searchRequest ->
        eventsProcessor.add(SortParameters(searchRequest = searchRequest, selectedEvents = selectedEvents))
    }

    /**
     * Fires for any write Room reports on the event table, so list contents follow database edits.
     */
    private val eventsObserver = object : InvalidationTracker.Observer(arrayOf("event")) {
        override fun onInvalidated(tables: Set<String>) {
            updateList()
        }

    }

    /**
     * The defaults let a caller pass just the value that changed while the other comes from
     * SortManager; null filters are left out.
     */
    private fun buildFiltersList(
        sortOptions: SortOptions? = SortManager.manager.optionsData.value,
        tags: HashSet<TagDrawerItem>? = SortManager.manager.tagsData.value
    ) {
        val list = ArrayList<Any>()

        sortOptions?.date?.let { list.add(it) }
        sortOptions?.folder?.let { list.add(it) }
        tags?.let { list.addAll(it) }
        sortOptions?.place?.let { list.add(it) }
        sortOptions?.tracker?.let { list.add(it) }

        filters.value = list
    }

    /**
     * Appends JOIN clauses first and WHERE/AND conditions after, because SQL needs every JOIN
     * before the WHERE clause. A non-null search request excludes every other filter.
     */
    private fun buildList(sort: SortParameters): Result2? {
        var query = ""
        // any filter applied (hides the first launch views)
        var isFiltered = false
        // the query already has a WHERE clause, further conditions start with AND
        var isWhereAdded = false

        sort.searchRequest?.let {
            // An empty search string adds no condition and lists all events, yet still counts as
            // filtered, so first-launch views stay hidden. Example: "Bob's" becomes 'Bob''s'
            // inside LIKE.
            if (it.isNotEmpty()) {
                // quotes are doubled to keep the SQL literal intact
                val eventName = it.replace("'", "''")
                query += "WHERE Event.title LIKE '%$eventName%' OR Event.text LIKE '%$eventName%' "
            }
            isFiltered = true
        } ?: run {
            sort.sortOption?.tracker?.let {
                // Tracker id 1 selects events with no row in events_trackers; any other id joins
                // to events linked to that tracker.
                if (it.id == 1) {
                    query += "INNER JOIN (SELECT id AS noTrackersId FROM Event WHERE id NOT IN (SELECT eventId FROM events_trackers)) "
                    query += "ON Event.id = noTrackersId "
                } else {
                    query += "INNER JOIN events_trackers On Event.id = events_trackers.eventId "
                    query += "AND events_trackers.trackerId = ${it.id} "
                }
                isFiltered = true
            }

            sort.tagsData?.let {
                // Builds an IN list such as "(3,5)" for tags {3, 5}. If any tag has id 1, the list
                // is dropped and only events with no row in events_tags are kept.
                if (it.isNotEmpty()) {
                    var tagsIds: StringBuilder? = StringBuilder("(")
                        var isFirst = true
                    for (tag in it) {
                        if (tag.id == 1) {
                            query += "INNER JOIN (SELECT id AS noTagsId FROM Event WHERE id NOT IN (SELECT eventId FROM events_tags)) "
                            query += "ON Event.id = noTagsId "
                            tagsIds = null
                            break
                        }
                        if (isFirst) isFirst = false else tagsIds?.append(",")
                        tagsIds?.append(tag.id)
                    }
                    tagsIds?.append(")")
                    tagsIds?.let { tagIds ->
                        query += "INNER JOIN events_tags On Event.id = events_tags.eventId "
                        query += "AND events_tags.tagId IN $tagIds "
                    }
                    isFiltered = true
                }
            }

            // Nothing before this step adds a WHERE, so the folder condition always opens it.
            sort.sortOption?.folder?.let {
                query += "WHERE Event.folderId = ${it.id} "
                isFiltered = true
                isWhereAdded = true
            }

            // Place opens the WHERE clause or extends it with AND, depending on whether a folder
            // was applied.
            sort.sortOption?.place?.let {
                when (isWhereAdded) {
                    true -> query += "AND Event.placeId = ${it.id} "
                    false -> {
                        query += "WHERE Event.placeId = ${it.id} "
                        isWhereAdded = true
                    }
                }
                isFiltered = true
            }

            sort.sortOption?.let {
                // Date range is half-open: startTime is included and endTime is excluded.
                if (it.date != null) {
                    when (isWhereAdded) {
                        true -> {
                            query += "AND Event.time >= ${it.startTime} "
                            query += "AND Event.time < ${it.endTime} "
                        }
                        false -> {
                            query += "WHERE Event.time >= ${it.startTime} "
                            query += "AND Event.time < ${it.endTime} "
                        }
                    }
                    isFiltered = true
                }
            }
        }

        // GROUP BY collapses the duplicate rows produced when an event matches several joined tag
        // or tracker rows; newest events come first.
        query += "GROUP BY Event.id ORDER BY time DESC"

        // The Folder and Place joins only match ids above 1, so events in folder or place 1 get
        // null names. IFNULL turns null title and text into empty strings. The counts are
        // EventFile rows of type 1 and type 2, plus linked tags.
        val eventsListQuery = "SELECT Event.id, IFNULL(Event.title, '') title, IFNULL(Event.text, '') text, Event.time, " +
                   "Event.moodId, Event.isReminder, Event.isNotification, Folder.name as folderName, " +
                   "Folder.color as folderColor, Place.name as placeName, weatherId, weatherTemp, " +
                   "(SELECT COUNT(id) FROM EventFile WHERE EventFile.eventId = Event.id AND EventFile.type = 1) picturesCount, " +
                   "(SELECT COUNT(id) FROM EventFile WHERE EventFile.eventId = Event.id AND EventFile.type = 2) audiosCount, " +
                   "(SELECT COUNT(id) FROM events_tags WHERE events_tags.eventId = Event.id) tagsCount, " +
                   "Wallet.income, Wallet.expenses " +
                   "FROM Event " +
                   "LEFT JOIN Folder ON Event.folderId = Folder.id AND Folder.id > 1 " +
                   "LEFT JOIN Place On Event.placeId = Place.id AND Place.id > 1 " +
                   "LEFT JOIN Wallet On Event.id = Wallet.eventId " +
                   query

        val rows = AppDb.db.eventDao().getEventsList2(SimpleSQLiteQuery(eventsListQuery))

        val list = ArrayList<EventListItem>()

        rows.forEach {
            // Tracker values are fetched with one extra query per event row.
            it.trackerValues = AppDb.db.trackerDao().getTrackersByEventId(it.id)
            list.add(EventListItem(it))
        }

        // Each item gets the index of the first item in its group. Example: indices 0–2 in March
        // and index 3 in February give positions 0,0,0,3.
        var headerPosition = 0L
        var headerTitle = ""
        var prevItem: EventListItem? = null

        // groupingType 0 groups by year, 2 by week, and any other value by month.
        val yearGroup = PrefKeys.groupingType == 0
        val weekGroup = PrefKeys.groupingType == 2

        list.forEachIndexed { index, item ->
            if (prevItem == null) {
                when {
                    yearGroup -> headerTitle = StringUtil.getYear(item.timeValue)
                    weekGroup -> headerTitle = StringUtil.getWeekName(item.timeValue, weekTitle)
                    else -> headerTitle = StringUtil.getMonth(Date(item.timeValue))
                }
            } else if (CalendarUtil.isNewGroup(
                    prevItem!!.timeValue,
                    item.timeValue,
                    PrefKeys.groupingType,
                    FirstDayType.isMondayFirst
                )
            ) {
                headerPosition = index.toLong()
                when {
                    yearGroup -> headerTitle = StringUtil.getYear(item.timeValue)
                    weekGroup -> headerTitle = StringUtil.getWeekName(item.timeValue, weekTitle)
                    else -> headerTitle = StringUtil.getMonth(Date(item.timeValue))
                }
            } else headerPosition = prevItem!!.headerPosition
            prevItem = item

            item.headerTitle = headerTitle
            item.headerPosition = headerPosition
        }

        if (events2.value?.list == list) {
            LogUtil.log("return null")
            return null
        }

        LogUtil.log("DEBUG_LS: update")
        // scrollToStart is true when the newest id changed. Example: firstEventId 10 and a new top
        // id of 12 gives true. Since firstEventId starts at 0, the first non-empty build normally
        // scrolls.
        val result = Result2(
            list,
            list.isNotEmpty() && firstEventId != list[0].id,
            isFiltered.not() && list.isEmpty()
        )

        // An empty result keeps the previous firstEventId.
        if (list.isNotEmpty()) {
            firstEventId = list[0].id
        }

        // keep only the selected events that are still in the filtered list
        sort.selectedEvents?.let {
            if (it.isNotEmpty()) {
                // Reuses the same joins and conditions, so only ids that pass the current filters
                // come back.
                val queryStringEventsId = "SELECT Event.id FROM Event $query"
                // Runs after result is returned. The copy is taken before the set is cleared, and
                // the set is refilled once the id query finishes off the main thread.
                viewModelScope.launch {
                    val selectedList = HashSet(it)
                    it.clear()
                    val visibleSelected = withContext(Dispatchers.Default) {
                        val eventsId = AppDb.db.eventDao().getEventsId(SimpleSQLiteQuery(queryStringEventsId))
                        val ids = HashSet<Int>()
                        eventsId.forEach { id ->
                            if (selectedList.contains(id)) {
                                ids.add(id)
                            }
                        }
                        ids
                    }
                    it.addAll(visibleSelected)
                    // The count is published only after pruning.
                    selectedEventsCountData.value = it.size
                }
            }
        }

        return result
    }

    /**
     * Id of the newest event from the last non-empty build; 0 before any.
     */
    private var firstEventId = 0

    lateinit var eventsUIObserver: Observer<Result2>

    /**
     * Ids chosen in multi-select mode, read by isSelected, toggled by select and pruned by
     * buildList.
     */
    val selectedEvents = HashSet<Int>()


    fun clearSelectedEvents() {
        selectedEvents.clear()
        selectedEventsCountData.value = 0
    }

    /**
     * observeForever has no lifecycle owner, which is why onCleared removes these. LiveData that
     * already hold values deliver them at once, so builds may be queued here besides updateList.
     */
    init {
        SortManager.manager.optionsData.observeForever(sortObserver)
        SortManager.manager.tagsData.observeForever(sortTagsObserver)
        SortManager.manager.searchRequest.observeForever(searchObserver)
        AppDb.db.invalidationTracker.addObserver(eventsObserver)
        updateList()
    }

    /**
     * Works on a copy so the selection can change while deletions run off the main thread; the
     * worker init and selection reset follow the deletions.
     */
    fun deleteSelectedEvents() {
        viewModelScope.launch {
            val selectedList = HashSet(selectedEvents)
            withContext(Dispatchers.Default) {
                selectedList.forEach {
                    EventUtil.delete(it)
                }
            }
            EventReminderWorker.init()
            clearSelectedEvents()
        }
    }

    /**
     * null leaves search mode. An empty string enters it with no text, which lists all events and
     * ignores the other filters.
     */
    fun enableSearch(enable: Boolean) {
        SortManager.manager.searchRequest.value = if (enable) "" else null
    }

    override fun isSelected(id: Int): Boolean {
        return selectedEvents.contains(id)
    }

    /**
     * Removes exactly the four observers added in init; otherwise SortManager and the database
     * would keep referencing this ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        SortManager.manager.optionsData.removeObserver(sortObserver)
        SortManager.manager.tagsData.removeObserver(sortTagsObserver)
        SortManager.manager.searchRequest.removeObserver(searchObserver)
        AppDb.db.invalidationTracker.removeObserver(eventsObserver)
    }

    /**
     * Toggles membership and returns whether the id is selected afterwards.
     */
    override fun select(id: Int): Boolean {
        return if (selectedEvents.contains(id)) {
            selectedEvents.remove(id)
            selectedEventsCountData.value = selectedEvents.size
            false
        } else {
            selectedEvents.add(id)
            selectedEventsCountData.value = selectedEvents.size
            true
        }
    }

    /**
     * Ids come from EventUtil.querySortedId, not the filtered query, and are added to the existing
     * selection. The callback runs after the count is updated.
     */
    fun selectAllEvents(callback: () -> Unit) {
        viewModelScope.launch {
            val all = withContext(Dispatchers.Default) { AppDb.db.eventDao().getEventsSortedId(EventUtil.querySortedId) }
            all.forEach {
                selectedEvents.add(it.toInt())
            }
            selectedEventsCountData.value = selectedEvents.size
            callback()
        }
    }

    /**
     * The selection is snapshotted before the off-main update and is cleared when it finishes.
     */
    fun setFolderForSelectedEvents(folder: Folder) {
        viewModelScope.launch {
            val selectedList = selectedEvents.toList()
            withContext(Dispatchers.Default) {
                AppDb.db.eventDao().updateFolder(selectedList, folder.id)
            }
            clearSelectedEvents()
        }
    }

    /**
     * Same flow as the folder update, but for the place.
     */
    fun setPlaceForSelectedEvents(place: Place) {
        viewModelScope.launch {
            val selectedList = selectedEvents.toList()
            withContext(Dispatchers.Default) {
                AppDb.db.eventDao().updatePlace(selectedList, place.id)
            }
            clearSelectedEvents()
        }
    }

    /**
     * Carries only the selection, so the other parameters are the SortParameters defaults; called
     * from init and on event table invalidation.
     */
    fun updateList() {
        eventsProcessor.add(SortParameters(selectedEvents = selectedEvents))
    }

}

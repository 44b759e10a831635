/*
 * Merges the DropBox status, premium status, section titles, calendar, folders, tags, tag
 * selection, places and trackers into one ordered drawer list. Each time a source emits, buildList
 * receives the new value explicitly and reads every other source's current value, then rebuilds
 * the whole list. It yields null until all nine inputs are non-null. The observers added in init
 * assign that result even when it is null, while the observers added by sort keep the previous
 * list in that case. collapse and sort change the title state and the data queries, and both end
 * up triggering a rebuild.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter

import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.BillingManager
import dmytro.palamarchuk.diary.common.managers.DrawerCalendarManager
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.managers.dropbox.DropBoxManager
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatus
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DropBoxDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.FolderDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.HeaderItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PremiumDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TitleItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TrackerDrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalendarDrawerItem

class DrawerLiveData : MediatorLiveData<ArrayList<DrawerItem>>() {
    /**
     * A single HeaderItem instance is reused in every rebuilt list.
     */
    private val header = HeaderItem()
    private lateinit var dbxStatus: LiveData<DbxStatus>
    private lateinit var premiumStatus: LiveData<Boolean>
    private val titlesLiveData = MutableLiveData<SparseArray<TitleItem>>()
    private lateinit var liveCalendar: LiveData<List<CalendarDrawerItem>>
    private lateinit var liveFolders: LiveData<List<FolderDrawerItem>>
    private lateinit var liveTags: LiveData<List<TagDrawerItem>>
    private lateinit var livePlaces: LiveData<List<PlaceDrawerItem>>
    lateinit var liveTrackers: LiveData<List<TrackerDrawerItem>>

    init {
        // Starts with an empty list, so observers have a value before all the sources have loaded.
        value = ArrayList()
        // Titles are keyed 0 to 4, the same keys that buildList reads and that PrefUtil uses for
        // sort types and open state. Each title's open flag is restored from preferences.
        val titles = SparseArray<TitleItem>()
        addTitle(titles, 0, R.drawable.ic_calendar, R.string.calendar)
        addTitle(titles, 1, R.drawable.ic_folder, R.string.folders)
        addTitle(titles, 2, R.drawable.ic_tag, R.string.tags)
        addTitle(titles, 3, R.drawable.ic_place, R.string.places)
        addTitle(titles, 4, R.drawable.ic_statistic, R.string.trackers)
        titlesLiveData.value = titles

        addSource(titlesLiveData) { titlesMap ->
            value = buildList(titlesMap = titlesMap)
        }
        dbxStatus = DropBoxManager.manager.status
        addSource(dbxStatus) { dbxStatus ->
            value = buildList(dbxStatus = dbxStatus)
        }
        premiumStatus = BillingManager.manager.status
        addSource(premiumStatus) { premiumStatus ->
            value = buildList(premiumStatus = premiumStatus)
        }
        liveCalendar = DrawerCalendarManager.manager.getLiveData()
        addSource(liveCalendar) { calendar ->
            value = buildList(calendar = calendar)
        }
        liveFolders = AppDb.db.folderDao().getLiveDrawerList(PrefUtil.getSortType(1))
        addSource(liveFolders) { folders ->
            value = buildList(folders = folders)
        }
        liveTags = AppDb.db.tagDao().getLiveDrawerList(PrefUtil.getSortType(2))
        addSource(liveTags) { tags ->
            value = buildList(tags = tags)
        }
        // When the set of checked tags changes, the current tag list is passed as a copy together
        // with the new set, so buildList recomputes every tag's checked flag.
        addSource(SortManager.manager.tagsData) { tagsChecks ->
            value = buildList(
                tags = liveTags.value?.toList(),
                tagsChecks = tagsChecks)
        }
        livePlaces = AppDb.db.placeDao().getAll(PrefUtil.getSortType(3))
        addSource(livePlaces) { places ->
            value = buildList(places = places)
        }
        liveTrackers = AppDb.db.trackerDao().getAll(PrefUtil.getSortType(4))
        addSource(liveTrackers) { trackers ->
            value = buildList(trackers = trackers)
        }
    }

    private fun addTitle(map: SparseArray<TitleItem>, type: Int,
                         icon: Int, name: Int) {
        // Stores the string resource as name and the drawable as icon. The argument order differs
        // from addTitle's own.
        map.put(type, TitleItem(name, icon, PrefUtil.isTitleOpened(type)))
    }

    // Returns null until every source has delivered a value.
    private fun buildList(dbxStatus: DbxStatus? = this.dbxStatus.value,
                          premiumStatus: Boolean? = this.premiumStatus.value,
                          titlesMap: SparseArray<TitleItem>? = titlesLiveData.value,
                          calendar: List<CalendarDrawerItem>? = liveCalendar.value,
                          folders: List<FolderDrawerItem>? = liveFolders.value,
                          tags: List<TagDrawerItem>? = liveTags.value,
                          tagsChecks: HashSet<TagDrawerItem>? = SortManager.manager.tagsData.value,
                          places: List<PlaceDrawerItem>? = livePlaces.value,
                          trackers: List<TrackerDrawerItem>? = liveTrackers.value): ArrayList<DrawerItem>? {
        // If any of the nine inputs is still null, nothing is built and the function returns null.
        if (dbxStatus != null && premiumStatus != null
            && titlesMap != null && calendar != null && folders != null
            && tags != null && places != null && tagsChecks != null
            && trackers != null) {

            // Order of the list: the DropBox row, then the header, then the premium row (only when
            // the user is not premium), then each title in key order, each followed by its
            // children when opened. For example, with premium false, calendar opened and folders
            // closed, the list is DropBox, header, premium, calendar title, calendar items,
            // folders title, tags title and so on.
            val oldList = ArrayList<DrawerItem>()
            oldList.add(DropBoxDrawerItem(dbxStatus, DropBoxManager.manager.email))
            oldList.add(header)
            if (!premiumStatus) oldList.add(PremiumDrawerItem())
            titlesMap.get(0)?.let { title ->
                oldList.add(title)
                if (title.opened) oldList.addAll(calendar)
            }
            titlesMap.get(1)?.let { title ->
                oldList.add(title)
                if (title.opened) oldList.addAll(folders)
            }
            // Tag objects are changed in place. update records whether this rebuild flipped the
            // tag's checked state, for example from unchecked to a tag that is now in the set,
            // which gives update true and checked true.
            tags.forEach { tag ->
                val checked = tagsChecks.contains(tag)
                // This must run before checked is overwritten, because the comparison needs the
                // old flag.
                tag.update = tag.checked != checked
                tag.checked = checked
            }
            titlesMap.get(2)?.let { title ->
                oldList.add(title)
                if (title.opened) oldList.addAll(tags)
            }
            titlesMap.get(3)?.let { title ->
                oldList.add(title)
                if (title.opened) oldList.addAll(places)
            }
            titlesMap.get(4)?.let { title ->
                oldList.add(title)
                if (title.opened) oldList.addAll(trackers)
            }
            return oldList
        }
        return null
    }

    /**
     * Maps the title's string resource to its key. It does nothing if titles have not loaded or no
     * title has that key.
     */
    fun collapse(titleResId: Int) {
        val titles = titlesLiveData.value
        val type = TitleItem.getType(titleResId)
        val title = titles?.get(type)
        if (titles != null && title != null) {
            // The toggled state is saved so that it survives restarts, through the same preference
            // that init reads.
            title.opened = !title.opened
            PrefUtil.setTitleOpened(type, title.opened)
            titles.put(type, title)
            // The same SparseArray instance is re-posted, which fires the titles source and
            // rebuilds the list with the section shown or hidden.
            titlesLiveData.value = titles
        }
    }

    /**
     * The sort type is always saved. Only types 1 to 4 swap their query, and any other type
     * changes nothing until the next construction reads the saved preference.
     */
    fun sort(titleType: Int, sortType: Int) {
        PrefUtil.setSortType(titleType, sortType)
        when(titleType) {
            1 -> {
                // The old source is removed before the field is reassigned. Otherwise the previous
                // query would keep feeding the list in the old order.
                removeSource(liveFolders)
                liveFolders = AppDb.db.folderDao().getLiveDrawerList(sortType)
                addSource(liveFolders) { folders ->
                    val oldList = buildList(folders = folders)
                    if (oldList != null) value = oldList
                }
            }
            2 -> {
                removeSource(liveTags)
                liveTags = AppDb.db.tagDao().getLiveDrawerList(sortType)
                addSource(liveTags) { tags ->
                    val oldList = buildList(tags = tags)
                    if (oldList != null) value = oldList
                }
            }
            3 -> {
                removeSource(livePlaces)
                livePlaces = AppDb.db.placeDao().getAll(sortType)
                addSource(livePlaces) { places ->
                    val oldList = buildList(places = places)
                    if (oldList != null) value = oldList
                }
            }
            4 -> {
                removeSource(liveTrackers)
                liveTrackers = AppDb.db.trackerDao().getAll(sortType)
                addSource(liveTrackers) { trackers ->
                    val oldList = buildList(trackers = trackers)
                    if (oldList != null) value = oldList
                }
            }
        }
    }
}

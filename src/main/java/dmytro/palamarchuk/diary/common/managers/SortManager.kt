/*
 * Keeps the diary's active filters as LiveData: a SortOptions value for folder, place, tracker and
 * date, and a separate set of selected tags. Each select method copies the current options,
 * changes one field and posts the copy, so observers get a new object. Tags are changed in place
 * instead. removeFilter clears a filter by selecting it again. clearAll runs in init, so both
 * values are non-null from construction.
 */
package dmytro.palamarchuk.diary.common.managers

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.addDay
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tracker.Tracker
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem
import java.util.Calendar

class SortManager {

    companion object {

        /**
         * Single shared instance, created on first access.
         */
        val manager by lazy { SortManager() }
    }

    val optionsData = MutableLiveData<SortOptions>()
    val tagsData = MutableLiveData<HashSet<TagDrawerItem>>()

    /**
     * Renames the generated setter, which would otherwise have the same JVM signature as
     * setInfoData.
     */
    @set:JvmName("assignInfoData")
    var infoData: PagerInfoOptions? = null

    fun setInfoData(options: PagerInfoOptions?) {
        infoData = options
    }
    val searchRequest = MediatorLiveData<String>()

    init {
        clearAll()
    }

    fun clearAll() {
        optionsData.value = SortOptions()
        tagsData.value = HashSet()
    }

    fun existForNewEvent(): Boolean {
        // The !! relies on init having already set an empty set.
        val tagExist = tagsData.value!!.isNotEmpty()
        if (tagExist) {
            return true
        }
        optionsData.value?.let {
            // Only folder, place and startTime count; tracker is not checked.
            return it.folder != null || it.place != null || it.startTime != null
        }
        return false
    }

    fun removeFilter(item: Any) {
        when (item) {
            is Folder -> {
                selectFolder(item)
            }
            is Place -> {
                selectPlace(item)
            }
            is TagDrawerItem -> {
                selectTag(item)
            }
            is Tracker -> {
                selectTracker(item)
            }
            is String -> {
                // Any String item means the date filter, so the date label and both time bounds
                // are cleared.
                selectDate(null)
            }
        }
    }

    fun selectDate(date: Calendar?) {
        optionsData.value?.let { options ->
            val copy = options.copy()
            date?.let {
                copy.date = StringUtil.buildFormat(StringUtil.sortDate).format(date.time)
                copy.startTime = date.timeInMillis
                // startTime is read before addDay is called on the same Calendar, and endTime
                // after it.
                date.addDay()
                copy.endTime = date.timeInMillis
            } ?: run {
                copy.date = null
                copy.startTime = null
                copy.endTime = null
            }
            optionsData.value = copy
        }
    }

    fun selectFolder(folder: Folder) {
        optionsData.value?.let { options ->
            val copy = options.copy()
            // Selecting the folder already chosen (matched by id) clears it; any other folder
            // replaces it.
            copy.folder = if (copy.folder?.id == folder.id) null else folder
            optionsData.value = copy
        }
    }

    fun selectPlace(place: Place) {
        optionsData.value?.let { options ->
            val copy = options.copy()
            copy.place = if (copy.place?.id == place.id) null else place
            optionsData.value = copy
        }
    }

    fun selectTag(tag: TagDrawerItem) {
        tagsData.value?.let { tags ->
            // The tag with id 1 is exclusive: selecting it or leaving it replaces the whole selection
            if (tag.id == 1 && !tags.contains(tag)) {
                tags.clear()
                tags.add(tag)
            } else if (tag.id != 1 && tags.size == 1 && tags.toList()[0].id == 1) {
                tags.clear()
                tags.add(tag)
            } else if (tags.contains(tag)) {
                tags.remove(tag)
            } else {
                tags.add(tag)
            }
            // The set was changed in place, so the same instance is assigned again to notify
            // observers.
            tagsData.value = tags
        }
    }

    fun selectTracker(tracker: Tracker) {
        optionsData.value?.let { options ->
            val copy = options.copy()
            copy.tracker = if (copy.tracker?.id == tracker.id) null else tracker
            optionsData.value = copy
        }
    }
}

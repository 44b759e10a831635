/*
 * Backs a pager that shows one event at a time. It holds a live list of event ids from the
 * database and tracks the current id and page position. It can toggle the current event's reminder
 * or notification, delete it, or look up its folder. init must run first, because every other
 * method reads the lateinit list. Each action runs its database work on Dispatchers.Default inside
 * viewModelScope, then updates reminders, notifications or the caller's callback back on the main
 * context.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.show

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.common.utils.EventUtil
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.folder.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

class ShowEventsPagerViewModel : ViewModel() {

    lateinit var eventsLiveData: LiveData<List<Int>>

    var selectedEventId: Int = -1

    var position: Int = -1

    /**
     * Returns the index of selectedEventId in the loaded list. It falls back to 0 when the list is
     * not loaded yet, is empty, or lacks that id.
     */
    private fun getPositionByEventId(): Int {
        eventsLiveData.value?.forEachIndexed { index, eventId ->
            selectedEventId.let {
                if (eventId == it)
                    return index
            }
        }
        return 0
    }

    /**
     * Null while the list is unloaded or position is outside it, for example -1, and the actions
     * below then do nothing.
     */
    fun getCurrentEventId() = eventsLiveData.value?.getOrNull(position)

    fun init(eventId: Int) {
        // Runs only once per view model, so a recreated screen keeps its list and selection. An id
        // chosen earlier is not overwritten by the argument.
        if (!this::eventsLiveData.isInitialized) {
            if (selectedEventId == -1) selectedEventId = eventId
            eventsLiveData = AppDb.db.eventDao().getEventsForShowPager(EventUtil.querySortedId)
        }
    }

    fun getListSize() = eventsLiveData.value?.size ?: 0

    fun alarm() {
        getCurrentEventId()?.let { eventId ->
            viewModelScope.launch {
                val event = withContext(Dispatchers.Default) {
                    AppDb.db.eventDao().getEvent(eventId)
                }
                // A reminder can't be turned on for an event less than 10 seconds away
                if (event.time - 10000 < Date().time && !event.isReminder) {
                    App.app.t(R.string.remind_time_error)
                    return@launch
                }
                // The time check above blocks only switching a reminder on. Switching one off goes
                // through even for past events.
                event.isReminder = !event.isReminder
                withContext(Dispatchers.Default) {
                    AppDb.db.eventDao().update(event)
                }
                EventReminderWorker.init(true)
            }
        }
    }

    fun attach() {
        getCurrentEventId()?.let { eventId ->
            viewModelScope.launch {
                val event = withContext(Dispatchers.Default) {
                    AppDb.db.eventDao().getEvent(eventId)
                }
                var reminderWasRemoved = false
                // Toggling the attached notification also clears any reminder. The reminder worker
                // is re-initialised only when a reminder was actually removed.
                if (event.isReminder) {
                    event.isReminder = false
                    reminderWasRemoved = true
                }
                event.isNotification = !event.isNotification
                withContext(Dispatchers.Default) {
                    AppDb.db.eventDao().update(event)
                }
                if (reminderWasRemoved) EventReminderWorker.init(true)
                if (event.isNotification)
                    NotifManager.manager.showEventNotif(event, true)
                else NotifManager.manager.cancelEventNotif(event.id)
            }
        }
    }

    fun delete(done: () -> Unit) {
        getCurrentEventId()?.let { eventId ->
            viewModelScope.launch {
                withContext(Dispatchers.Default) {
                    EventUtil.delete(eventId)
                }
                var index = getPositionByEventId()
                // Steps back one page unless already at the start, so index 3 becomes 2 and index
                // 0 stays 0.
                position = if (index > 0) --index else index
                // Becomes -1 when no event remains at the new position.
                selectedEventId = getCurrentEventId() ?: -1
                EventReminderWorker.init()
                done()
            }
        } ?: done()
    }

    fun getFolder(callback: (Folder?) -> Unit) {
        getCurrentEventId()?.let { eventId ->
            viewModelScope.launch {
                val folder = withContext(Dispatchers.Default) {
                    AppDb.db.eventDao().getFolder(eventId)
                }
                callback(folder)
            }
        }
    }

    /**
     * Uses the given id rather than the current position, so it can serve any page.
     */
    fun getPopupInfo(eventId: Int, callback: (isReminder: Boolean, isNotification: Boolean) -> Unit) {
        viewModelScope.launch {
            val event = withContext(Dispatchers.Default) {
                AppDb.db.eventDao().getEvent(eventId)
            }
            callback(event.isReminder, event.isNotification)
        }
    }

    fun getSelectedPosition(): Int {
        if (position == -1) {
            position = getPositionByEventId()
        }
        // Clamps after the list has shrunk, so position 5 with 5 items becomes 4. An empty list
        // gives -1.
        if (position >= getListSize()) {
            position = getListSize() - 1
        }
        return position
    }

}

/*
 * Holds one diary event while it is edited, together with its tags, tracker values, wallet, place,
 * folder and attached files, and writes changes to AppDb on background coroutines. loadEvent must
 * run first because event is lateinit and almost every method reads it. It either builds a new
 * event, filled from the current sort options when they apply, or loads a stored one. Most edits
 * write to the database at once only when event.isSaved() is true; otherwise they stay in memory
 * until saveEvent or addFile inserts the row. File rows come from the database through a
 * MediatorLiveData whose observer keeps filesCount, which isValid uses to decide whether an empty
 * event should be deleted.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import android.graphics.Bitmap
import android.graphics.Point
import android.location.Address
import android.location.Location
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.managers.notifications.EventReminderWorker
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.MapUtil
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.db.event.Wallet
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tag.Tag
import dmytro.palamarchuk.diary.db.tag.TagToEvent
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dmytro.palamarchuk.diary.ui.main.events.event.edit.loadEvent as loadSavedEvent

class EditEventModel : ViewModel() {

    /**
     * Reading this or assigning place or folder before loadEvent sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var event: Event
    val isEventLoaded get() = ::event.isInitialized
    val tags = ArrayList<Tag>()
    /**
     * Only whether this map is empty is read here, and that counts toward isValid.
     */
    val trackerValues = HashMap<Int, TrackerToEvent>()
    var wallet = Wallet()
    var placeBitmap: Bitmap? = null

    // when set, the next saveEvent() call is skipped once
    @PublishedApi internal var skipOnPauseSave = false

    // set place and save event if needed
    var place = Place()
        set(value) {
            field = value
            // The field already holds value here, so place.id is value.id; the database write is
            // launched and not awaited.
            event.placeId = place.id

            // An event that is not yet saved only gets placeId in memory, and the value is stored
            // with the rest of the row on the first insert.
            if (event.isSaved())
                viewModelScope.launch(Dispatchers.Default) {
                    updateEvent()
                }
        }

    // set folder and save event if needed
    var folder = Folder()
        set(value) {
            field = value
            event.folderId = value.id

            if (event.isSaved())
                viewModelScope.launch(Dispatchers.Default) {
                    updateEvent()
                }
        }

    private var dbFilesLiveData: LiveData<List<EventFile>>? = null        //connection to db data source
    private var uiFilesLiveData = MediatorLiveData<List<EventFile>>()   //mediator keeps up pipeline dbData -> uiData
    val filesLiveData: LiveData<List<EventFile>> get() = uiFilesLiveData
    /**
     * Last file count delivered by the database LiveData; it stays 0 until initFilesLiveData has
     * delivered, so isValid treats the event as having no files until then.
     */
    private var filesCount = 0

    /**
     * Only the first call does any work, and later calls, for example after the screen is
     * recreated while the model survives, just call showEvent again.
     */
    fun loadEvent(id: Int, showEvent: () -> Unit) {
        if (!::event.isInitialized)
            if (id == 0) {
                event = Event()

                // default place and folder ids of a new event
                event.placeId = 1
                event.folderId = 1

                // The time of day stays the moment of creation, and a sort start time replaces
                // only the year and day of year; for example, 14:30 today with a sort start on day
                // 50 of another year gives 14:30 on day 50 of that year.
                val cal = Calendar.getInstance()
                // if sort check if new event can be connected to sort
                // if possible get params from sort data
                viewModelScope.launch {
                    if (SortManager.manager.existForNewEvent()) {
                        // The !! expects optionsData, and tagsData below, to hold a value whenever
                        // existForNewEvent returns true; a null here throws.
                        SortManager.manager.optionsData.value!!.let {
                            // Assigning folder and place goes through the custom setters, so the
                            // event's folderId and placeId follow the sort options.
                            it.folder?.let { f -> folder = f }
                            val tagIds = SortManager.manager.tagsData.value!!
                            if (tagIds.isNotEmpty()) tags.addAll(withContext(Dispatchers.Default) {
                                loadTags(tagIds)
                            })
                            it.place?.let { p -> place = p }
                            it.startTime?.let { st ->
                                val calSort = Calendar.getInstance()
                                calSort.timeInMillis = st
                                cal.set(Calendar.YEAR, calSort.get(Calendar.YEAR))
                                cal.set(Calendar.DAY_OF_YEAR, calSort.get(Calendar.DAY_OF_YEAR))
                            }
                        }
                    }
                    // A new event starts with the same millisecond value for time, timeCreate and
                    // timeChange.
                    with(cal.timeInMillis) {
                        event.time = this
                        event.timeCreate = this
                        event.timeChange = this
                    }

                    //show new event ui
                    showEvent()
                }
            } else {
                // load existing event from db, with its folder, tags, files, trackers, wallet and place
                loadSavedEvent(id, showEvent)
            }
        else
            showEvent()
    }

    private var showKeyboardAtStart = true
    /**
     * Returns true on the first call only, so the keyboard opens once per model.
     */
    fun isShowKeyboard(): Boolean {
        return if (showKeyboardAtStart) {
            showKeyboardAtStart = false
            true
        } else false
    }

    /**
     * When the skip flag is set, nothing is saved and the callback is not called. An invalid event
     * that is already saved is deleted, an invalid unsaved one is dropped, and a valid one is
     * inserted or updated.
     */
    fun saveEvent(callback: (() -> Unit)? = null) {
        if (skipOnPauseSave) {
            skipOnPauseSave = false

        } else viewModelScope.launch(Dispatchers.Default) {
            if (!isValid()) {
                if (event.isSaved()) checkAndDeleteEvent()
            } else {

                // save or update event
                updateEvent()

                // if event has notification update notif if had it
                if (event.isNotification) NotifManager.manager.showEventNotif(event, true)
                // a moved event with a reminder gets its alarm set again
                if (event.isReminder) EventReminderWorker.init()
            }
            // The callback runs on the main thread after the save, but a deletion started by
            // checkAndDeleteEvent runs in its own coroutine and may not have finished yet.
            callback?.let { withContext(Dispatchers.Main) { it() } }
        }
    }

    suspend fun updateEvent() {
        val dao = AppDb.db.eventDao()
        if (!event.isSaved()) {           // save event and get id
            // The insert's returned row id becomes the event id, and tag links can be written only
            // after that, since they need this id.
            event.id = dao.insert(event).toInt()
            saveTags()     //save tag connections with new event.

        } else {
            // update existed event
            if (dao.getEvent(event.id).isChanged(event))
                updateChangeEventTime()
            dao.update(event)
        }
    }

    /**
     * Turning the reminder off always works. Turning it on is refused when the event time is not
     * more than 10 seconds ahead; for example, time = now + 5000 ms gives time - 10000 < now, so
     * an error message is shown.
     */
    fun alarm() {
        if (!isValid()) return

        event.apply {
            if (time - 10000 < Date().time && !isReminder) {
                App.app.t(R.string.remind_time_error)
                return
            }
            isReminder = !isReminder
        }
        viewModelScope.launch {
            withContext(Dispatchers.Default) { updateEvent() }
            // The reminder worker is initialised only after the updated event has been written.
            EventReminderWorker.init()
        }
    }

    fun attach() {    // toggle notification, turning the reminder off if it was set
        if (!isValid()) return
        var alrmMessage = false

        event.apply {
            if (isReminder) {
                isReminder = false
                alrmMessage = true
            }
            isNotification = !isNotification
        }
        viewModelScope.launch {
            withContext(Dispatchers.Default) { updateEvent() }
            // Reminders are rescheduled only when this toggle switched a reminder off.
            if (alrmMessage) EventReminderWorker.init()
            if (event.isNotification) NotifManager.manager.showEventNotif(event, true)
        }
    }

    /**
     * An event counts as invalid only when title and text are empty, it has no files, no tracker
     * values and an empty wallet; any one of these makes it valid.
     */
    fun isValid(): Boolean {
        event.apply {
            if (TextUtils.isEmpty(title) &&
                    TextUtils.isEmpty(text) &&
                    filesCount == 0 &&
                    trackerValues.isEmpty() &&
                    !wallet.isNotEmpty()
            ) return false
        }
        return true
    }

    fun addTag(tag: Tag) {
        tags.add(tag)
        // The tag is always kept in memory; an unsaved event gets its links later from saveTags
        // when it is inserted.
        if (event.isSaved()) {
            viewModelScope.launch(Dispatchers.Default) {
                AppDb.db.tagDao().insert(TagToEvent(tagId = tag.id, eventId = event.id))
                // timeChange is set before updateEvent, so the new time is stored even when the
                // event row itself shows no other change.
                updateChangeEventTime()
                updateEvent()
            }
        }
    }

    fun removeTag(tag: Tag) {
        tags.remove(tag)
        if (event.isSaved())
            viewModelScope.launch(Dispatchers.Default) {
                AppDb.db.tagDao().delete(tagId = tag.id, eventId = event.id)
                updateChangeEventTime()
                updateEvent()
            }
    }

    fun addTracker(trackerToEvent: TrackerToEvent) {
        // A new value is inserted, a changed one updated in its row, and 0 removes the tracker.
        viewModelScope.launch { EditEventModelAddTracker(this@EditEventModel, trackerToEvent).run() }
    }

    fun addFile(file: EventFile) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                // updateEvent runs first so an unsaved event is inserted and has an id before the
                // file is linked to it.
                updateEvent()
                file.eventId = event.id
                AppDb.db.eventDao().insert(file)
                FileUtil.generateImagesPreview(event.id)
            }
            // This runs back on the main thread, where MediatorLiveData sources must be added.
            initFilesLiveData()
        }
    }

    fun checkLocations(address: Address, name: String): Place {     // nearest saved place within 40 m, otherwise a new place is stored in db
        val current: Location = Location("A")
        current.latitude = address.latitude
        current.longitude = address.longitude
        val location: Location = Location("B")
        var minDistance = Float.MAX_VALUE
        var placeLoc: Place? = null // searching nearest place
        val placeDb = AppDb.db.placeDao()
        // The first place is left out of the search.
        placeDb.getListWithoutFirst().forEach {
            location.latitude = it.latitude
            location.longitude = it.longitude
            val distance: Float = current.distanceTo(location)
            LogUtil.log("FIND_LOCATION_DB ${it.name} - $distance")
            // distanceTo gives metres, so only places closer than 40 m qualify, and the nearest
            // wins; with places at 25 m and 35 m the 25 m one is chosen, and with only one at 45 m
            // a new place is created.
            if (distance < 40 && distance < minDistance) {
                minDistance = distance
                placeLoc = it
            }
        }
        // All database calls here run on the caller's thread, including the insert, whose returned
        // row id becomes the new place's id.
        return placeLoc ?: Place().apply {
            latitude = address.latitude
            longitude = address.longitude
            this.name = name
            id = placeDb.insert(this).toInt()
        }
    }

    internal fun updateChangeEventTime() {
        event.timeChange = Date().time
    }

    /**
     * Tag links and image previews are removed before the event row, and done runs on the main
     * thread after all of it.
     */
    fun delete(done: () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                with(AppDb.db) {
                    tags.forEach { tagDao().delete(it.id, event.id) }
                    FileUtil.deleteImagesPreview(event.id)
                    eventDao().delete(event)
                }
                if (event.isReminder) EventReminderWorker.init()
            }
            done()
        }
    }

    suspend fun saveTags() {
        tags.forEach { AppDb.db.tagDao().insert(TagToEvent(tagId = it.id, eventId = event.id)) }
    }

    fun checkAndDeleteEvent() {   // deletes the event when isValid() returns false
        if (!isValid()) viewModelScope.launch(Dispatchers.Default) {
            with(AppDb.db) {
                tags.forEach { tagDao().delete(it.id, event.id) }      // delete tag link
                FileUtil.deleteImagesPreview(event.id)                // delete images preview
                eventDao().delete(event)
                // The in-memory event keeps its fields, but its id is cleared to 0 once the row is
                // gone.
                event.id = 0
                if (event.isReminder) EventReminderWorker.init()    // if need reschedule notifications
            }
        }
    }

    /**
     * The source is attached only once and reads the event id at that moment, so the event needs
     * its id first; addFile calls this only after updateEvent.
     */
    fun initFilesLiveData() {
        if (dbFilesLiveData == null) {
            dbFilesLiveData = AppDb.db.eventDao().getEventFilesLiveData(event.id).also {

                uiFilesLiveData.addSource(it) {
                    uiFilesLiveData.value = it

                    if (it.isEmpty()) {
                        // delete event when last file in it was deleted and event has empty ui
                        filesCount = 0
                        checkAndDeleteEvent()

                        // Detaching and clearing the source lets a later addFile attach it again.
                        uiFilesLiveData.removeSource(dbFilesLiveData!!)
                        dbFilesLiveData = null

                    } else {

                        // generate preview images when one of files was deleted
                        if (it.size < filesCount) FileUtil.generateImagesPreview(event.id)
                    }

                    // refresh count of files in event
                    filesCount = it.size
                }
            }
        }
    }

    fun getMapBitmap(screenSize: Point, callback: (Bitmap?) -> Unit) {
        // The bitmap is fetched once through MapUtil and then served from placeBitmap on later
        // calls.
        placeBitmap?.let { callback(it) } ?: MapUtil.getMapBitmap(screenSize, place) {
            placeBitmap = it
            callback(it)
        }
    }

    fun setWalletInfo(newWallet: Wallet) {
        // Only expenses and income are copied into the existing wallet object, then the
        // no-argument setWalletInfo overload is called.
        wallet.expenses = newWallet.expenses
        wallet.income = newWallet.income
        setWalletInfo()
    }

    fun setWeather(weather: Int?, temp: Int?){
        event.apply {
            weatherId = weather
            weatherTemp = temp
        }

        // Weather values always change in memory but are written to the database only for a saved
        // event.
        if (event.isSaved()) viewModelScope.launch(Dispatchers.Default) {
            updateEvent()
        }
    }

}

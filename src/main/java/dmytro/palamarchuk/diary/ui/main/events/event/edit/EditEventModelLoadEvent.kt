package dmytro.palamarchuk.diary.ui.main.events.event.edit

import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.db.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each lookup reads the event loaded first, so the order matters. showEvent runs only after every
 * result is stored.
 */
fun EditEventModel.loadEvent(eventId: Int, showEvent: () -> Unit) {
    viewModelScope.launch {
        event = withContext(Dispatchers.Default) {
            findEvent(eventId = eventId)
        }
        folder = withContext(Dispatchers.Default) {
            findFolder(event = event)
        }
        tags.addAll(withContext(Dispatchers.Default) {
            findTags(event = event)
        })
        initFilesLiveData()
        trackerValues.putAll(withContext(Dispatchers.Default) {
            findTrackerValues(event = event)
        })
        (withContext(Dispatchers.Default) {
            findWallet(event = event)
        })?.let {
            // A null result keeps the wallet the model already holds.
            wallet = it
        }
        (withContext(Dispatchers.Default) {
            AppDb.db.placeDao().getIfExist(event.placeId)
        })?.let {
            // A missing place likewise leaves the current place unchanged.
            place = it
        }
        showEvent()
    }
}

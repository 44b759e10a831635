/*
 * Loads one event and its folder, tags, files, trackers, wallet and place, running each query in
 * turn on Dispatchers.Default, then calls showEvent.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.db.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun EditEventModel.loadEvent(eventId: Int, showEvent: () -> Unit) {
    viewModelScope.launch {
        // The event is assigned first because later steps, such as the place lookup by
        // event.placeId, read it.
        event = withContext(Dispatchers.Default) {
            loadEventById(eventId)
        }
        // A null result leaves the existing folder, wallet or place untouched.
        withContext(Dispatchers.Default) {
            loadFolder()
        }?.let { folder = it }
        tags.addAll(withContext(Dispatchers.Default) {
            loadTagsByEvent()
        })
        initFilesLiveData()
        trackerValues.putAll(withContext(Dispatchers.Default) {
            loadTrackers()
        })
        (withContext(Dispatchers.Default) {
            loadWallet()
        })?.let {
            wallet = it
        }
        (withContext(Dispatchers.Default) {
            AppDb.db.placeDao().getIfExist(event.placeId)
        })?.let {
            place = it
        }
        showEvent()
    }
}

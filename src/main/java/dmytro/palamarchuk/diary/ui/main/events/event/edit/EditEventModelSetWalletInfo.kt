/*
 * Saves the wallet after editing, choosing update, delete or insert by whether it is already saved
 * and whether it is empty; an unsaved, empty wallet writes nothing.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.db.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun EditEventModel.setWalletInfo() {
    viewModelScope.launch {
        withContext(Dispatchers.Default) {
            val eventDao = AppDb.db.eventDao()
            when {
                wallet.isSaved() && wallet.isNotEmpty() -> {
                    eventDao.update(wallet)
                    updateChangeEventTime()
                    updateEvent()
                }

                // After the delete, the event is updated only if it is still valid, and
                // checkAndDeleteEvent then runs on the main thread.
                wallet.isSaved() && wallet.isEmpty() -> {
                    eventDao.delete(wallet)
                    if (isValid()) {
                        updateChangeEventTime()
                        updateEvent()
                    }
                    withContext(Dispatchers.Main) {
                        checkAndDeleteEvent()
                    }
                }

                // The new wallet takes event.id as its owner and keeps the row id returned by
                // insert, converted to Int.
                !wallet.isSaved() && wallet.isNotEmpty() -> {
                    updateChangeEventTime()
                    updateEvent()
                    wallet.eventId = event.id
                    wallet.id = eventDao.insert(wallet).toInt()
                }
            }
        }
    }
}

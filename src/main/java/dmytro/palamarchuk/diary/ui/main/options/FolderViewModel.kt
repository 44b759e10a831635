/*
 * Holds one folder being edited. init loads it once and hands it to a callback: a new unsaved
 * folder for ids zero or below, otherwise the stored row, read off the main thread. saveValues
 * copies form values into it, and save checks the name, then updates or inserts it. save reads the
 * folder directly, so init must have finished first.
 */
package dmytro.palamarchuk.diary.ui.main.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.folder.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderViewModel : ViewModel() {

    private lateinit var folder: Folder

    fun init(id: Int, callback: (folder: Folder) -> Unit) {
        viewModelScope.launch {
            // Reloading is skipped once the folder is set, so edits survive a repeated init call.
            if (!::folder.isInitialized) {
                folder = if(id<=0)
                    Folder(color = 0)
                else
                    withContext(Dispatchers.Default) {
                        AppDb.db.folderDao().getById(id)!!
                    }
            }

            callback.invoke(folder)
        }
    }

    fun save(error: (errorCode: Int) -> Unit, result: (folderName: Folder) -> Unit) {
        viewModelScope.launch {

            // validate
            if (folder.name.isEmpty()) {
                error.invoke(R.string.name_is_empty)
                return@launch
            }

            val existFolder = withContext(Dispatchers.Default) {
                AppDb.db.folderDao().find(folder.name)
            }

            // A match with the folder's own id is the folder itself, so saving under an unchanged
            // name passes.
            if (existFolder!=null && existFolder.id != folder.id) {
                error.invoke(R.string.name_alresy_exist)
                return@launch
            }

            // save to db
            if (folder.id != 0) {
                withContext(Dispatchers.Default) {
                    AppDb.db.folderDao().update(folder)
                }
            } else {
                // The insert returns the new row id, which is stored back so a later save updates
                // instead of inserting again.
                folder.id = withContext(Dispatchers.Default) {
                    AppDb.db.folderDao().insert(folder)
                }.toInt()
            }
            result.invoke(folder)
        }
    }

    /**
     * Does nothing until init has loaded the folder.
     */
    fun saveValues(selectedColor: Int, trimText: String) {
        if (!::folder.isInitialized) return
        folder.color = selectedColor
        folder.name = trimText
    }
}

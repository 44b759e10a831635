/*
 * Holds the gallery's list of event files and the selected position. init must be called before
 * any other member, because filesLiveData is lateinit. An id of 0 loads all files; any other id
 * loads the files of that one event. Deletions can shrink the list, so selectedPosition clamps the
 * position back into range.
 */
package dmytro.palamarchuk.diary.ui.main.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dmytro.palamarchuk.diary.common.utils.EventUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalleryViewModel: ViewModel() {

    lateinit var filesLiveData: LiveData<List<EventFile>>

    var isAllFiles = false

    var position = -1

    fun init(id: Int, position: Int) {
        LogUtil.log("DEBUG_GalleryViewModel: init: id: $id, pos: $position")
        // Later calls, for example after a configuration change, keep the existing list and
        // position.
        if (!::filesLiveData.isInitialized) {
            isAllFiles = id == 0
            filesLiveData = if (id != 0) {
                AppDb.db.eventDao().getFilesLiveData(id)
            } else {
                AppDb.db.eventDao().getFilesLiveData()
            }
            this.position = position
        }
    }

    fun deleteFile() {
        val fileToDelete = currentFile
        if (fileToDelete != null) {
            // The delete runs off the main thread on Dispatchers.Default.
            viewModelScope.launch(Dispatchers.Default) {
                EventUtil.delete(fileToDelete)
            }
        }
    }

    val currentFile: EventFile? get() {
        val fileList = filesLiveData.value
        // Null only while the list has no value yet; otherwise position must be a valid index.
        return fileList?.get(position)
    }

    val selectedPosition: Int get() {
        val size = listSize
        // Example: with three files and position 3 after deleting the last one, position becomes
        // 2; with an empty list it becomes -1.
        if (position >= size) {
            position = size - 1
        }
        LogUtil.log("DEBUG_GalleryViewModel: getSelectedPosition: size: $size, pos: $position")
        return position
    }

    val listSize: Int get() {
        return filesLiveData.value?.size ?: 0
    }

}

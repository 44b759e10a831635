/*
 * Loads or creates one tag for editing, takes its name through saveValues, and on save checks that
 * name before inserting or updating the tag. Database calls run on Dispatchers.Default, and
 * callbacks come back in viewModelScope. save needs init to have set the tag first.
 */
package dmytro.palamarchuk.diary.ui.main.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.tag.Tag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TagViewModel : ViewModel() {
    private lateinit var tag: Tag

    fun init(id: Int, callback: (tag: Tag) -> Unit) {
        viewModelScope.launch {
            // Later calls skip the load and keep the edited name, so a repeated init returns the
            // same tag instead of reading it again.
            if (!this@TagViewModel::tag.isInitialized) {
                tag = if (id <= 0) {
                    Tag()
                } else {
                    withContext(Dispatchers.Default) {
                        AppDb.db.tagDao().getById(id)
                    }
                }
            }
            callback(tag)
        }
    }

    fun save(error: (id: Int) -> Unit, result: () -> Unit) {
        viewModelScope.launch {
            when {
                tag.name.isEmpty() -> error(R.string.name_is_empty)
                else -> {
                    val existTag = withContext(Dispatchers.Default) {
                        AppDb.db.tagDao().find(tag.name)
                    }
                    // A match with the same id is this tag itself, so saving tag 5 under its
                    // unchanged name passes.
                    if (existTag != null && existTag.id != tag.id) {
                        error(R.string.name_alresy_exist)
                    } else {
                        withContext(Dispatchers.Default) {
                            // An id of 0 marks a tag that is not yet stored.
                            if (tag.id == 0) {
                                AppDb.db.tagDao().insert(tag)
                            } else {
                                AppDb.db.tagDao().update(tag)
                            }
                        }
                        result()
                    }
                }
            }
        }
    }

    /**
     * Does nothing until init has loaded the tag.
     */
    fun saveValues(trimText: String) {
        if (!::tag.isInitialized) return
        tag.name = trimText
    }
}

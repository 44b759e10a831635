/*
 * Keeps one Tracker under edit. init loads it once: a blank one for id <= 0, otherwise from the
 * database off the main thread. saveValues copies form fields into it, and save validates it, then
 * inserts or updates it. save reads the field directly, so init must have completed first.
 */
package dmytro.palamarchuk.diary.ui.main.options.tracker

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.tracker.Tracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackerViewModel : ViewModel() {
    private lateinit var tracker: Tracker
    fun init(id: Int, callback: (tracker: Tracker) -> Unit) {
        viewModelScope.launch {
            // Skipping the load when already set keeps unsaved edits across repeated init calls,
            // such as after a configuration change, since the ViewModel outlives the screen.
            if (!::tracker.isInitialized) {
                if (id <= 0) {
                    tracker = Tracker(name = "")
                } else {
                    tracker =
                        withContext(Dispatchers.Default) { AppDb.db.trackerDao().getById(id) }
                }
            }
            callback(tracker)
        }
    }

    fun save(error: (id: Int) -> Unit, result: () -> Unit) {
        viewModelScope.launch {
            if (tracker.name.isEmpty()) {
                error(R.string.name_is_empty)
                return@launch
            }
            if (TextUtils.isEmpty(tracker.icon)) {
                error(R.string.select_smile)
                return@launch
            }
            val existTracker =
                withContext(Dispatchers.Default) { AppDb.db.trackerDao().find(tracker.name) }
            // A match with the same id is this tracker itself, so keeping its own name passes.
            if (existTracker != null && existTracker.id != tracker.id) {
                error(R.string.name_alresy_exist)
                return@launch
            }
            withContext(Dispatchers.Default) {
                // id 0 marks a tracker never stored, such as the blank one init creates.
                if (tracker.id == 0) {
                    AppDb.db.trackerDao().insert(tracker)
                } else {
                    AppDb.db.trackerDao().update(tracker)
                }
            }

            result()
        }
    }

    fun saveValues(name: String, icon: String, unit: String) {
        // Edits made before init has set the tracker are dropped.
        if (!::tracker.isInitialized) return
        tracker.name = name
        tracker.icon = icon
        tracker.unit = unit
    }
}

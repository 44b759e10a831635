/*
 * Holds one Place under edit, loading it from the database or creating a blank one, then
 * validating and storing it. Call init before saveValues or save, since both use the lateinit
 * place. Database work runs on Dispatchers.Default, while callbacks run on the viewModelScope
 * dispatcher.
 */
package dmytro.palamarchuk.diary.ui.main.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.place.Place
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaceViewModel : ViewModel() {

    private lateinit var place: Place

    fun init(id: Int, callback: (Place) -> Unit) {
        viewModelScope.launch {
            // Later calls keep the already loaded place, so unsaved edits survive and the id
            // argument is ignored.
            if (!::place.isInitialized) {
                place = if (id <= 0) Place() else {
                    withContext(Dispatchers.Default) { AppDb.db.placeDao().getById(id)!! }
                }
            }
            callback.invoke(place)
        }
    }

    fun save(error: (Int) -> Unit, result: () -> Unit) {
        viewModelScope.launch {
            // Both coordinates exactly 0.0 count as no place chosen.
            if (place.latitude == 0.0 && place.longitude == 0.0) {
                error.invoke(R.string.choose_a_place)
                return@launch
            }
            if (place.name.isEmpty()) {
                error.invoke(R.string.name_is_empty)
                return@launch
            }
            val existPlace = withContext(Dispatchers.Default) { AppDb.db.placeDao().find(place.name) }
            // A match with the same id is this place itself, so keeping its own name passes.
            if (existPlace != null && existPlace.id != place.id) {
                error.invoke(R.string.name_alresy_exist)
                return@launch
            }
            withContext(Dispatchers.Default) {
                // An id of 0 marks a place not yet stored.
                if (place.id == 0)
                    AppDb.db.placeDao().insert(place)
                else {
                    AppDb.db.placeDao().update(place)
                    // The saved map preview is keyed by place id, so it is dropped to follow a new location.
                    FileUtil.deleteMapPreview(place.id)
                }
            }
            result.invoke()
        }
    }

    fun saveValues(trimText: String, latitude: Double, longitude: Double) {
        place.name = trimText
        place.latitude = latitude
        place.longitude = longitude
    }
}

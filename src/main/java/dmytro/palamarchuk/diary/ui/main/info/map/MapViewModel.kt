package dmytro.palamarchuk.diary.ui.main.info.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.CameraPosition
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem

class MapViewModel : ViewModel() {
    val placesData: LiveData<List<PlaceDrawerItem>> = AppDb.db.placeDao().getMapEvents()

    /**
     * Returns false until the first list has been delivered, because value stays null before then.
     */
    fun isEventsExist(): Boolean {
        return !placesData.value.isNullOrEmpty()
    }

    var lastPosition: CameraPosition? = null

    /** The events of a place picked on the map are the pager's set only while the map is open. */
    override fun onCleared() {
        super.onCleared()
        SortManager.manager.infoData = null
    }
}

package dmytro.palamarchuk.diary.common.utils

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.MapType

object MapUtil {

    /**
     * Applies the saved map type (PrefUtil.mapType) and, on a dark theme, the dark style.
     */
    fun updateMapStyle(map: GoogleMap?) {
        map ?: return
        map.mapType = when (PrefUtil.mapType) {
            MapType.SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
            MapType.HYBRID -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
        map.setMapStyle(if (ThemeUtil.isDarkTheme) MapStyleOptions.loadRawResourceStyle(App.app, R.raw.dark_map_style) else null)
    }
}

package dmytro.palamarchuk.diary.common.utils

import android.graphics.Bitmap
import android.graphics.Point
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.MapType
import dmytro.palamarchuk.diary.db.place.Place
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import servers.staticmap.StaticMapRenderer

object MapUtil {

    /**
     * Preview picture of the place, as wide as the screen: the file saved for the current map type
     * and theme, else a new one from the static map renderer, saved for next time. The callback
     * runs on Main, with null when no picture could be made.
     */
    fun getMapBitmap(screenSize: Point, place: Place, callback: (Bitmap?) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            val bitmap = withContext(Dispatchers.IO) {
                FileUtil.getMapPreview(place.id) ?: try {
                    val width = if (screenSize.x > 0) screenSize.x else 640
                    val height = (ImageSizeUtil.mapPreviewHeightDp * App.app.resources.displayMetrics.density).toInt()
                    StaticMapRenderer.render(width, height, place.latitude, place.longitude, PrefUtil.mapType, ThemeUtil.isDarkTheme)
                        .also { FileUtil.saveMapPreview(it, place.id) }
                } catch (e: Exception) {
                    LogUtil.log(e)
                    null
                }
            }
            callback(bitmap)
        }
    }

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

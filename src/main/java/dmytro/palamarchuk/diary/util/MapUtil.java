package dmytro.palamarchuk.diary.util;

import java.util.Locale;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.R;

/**
 * Address of the static map picture of a point, from the map image server named by
 * R.string.static_map_url. Width and height are in dp.
 */
public class MapUtil {

    public static String getMapUrl(double lat, double lon, int width, int height) {
        return String.format(Locale.US, "%s?center=%.6f,%.6f&zoom=15&size=%dx%d",
                App.getApp().getString(R.string.static_map_url), lat, lon, width, height);
    }
}

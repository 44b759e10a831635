/*
 * Rebuilds the place-events dialog's arguments from the Bundle the navigation controller delivers,
 * and turns them back into one with toBundle. getPlaceId unboxes the stored Integer, so it throws
 * NullPointerException when the bundle had no placeId.
 */
package dmytro.palamarchuk.diary.ui.main.info.map;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the events list of one place. A key absent from the bundle stays unset.
 */
public class MapEventsDialogArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private MapEventsDialogArgs() {
    }

    public static MapEventsDialogArgs fromBundle(Bundle bundle) {
        MapEventsDialogArgs __result = new MapEventsDialogArgs();
        // The class loader is set before any value is read, so that the Bundle can unparcel its
        // contents.
        bundle.setClassLoader(MapEventsDialogArgs.class.getClassLoader());
        if (bundle.containsKey("placeId")) {
            __result.arguments.put("placeId", Integer.valueOf(bundle.getInt("placeId")));
        }
        return __result;
    }

    public int getPlaceId() {
        return (Integer) this.arguments.get("placeId");
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("placeId")) {
            bundle.putInt("placeId", (Integer) this.arguments.get("placeId"));
        }
        return bundle;
    }
}

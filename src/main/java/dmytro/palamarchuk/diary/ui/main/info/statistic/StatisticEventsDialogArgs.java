/*
 * Restores the statistic events dialog's four arguments from a Bundle and writes them back with
 * toBundle. Both directions test each key on its own, so any subset survives the round trip and
 * fromBundle(toBundle()) holds the same keys. The names and types (two ints, two longs) match
 * those that StatisticPagerFragmentDirections.ActionEvents writes.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Arguments of the statistic events list: type (1 wallet, 2 tracker, 3 tag), id and the from-to
 * period. A key absent from the bundle stays unset.
 */
public class StatisticEventsDialogArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private StatisticEventsDialogArgs() {
    }

    public static StatisticEventsDialogArgs fromBundle(Bundle bundle) {
        StatisticEventsDialogArgs __result = new StatisticEventsDialogArgs();
        // The class loader is set before any value is read, so that the Bundle can unparcel its
        // contents.
        bundle.setClassLoader(StatisticEventsDialogArgs.class.getClassLoader());
        if (bundle.containsKey("type")) {
            __result.arguments.put("type", Integer.valueOf(bundle.getInt("type")));
        }
        if (bundle.containsKey("id")) {
            __result.arguments.put("id", Integer.valueOf(bundle.getInt("id")));
        }
        if (bundle.containsKey("from")) {
            // Read with getLong and boxed as Long, which matches the (Long) casts in getFrom and
            // toBundle.
            __result.arguments.put("from", Long.valueOf(bundle.getLong("from")));
        }
        if (bundle.containsKey("to")) {
            __result.arguments.put("to", Long.valueOf(bundle.getLong("to")));
        }
        return __result;
    }

    /**
     * Each getter unboxes its map entry and throws NullPointerException when that key was absent
     * from the source bundle.
     */
    public int getType() {
        return (Integer) this.arguments.get("type");
    }

    public int getId() {
        return (Integer) this.arguments.get("id");
    }

    public long getFrom() {
        return (Long) this.arguments.get("from");
    }

    public long getTo() {
        return (Long) this.arguments.get("to");
    }

    public Bundle toBundle() {
        // A new Bundle is built on each call, so changing it leaves this object unchanged.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("type")) {
            bundle.putInt("type", (Integer) this.arguments.get("type"));
        }
        if (this.arguments.containsKey("id")) {
            bundle.putInt("id", (Integer) this.arguments.get("id"));
        }
        if (this.arguments.containsKey("from")) {
            bundle.putLong("from", (Long) this.arguments.get("from"));
        }
        if (this.arguments.containsKey("to")) {
            bundle.putLong("to", (Long) this.arguments.get("to"));
        }
        return bundle;
    }
}

/*
 * Carries the place picker's two flags, showAddButton and eventsMapList, each boxed in a raw
 * HashMap under its own name. fromBundle and toBundle copy each flag on its own and only when
 * present, so a bundle may hold either flag, both or neither. The Builder sets them one at a time
 * in its own map, and build copies that map into a new instance. equals first requires matching
 * key presence, then matching values, flag by flag.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments of the place picker. Each getter needs its key to be present.
 */
public class PlaceDialogFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private PlaceDialogFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private PlaceDialogFragmentArgs(HashMap argumentsMap) {
        // The map is copied, so later Builder changes don't reach args already built.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static PlaceDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PlaceDialogFragmentArgs __result = new PlaceDialogFragmentArgs();
        // The class loader is set before reading so that values the bundle unparcels resolve with
        // this app's classes.
        bundle.setClassLoader(PlaceDialogFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("showAddButton")) {
            // The flag is read only under a present key, so a stored false is kept apart from an
            // absent flag.
            boolean showAddButton = bundle.getBoolean("showAddButton");
            __result.arguments.put("showAddButton", showAddButton);
        }
        if (bundle.containsKey("eventsMapList")) {
            // This key is checked separately, so a bundle with only eventsMapList yields args
            // holding only that key.
            boolean eventsMapList = bundle.getBoolean("eventsMapList");
            __result.arguments.put("eventsMapList", eventsMapList);
        }
        return __result;
    }

    public boolean getShowAddButton() {
        return (boolean) arguments.get("showAddButton");
    }

    public boolean getEventsMapList() {
        return (boolean) arguments.get("eventsMapList");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        // Each guard lets toBundle pass over an unset flag instead of unboxing a missing value.
        if (arguments.containsKey("showAddButton")) {
            __outBundle.putBoolean("showAddButton", (boolean) arguments.get("showAddButton"));
        }
        if (arguments.containsKey("eventsMapList")) {
            __outBundle.putBoolean("eventsMapList", (boolean) arguments.get("eventsMapList"));
        }
        return __outBundle;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PlaceDialogFragmentArgs that = (PlaceDialogFragmentArgs) object;
        if (arguments.containsKey("showAddButton") != that.arguments.containsKey("showAddButton")) {
            return false;
        }
        if (getShowAddButton() != that.getShowAddButton()) {
            return false;
        }
        if (arguments.containsKey("eventsMapList") != that.arguments.containsKey("eventsMapList")) {
            return false;
        }
        if (getEventsMapList() != that.getEventsMapList()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getShowAddButton() ? 1 : 0);
        // The flags fold in order, showAddButton first. Both true give (31 + 1) * 31 + 1 = 993,
        // showAddButton alone gives 992, eventsMapList alone gives 962, and neither gives 961.
        result = 31 * result + (getEventsMapList() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PlaceDialogFragmentArgs{"
                + "showAddButton=" + getShowAddButton()
                + ", eventsMapList=" + getEventsMapList()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull PlaceDialogFragmentArgs original) {
            // The Builder starts from a copy of the original's map, leaving the original
            // unchanged.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public PlaceDialogFragmentArgs build() {
            return new PlaceDialogFragmentArgs(arguments);
        }

        public boolean getShowAddButton() {
            return (boolean) arguments.get("showAddButton");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setShowAddButton(boolean showAddButton) {
            this.arguments.put("showAddButton", showAddButton);
            return this;
        }

        public boolean getEventsMapList() {
            return (boolean) arguments.get("eventsMapList");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setEventsMapList(boolean eventsMapList) {
            // Each setter touches only its own key and returns the Builder, so calls chain in any
            // order.
            this.arguments.put("eventsMapList", eventsMapList);
            return this;
        }
    }
}

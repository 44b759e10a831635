/*
 * Carries the folder picker's showAddButton flag, held boxed in a raw HashMap under its own name.
 * fromBundle copies the flag only when the bundle has it, and toBundle writes it back only when it
 * is set, so an unset flag stays unset. The Builder collects values in its own map, and build
 * copies them into a new instance.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments of the folder picker. The getter needs showAddButton to be present.
 */
public class FolderDialogFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private FolderDialogFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private FolderDialogFragmentArgs(HashMap argumentsMap) {
        // The map is copied so the Builder can go on being changed without touching args it
        // already built.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static FolderDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
        FolderDialogFragmentArgs __result = new FolderDialogFragmentArgs();
        // The class loader is set before reading so that values the bundle unparcels resolve with
        // this app's classes.
        bundle.setClassLoader(FolderDialogFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("showAddButton")) {
            // getBoolean is only reached for a present key, so false here is a stored false, not a
            // default.
            boolean showAddButton = bundle.getBoolean("showAddButton");
            __result.arguments.put("showAddButton", showAddButton);
        }
        return __result;
    }

    public boolean getShowAddButton() {
        return (boolean) arguments.get("showAddButton");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("showAddButton")) {
            // The cast unboxes the stored Boolean, and the containsKey guard keeps it from
            // reaching a missing key.
            __outBundle.putBoolean("showAddButton", (boolean) arguments.get("showAddButton"));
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
        FolderDialogFragmentArgs that = (FolderDialogFragmentArgs) object;
        if (arguments.containsKey("showAddButton") != that.arguments.containsKey("showAddButton")) {
            return false;
        }
        if (getShowAddButton() != that.getShowAddButton()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A set flag hashes to 31 + 1 = 32, and a cleared one to 31.
        result = 31 * result + (getShowAddButton() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FolderDialogFragmentArgs{"
                + "showAddButton=" + getShowAddButton()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull FolderDialogFragmentArgs original) {
            // The Builder copies the original's map, so the original stays as it was.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public FolderDialogFragmentArgs build() {
            return new FolderDialogFragmentArgs(arguments);
        }

        public boolean getShowAddButton() {
            return (boolean) arguments.get("showAddButton");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setShowAddButton(boolean showAddButton) {
            // The flag is stored boxed, and the getters unbox it again.
            this.arguments.put("showAddButton", showAddButton);
            return this;
        }
    }
}

/*
 * Carries a photo editor's arguments, a boolean paintMode and a String path, between a Bundle and
 * typed getters. fromBundle and toBundle move only the keys that are present. The Builder fills
 * its own map, and build copies that map into a new instance. path may legitimately be null, and
 * equals, hashCode and toString handle that case. paintMode must be present before any of them is
 * used.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PhotoEditFragmentArgs implements NavArgs {
    /**
     * Holds paintMode as a boxed Boolean and path as a String. A key may be present with a null
     * path value, which is different from the key being absent.
     */
    private final HashMap arguments = new HashMap();

    private PhotoEditFragmentArgs() {
    }

    private PhotoEditFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static PhotoEditFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PhotoEditFragmentArgs photoEditFragmentArgs = new PhotoEditFragmentArgs();
        bundle.setClassLoader(PhotoEditFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("paintMode")) {
            boolean paintMode = bundle.getBoolean("paintMode");
            photoEditFragmentArgs.arguments.put("paintMode", Boolean.valueOf(paintMode));
        }
        // containsKey is true even when the bundle stores a null string under path. In that case
        // null is put into the map and the key counts as present.
        if (bundle.containsKey("path")) {
            String path = bundle.getString("path");
            photoEditFragmentArgs.arguments.put("path", path);
        }
        return photoEditFragmentArgs;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        PhotoEditFragmentArgs that = (PhotoEditFragmentArgs) object;
        if (arguments.containsKey("paintMode") != that.arguments.containsKey("paintMode")) {
            return false;
        }
        // The paintMode getter runs here, so comparing two instances that both lack paintMode
        // throws instead of returning true.
        if (getPaintMode() != that.getPaintMode()) {
            return false;
        }
        if (arguments.containsKey("path") != that.arguments.containsKey("path")) {
            return false;
        }
        // Null-safe comparison: two null paths are equal, while a null path and a non-null path
        // are not.
        if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
            return false;
        }
        return true;
    }

    public boolean getPaintMode() {
        // Unboxes the stored Boolean. A missing key gives null, and the cast throws
        // NullPointerException.
        return (boolean) arguments.get("paintMode");
    }

    public String getPath() {
        // Returns null both when path was never set and when it was set to null. Only containsKey
        // on the map tells these two cases apart.
        return (String) arguments.get("path");
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: paintMode true and a null path give 31 + 1 = 32, then 32 * 31 + 0 = 992.
        result = 31 * result + (getPaintMode() ? 1 : 0);
        result = 31 * result + (getPath() != null ? getPath().hashCode() : 0);
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("paintMode")) {
            boolean paintMode = (boolean) arguments.get("paintMode");
            __outBundle.putBoolean("paintMode", paintMode);
        }
        if (arguments.containsKey("path")) {
            String path = (String) arguments.get("path");
            // A present null path is written as a null string, so the key survives a fromBundle
            // round trip.
            __outBundle.putString("path", path);
        }
        return __outBundle;
    }

    @Override
    public String toString() {
        return "PhotoEditFragmentArgs{"
                + "paintMode=" + getPaintMode()
                + ", path=" + getPath()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull PhotoEditFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public PhotoEditFragmentArgs build() {
            PhotoEditFragmentArgs result = new PhotoEditFragmentArgs(arguments);
            return result;
        }

        public boolean getPaintMode() {
            return (boolean) arguments.get("paintMode");
        }

        public String getPath() {
            return (String) arguments.get("path");
        }

        @NonNull
        public Builder setPaintMode(boolean paintMode) {
            this.arguments.put("paintMode", paintMode);
            return this;
        }

        @NonNull
        public Builder setPath(String path) {
            // Accepts null. The key is still recorded as present, so toBundle will emit it.
            this.arguments.put("path", path);
            return this;
        }
    }
}

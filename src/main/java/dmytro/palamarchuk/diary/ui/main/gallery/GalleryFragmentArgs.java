/*
 * Carries the gallery screen's id and position arguments between a navigation Bundle and a typed
 * object. fromBundle and toBundle each copy a key only when it is present, so an argument that was
 * never supplied stays absent instead of becoming 0. The Builder collects the same keys in its own
 * map, and build gives that map to a new instance, which copies it. equals, hashCode and toString
 * read both values through their getters.
 */
package dmytro.palamarchuk.diary.ui.main.gallery;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Holds the id (event id, 0 = files of all events) and position arguments.
 */
public class GalleryFragmentArgs implements NavArgs {
    /**
     * Maps the keys id and position to boxed Integers; a missing key means that argument was not
     * supplied.
     */
    private final HashMap arguments = new HashMap();

    private GalleryFragmentArgs() {
    }

    private GalleryFragmentArgs(HashMap argumentsMap) {
        // Copies the entries, so the Builder can keep changing its own map afterwards.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static GalleryFragmentArgs fromBundle(@NonNull Bundle bundle) {
        GalleryFragmentArgs galleryFragmentArgs = new GalleryFragmentArgs();
        // Runs before any key is read, so values unpack with this app's class loader.
        bundle.setClassLoader(GalleryFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("id")) {
            int id = bundle.getInt("id");
            galleryFragmentArgs.arguments.put("id", Integer.valueOf(id));
        }
        // Read separately from id, so a bundle may carry either argument alone.
        if (bundle.containsKey("position")) {
            int position = bundle.getInt("position");
            galleryFragmentArgs.arguments.put("position", Integer.valueOf(position));
        }
        return galleryFragmentArgs;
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

        GalleryFragmentArgs that = (GalleryFragmentArgs) object;
        if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
            return false;
        }
        if (getId() != that.getId()) {
            return false;
        }
        // The presence of each argument is checked before its value.
        if (arguments.containsKey("position") != that.arguments.containsKey("position")) {
            return false;
        }
        if (getPosition() != that.getPosition()) {
            return false;
        }
        return true;
    }

    public int getId() {
        return (int) arguments.get("id");
    }

    public int getPosition() {
        // Throws NullPointerException when position was not supplied, because null cannot be
        // unboxed to int.
        return (int) arguments.get("position");
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + getId();
        // Example: id 2 and position 3 give 31 * (31 + 2) + 3 = 1026.
        result = 31 * result + getPosition();
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("id")) {
            int id = (int) arguments.get("id");
            __outBundle.putInt("id", id);
        }
        if (arguments.containsKey("position")) {
            int position = (int) arguments.get("position");
            __outBundle.putInt("position", position);
        }
        return __outBundle;
    }

    @Override
    public String toString() {
        return "GalleryFragmentArgs{"
                + "id=" + getId()
                + ", position=" + getPosition()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull GalleryFragmentArgs original) {
            // Copies the original's entries, so setters called here never change original.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public GalleryFragmentArgs build() {
            GalleryFragmentArgs result = new GalleryFragmentArgs(arguments);
            return result;
        }

        public int getId() {
            return (int) arguments.get("id");
        }

        public int getPosition() {
            return (int) arguments.get("position");
        }

        @NonNull
        public Builder setId(int id) {
            // Autoboxed into the map; a second call overwrites the first.
            this.arguments.put("id", id);
            return this;
        }

        @NonNull
        public Builder setPosition(int position) {
            this.arguments.put("position", position);
            return this;
        }
    }
}

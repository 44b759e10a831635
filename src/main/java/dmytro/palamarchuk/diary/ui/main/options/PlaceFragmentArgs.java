/*
 * Wraps the place destination's single integer "id" argument in a map and converts it from or to a
 * Bundle. Arguments coming in are parsed with fromBundle, which stores the id only if the bundle
 * contains it. Arguments going out are assembled with Builder.setId and build, and toBundle emits
 * just the keys that were stored. getId, equals, hashCode and toString all unbox the stored id, so
 * they need it set first.
 */
package dmytro.palamarchuk.diary.ui.main.options;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PlaceFragmentArgs implements NavArgs {
    /**
     * Only key used is "id". Whether that key is present, not its value, tells a supplied argument
     * from a missing one.
     */
    private final HashMap arguments = new HashMap();

    private PlaceFragmentArgs() {
    }

    private PlaceFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static PlaceFragmentArgs fromBundle(Bundle bundle) {
        PlaceFragmentArgs placeFragmentArgs = new PlaceFragmentArgs();
        // Sets the class loader on the incoming bundle before it is read.
        bundle.setClassLoader(PlaceFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("id")) {
            placeFragmentArgs.arguments.put("id", Integer.valueOf(bundle.getInt("id")));
            return placeFragmentArgs;
        }
        return placeFragmentArgs;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlaceFragmentArgs placeFragmentArgs = (PlaceFragmentArgs) o;
        // Args match when both have or both lack an id and getId agrees on both sides.
        return this.arguments.containsKey("id") == placeFragmentArgs.arguments.containsKey("id") && getId() == placeFragmentArgs.getId();
    }

    public int getId() {
        // Throws NullPointerException when no id was stored, because the null Integer is unboxed
        // to int.
        return (Integer) this.arguments.get("id");
    }

    public int hashCode() {
        // Example: id 12 hashes to 31 + 12 = 43.
        return 31 + getId();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("id")) {
            // Writes "id" only when it was stored, leaving the returned Bundle empty otherwise.
            bundle.putInt("id", ((Integer) this.arguments.get("id")).intValue());
        }
        return bundle;
    }

    public String toString() {
        return "PlaceFragmentArgs{id=" + getId() + "}";
    }

    public static class Builder {
        private final HashMap arguments;

        public Builder() {
            this.arguments = new HashMap();
        }

        public Builder(PlaceFragmentArgs placeFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            // Starts from a copy of the given args' map, so editing the builder leaves those args
            // untouched.
            hashMap.putAll(placeFragmentArgs.arguments);
        }

        public PlaceFragmentArgs build() {
            // The constructor copies the builder's map, so further setId calls do not reach the
            // built args.
            return new PlaceFragmentArgs(this.arguments);
        }

        public int getId() {
            return (Integer) this.arguments.get("id");
        }

        public Builder setId(int i) {
            this.arguments.put("id", Integer.valueOf(i));
            return this;
        }
    }
}

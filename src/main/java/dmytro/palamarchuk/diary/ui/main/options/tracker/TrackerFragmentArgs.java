/*
 * Carries a single integer "id" for the tracker destination. The value sits in a map and can be
 * moved to or from a Bundle. fromBundle fills the map from a bundle only when the bundle has "id",
 * and toBundle turns the map back into a bundle containing just the stored keys. New args come
 * from Builder: optionally seeded from existing args, then setId, then build. getId, equals,
 * hashCode and toString all depend on the id being set.
 */
package dmytro.palamarchuk.diary.ui.main.options.tracker;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TrackerFragmentArgs implements NavArgs {
    /**
     * Uses the "id" key's presence to distinguish a given argument from a missing one.
     */
    private final HashMap arguments = new HashMap();

    private TrackerFragmentArgs() {
    }

    private TrackerFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static TrackerFragmentArgs fromBundle(Bundle bundle) {
        TrackerFragmentArgs trackerFragmentArgs = new TrackerFragmentArgs();
        // Assigns this class's loader to the bundle before reading any value.
        bundle.setClassLoader(TrackerFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("id")) {
            trackerFragmentArgs.arguments.put("id", Integer.valueOf(bundle.getInt("id")));
            return trackerFragmentArgs;
        }
        return trackerFragmentArgs;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TrackerFragmentArgs trackerFragmentArgs = (TrackerFragmentArgs) o;
        // First compares whether each side has an id, then compares the ids; both tests must pass.
        return this.arguments.containsKey("id") == trackerFragmentArgs.arguments.containsKey("id") && getId() == trackerFragmentArgs.getId();
    }

    public int getId() {
        // Unboxes directly, so it throws NullPointerException if the id was never put.
        return (Integer) this.arguments.get("id");
    }

    public int hashCode() {
        // Example: id 100 hashes to 31 + 100 = 131.
        return 31 + getId();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("id")) {
            // Writing only a present id means a round trip through fromBundle keeps a missing id
            // missing.
            bundle.putInt("id", ((Integer) this.arguments.get("id")).intValue());
        }
        return bundle;
    }

    public String toString() {
        return "TrackerFragmentArgs{id=" + getId() + "}";
    }

    public static class Builder {
        private final HashMap arguments;

        public Builder() {
            this.arguments = new HashMap();
        }

        public Builder(TrackerFragmentArgs trackerFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            // A new map filled from the source args, so setId here does not alter them.
            hashMap.putAll(trackerFragmentArgs.arguments);
        }

        public TrackerFragmentArgs build() {
            // The constructor copies the map once more, decoupling the built args from this
            // builder.
            return new TrackerFragmentArgs(this.arguments);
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

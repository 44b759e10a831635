/*
 * Holds the "id" argument passed to the tag destination and converts it between a map and a
 * Bundle. To receive, fromBundle copies "id" out of the bundle when present. To send, a Builder
 * collects the id through setId and build, and toBundle writes back only what is stored. equals,
 * hashCode and toString rely on getId, which unboxes the stored value, so the id must be set
 * before they are used.
 */
package dmytro.palamarchuk.diary.ui.main.options;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TagFragmentArgs implements NavArgs {
    /**
     * Presence of the "id" key records whether the argument was given. No placeholder value is
     * stored for a missing id.
     */
    private final HashMap arguments = new HashMap();

    private TagFragmentArgs() {
    }

    private TagFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static TagFragmentArgs fromBundle(Bundle bundle) {
        TagFragmentArgs tagFragmentArgs = new TagFragmentArgs();
        // Sets this class's loader on the bundle before reading from it.
        bundle.setClassLoader(TagFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("id")) {
            tagFragmentArgs.arguments.put("id", Integer.valueOf(bundle.getInt("id")));
            return tagFragmentArgs;
        }
        return tagFragmentArgs;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TagFragmentArgs tagFragmentArgs = (TagFragmentArgs) o;
        // Equal only if the id is present on both or absent on both, and the two ids are the same.
        return this.arguments.containsKey("id") == tagFragmentArgs.arguments.containsKey("id") && getId() == tagFragmentArgs.getId();
    }

    public int getId() {
        // Needs "id" to be present: a missing key yields null, and unboxing it throws
        // NullPointerException.
        return (Integer) this.arguments.get("id");
    }

    public int hashCode() {
        // Example: id 0 hashes to 31 + 0 = 31.
        return 31 + getId();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("id")) {
            // Skips the key entirely when no id was stored, rather than writing 0.
            bundle.putInt("id", ((Integer) this.arguments.get("id")).intValue());
        }
        return bundle;
    }

    public String toString() {
        return "TagFragmentArgs{id=" + getId() + "}";
    }

    public static class Builder {
        private final HashMap arguments;

        public Builder() {
            this.arguments = new HashMap();
        }

        public Builder(TagFragmentArgs tagFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            // Copies the source args' map, so the builder and those args evolve independently.
            hashMap.putAll(tagFragmentArgs.arguments);
        }

        public TagFragmentArgs build() {
            // build hands its map to a constructor that copies it, keeping the result separate
            // from the builder.
            return new TagFragmentArgs(this.arguments);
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

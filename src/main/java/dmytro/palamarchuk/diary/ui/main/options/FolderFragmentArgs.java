/*
 * Carries one integer "id" argument for the folder destination, kept in a map and moved to and
 * from an Android Bundle. fromBundle reads "id" only when the incoming bundle has it, and toBundle
 * writes it back only when present. The Builder makes a value to send: setId, then build. equals,
 * hashCode and toString all read the id through getId, so they expect the id to be there.
 */
package dmytro.palamarchuk.diary.ui.main.options;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FolderFragmentArgs implements NavArgs {
    /**
     * A missing argument is marked by the absent "id" key, not by a default value, which is why
     * toBundle and equals test containsKey first.
     */
    private final HashMap arguments = new HashMap();

    private FolderFragmentArgs() {
    }

    private FolderFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static FolderFragmentArgs fromBundle(Bundle bundle) {
        FolderFragmentArgs folderFragmentArgs = new FolderFragmentArgs();
        // Points the bundle at this class's loader before any value is read from it.
        bundle.setClassLoader(FolderFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("id")) {
            folderFragmentArgs.arguments.put("id", Integer.valueOf(bundle.getInt("id")));
            return folderFragmentArgs;
        }
        return folderFragmentArgs;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FolderFragmentArgs folderFragmentArgs = (FolderFragmentArgs) o;
        return this.arguments.containsKey("id") == folderFragmentArgs.arguments.containsKey("id") && getId() == folderFragmentArgs.getId();
    }

    public int getId() {
        // Unboxes the stored Integer; with no "id" put, the null value makes this throw
        // NullPointerException, so the argument must be present.
        return (Integer) this.arguments.get("id");
    }

    public int hashCode() {
        // Example: id 5 hashes to 31 + 5 = 36.
        return 31 + getId();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("id")) {
            // An absent id stays absent in the Bundle, so fromBundle on the result rebuilds the
            // same args.
            bundle.putInt("id", ((Integer) this.arguments.get("id")).intValue());
        }
        return bundle;
    }

    public String toString() {
        return "FolderFragmentArgs{id=" + getId() + "}";
    }

    public static class Builder {
        private final HashMap arguments;

        public Builder() {
            this.arguments = new HashMap();
        }

        public Builder(FolderFragmentArgs folderFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            // Copies into a fresh map, so later setId calls change only the builder and never the
            // args it started from.
            hashMap.putAll(folderFragmentArgs.arguments);
        }

        public FolderFragmentArgs build() {
            // The private constructor copies the map again, so the built args share no state with
            // this builder.
            return new FolderFragmentArgs(this.arguments);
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

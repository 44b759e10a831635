/*
 * Carries the audio record screen's single int argument between a navigation Bundle and a typed
 * object. fromBundle copies id into a private map only when the bundle has that key, and toBundle
 * writes it back under the same condition, so a missing id stays missing instead of becoming 0.
 * The Builder fills its own map of the same shape, and build hands that map to a new instance.
 * Equality, hashing and the text form all read the value through getId.
 */
package dmytro.palamarchuk.diary.ui.main.audiorecord;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Holds the id argument: the event file to play, 0 for a new recording (the graph's default).
 */
public class AudioRecordFragmentArgs implements NavArgs {
    /**
     * Holds only the arguments actually supplied, so a missing id is kept apart from a stored 0.
     */
    private final HashMap arguments = new HashMap();

    private AudioRecordFragmentArgs() {
    }

    private AudioRecordFragmentArgs(HashMap argumentsMap) {
        // Copies the entries, so later setId calls on the Builder that made this map do not change
        // this instance.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static AudioRecordFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AudioRecordFragmentArgs audioRecordFragmentArgs = new AudioRecordFragmentArgs();
        // Runs before any key is read, so the bundle unpacks with this app's class loader.
        bundle.setClassLoader(AudioRecordFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("id")) {
            int id = bundle.getInt("id");
            audioRecordFragmentArgs.arguments.put("id", Integer.valueOf(id));
        }
        return audioRecordFragmentArgs;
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

        AudioRecordFragmentArgs that = (AudioRecordFragmentArgs) object;
        // Presence of the key must match before the values are compared.
        if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
            return false;
        }
        if (getId() != that.getId()) {
            return false;
        }
        return true;
    }

    public int getId() {
        // If id was never supplied, the map returns null and unboxing it throws
        // NullPointerException, so read it only when the bundle carried id.
        return (int) arguments.get("id");
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: id 5 gives 31 * 1 + 5 = 36.
        result = 31 * result + getId();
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
        return __outBundle;
    }

    @Override
    public String toString() {
        return "AudioRecordFragmentArgs{"
                + "id=" + getId()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull AudioRecordFragmentArgs original) {
            // Starts from a copy of the existing arguments, so edits made through this Builder
            // leave original unchanged.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public AudioRecordFragmentArgs build() {
            AudioRecordFragmentArgs result = new AudioRecordFragmentArgs(arguments);
            return result;
        }

        public int getId() {
            return (int) arguments.get("id");
        }

        @NonNull
        public Builder setId(int id) {
            this.arguments.put("id", id);
            return this;
        }
    }
}

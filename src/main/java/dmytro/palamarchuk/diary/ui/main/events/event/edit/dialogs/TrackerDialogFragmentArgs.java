/*
 * Carries the two arguments of a tracker dialog, an int trackerId and a float value, between a
 * Bundle and typed getters. fromBundle copies whichever keys the bundle holds into a private map,
 * and toBundle writes back only the keys that map holds. The Builder fills a map of its own, and
 * build copies it into a new instance. Every path uses the same string keys, so renaming a key on
 * one side alone breaks the round trip.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TrackerDialogFragmentArgs implements NavArgs {
    /**
     * Holds boxed values keyed by argument name. A key that was never set stays absent instead of
     * being defaulted, which is how toBundle and equals tell an unset argument from a zero.
     */
    private final HashMap arguments = new HashMap();

    private TrackerDialogFragmentArgs() {
    }

    private TrackerDialogFragmentArgs(HashMap argumentsMap) {
        // Copies the entries, so later setter calls on the Builder do not change an instance that
        // has already been built.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static TrackerDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
        TrackerDialogFragmentArgs trackerDialogFragmentArgs = new TrackerDialogFragmentArgs();
        bundle.setClassLoader(TrackerDialogFragmentArgs.class.getClassLoader());
        // A missing key is skipped and stays absent in the map, instead of storing the 0 that
        // getInt would return as its default.
        if (bundle.containsKey("trackerId")) {
            int trackerId = bundle.getInt("trackerId");
            trackerDialogFragmentArgs.arguments.put("trackerId", Integer.valueOf(trackerId));
        }
        if (bundle.containsKey("value")) {
            float value = bundle.getFloat("value");
            trackerDialogFragmentArgs.arguments.put("value", Float.valueOf(value));
        }
        return trackerDialogFragmentArgs;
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

        TrackerDialogFragmentArgs that = (TrackerDialogFragmentArgs) object;
        // A side that holds trackerId and a side that lacks it are unequal before any getter runs.
        if (arguments.containsKey("trackerId") != that.arguments.containsKey("trackerId")) {
            return false;
        }
        if (getTrackerId() != that.getTrackerId()) {
            return false;
        }
        if (arguments.containsKey("value") != that.arguments.containsKey("value")) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches the
        // floatToIntBits hash below.
        if (Float.compare(that.getValue(), getValue()) != 0) {
            return false;
        }
        return true;
    }

    public int getTrackerId() {
        // Unboxes the stored Integer. If trackerId was never set, get returns null and the cast
        // throws NullPointerException, so equals, hashCode and toString also need both keys
        // present.
        return (int) arguments.get("trackerId");
    }

    public float getValue() {
        return (float) arguments.get("value");
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: trackerId 5 and value 0.0f give 31 + 5 = 36, then 36 * 31 + 0 = 1116.
        result = 31 * result + getTrackerId();
        result = 31 * result + Float.floatToIntBits(getValue());
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("trackerId")) {
            int trackerId = (int) arguments.get("trackerId");
            __outBundle.putInt("trackerId", trackerId);
        }
        if (arguments.containsKey("value")) {
            float value = (float) arguments.get("value");
            __outBundle.putFloat("value", value);
        }
        return __outBundle;
    }

    @Override
    public String toString() {
        return "TrackerDialogFragmentArgs{"
                + "trackerId=" + getTrackerId()
                + ", value=" + getValue()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull TrackerDialogFragmentArgs original) {
            // Starts from a copy of an existing instance's entries, so edits made through this
            // Builder leave the original unchanged.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public TrackerDialogFragmentArgs build() {
            TrackerDialogFragmentArgs result = new TrackerDialogFragmentArgs(arguments);
            return result;
        }

        public int getTrackerId() {
            return (int) arguments.get("trackerId");
        }

        public float getValue() {
            return (float) arguments.get("value");
        }

        @NonNull
        public Builder setTrackerId(int trackerId) {
            // Autoboxes to Integer, the same type fromBundle stores, so the int cast in the
            // getters works whichever path filled the map.
            this.arguments.put("trackerId", trackerId);
            return this;
        }

        @NonNull
        public Builder setValue(float value) {
            this.arguments.put("value", value);
            return this;
        }
    }
}

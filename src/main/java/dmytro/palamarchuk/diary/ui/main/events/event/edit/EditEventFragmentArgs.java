/*
 * Carries an optional integer eventId between a navigation Bundle and typed access. fromBundle and
 * the Builder fill an internal map, getEventId reads from it, and toBundle writes the value back
 * only when it is present, so an absent key stays absent through a round trip.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EditEventFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private EditEventFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private EditEventFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    public static EditEventFragmentArgs fromBundle(Bundle bundle) {
        EditEventFragmentArgs __result = new EditEventFragmentArgs();
        // Sets the loader the bundle uses when unparcelling its contents.
        bundle.setClassLoader(EditEventFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("eventId")) {
            int eventId;
            eventId = bundle.getInt("eventId");
            __result.arguments.put("eventId", eventId);
        }
        return __result;
    }

    /**
     * Unboxes the stored Integer, so eventId must be present before this is called; a missing key
     * throws NullPointerException.
     */
    @SuppressWarnings("unchecked")
    public int getEventId() {
        return (int) arguments.get("eventId");
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
        int __result = 1;
        // An absent id and an id of 0 hash alike, but equals still tells them apart by presence.
        // Example: eventId 7 gives 31 + 7 = 38.
        __result = 31 * __result + (arguments.containsKey("eventId") ? getEventId() : 0);
        return __result;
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
        EditEventFragmentArgs that = (EditEventFragmentArgs) object;
        // Presence must match before values are compared, so an unset id never equals a set one.
        if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
            return false;
        }
        if (arguments.containsKey("eventId") && getEventId() != that.getEventId()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Reads the map directly, so an absent eventId prints as null instead of throwing.
        return "EditEventFragmentArgs{"
                + "eventId=" + arguments.get("eventId")
                + "}";
    }

    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("eventId")) {
            int eventId = (int) arguments.get("eventId");
            __outBundle.putInt("eventId", eventId);
        }
        return __outBundle;
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(EditEventFragmentArgs original) {
            // Copies the entries, and build copies them again into the new args, so changes to a
            // Builder after build do not reach args already built.
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        public EditEventFragmentArgs build() {
            EditEventFragmentArgs result = new EditEventFragmentArgs(arguments);
            return result;
        }

        @SuppressWarnings("unchecked")
        public int getEventId() {
            return (int) arguments.get("eventId");
        }

        @SuppressWarnings("unchecked")
        public Builder setEventId(int eventId) {
            this.arguments.put("eventId", eventId);
            return this;
        }
    }
}

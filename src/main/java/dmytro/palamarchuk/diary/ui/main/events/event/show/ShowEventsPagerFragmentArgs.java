/*
 * Carries a single int argument, eventId, for an event pager screen, between a Bundle and a typed
 * getter. fromBundle copies the key only when the bundle has it, and toBundle writes it back only
 * when the map has it. equals, hashCode and toString all read eventId through the getter, so they
 * require it to be set. The Builder assembles a map that build copies into a new instance.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.show;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ShowEventsPagerFragmentArgs implements NavArgs {
    /**
     * Maps the name eventId to a boxed Integer. Leaving the key absent marks the argument as not
     * supplied.
     */
    private final HashMap arguments = new HashMap();

    private ShowEventsPagerFragmentArgs() {
    }

    private ShowEventsPagerFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static ShowEventsPagerFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ShowEventsPagerFragmentArgs showEventsPagerFragmentArgs = new ShowEventsPagerFragmentArgs();
        bundle.setClassLoader(ShowEventsPagerFragmentArgs.class.getClassLoader());
        // Without this key the instance is left empty, and a later getEventId call throws
        // NullPointerException.
        if (bundle.containsKey("eventId")) {
            int eventId = bundle.getInt("eventId");
            showEventsPagerFragmentArgs.arguments.put("eventId", Integer.valueOf(eventId));
        }
        return showEventsPagerFragmentArgs;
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

        ShowEventsPagerFragmentArgs that = (ShowEventsPagerFragmentArgs) object;
        // Checks presence before reading, so instances differ when only one side carries eventId.
        if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
            return false;
        }
        if (getEventId() != that.getEventId()) {
            return false;
        }
        return true;
    }

    public int getEventId() {
        return (int) arguments.get("eventId");
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: eventId 7 gives 31 * 1 + 7 = 38.
        result = 31 * result + getEventId();
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("eventId")) {
            int eventId = (int) arguments.get("eventId");
            __outBundle.putInt("eventId", eventId);
        }
        return __outBundle;
    }

    @Override
    public String toString() {
        return "ShowEventsPagerFragmentArgs{"
                + "eventId=" + getEventId()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull ShowEventsPagerFragmentArgs original) {
            // Copies the original's entries, so setEventId on this Builder leaves the original
            // unchanged.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public ShowEventsPagerFragmentArgs build() {
            ShowEventsPagerFragmentArgs result = new ShowEventsPagerFragmentArgs(arguments);
            return result;
        }

        public int getEventId() {
            return (int) arguments.get("eventId");
        }

        @NonNull
        public Builder setEventId(int eventId) {
            // Returns this so calls chain, for example new Builder().setEventId(7).build().
            this.arguments.put("eventId", eventId);
            return this;
        }
    }
}

/*
 * Supplies the navigation actions that leave the events list and its drawer, each pairing an
 * action id with its arguments. Actions that take arguments keep them in a private map and write
 * only the keys that were set into the Bundle, so an unset argument is left out rather than
 * written as false or 0. Show event, folders and places each have their own class with chainable
 * setters. The folder, place, tag and tracker edit actions share one class that stores the action
 * id it is given. actionNewEvent carries no arguments at all.
 */
package dmytro.palamarchuk.diary.ui.main.events;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

/**
 * Actions leaving the events list and its drawer. Each factory returns a new instance, so
 * arguments set on one action never reach another.
 */
public class EventsFragmentDirections {
    private EventsFragmentDirections() {
    }

    @NonNull
    public static ActionShowEvent actionShowEvent() {
        return new ActionShowEvent();
    }

    /**
     * The edit screen's eventId defaults to 0, which means a new event.
     */
    @NonNull
    public static NavDirections actionNewEvent() {
        // Uses the library's direction that has no arguments, so no eventId is sent from here.
        return new ActionOnlyNavDirections(R.id.action_new_event);
    }

    @NonNull
    public static ActionFolders actionFolders() {
        return new ActionFolders();
    }

    @NonNull
    public static ActionPlaces actionPlaces() {
        return new ActionPlaces();
    }

    @NonNull
    public static ActionWithId actionFolder() {
        // These four factories share ActionWithId and differ only in the action id they pass.
        return new ActionWithId(R.id.action_folder);
    }

    @NonNull
    public static ActionWithId actionPlace() {
        return new ActionWithId(R.id.action_place);
    }

    @NonNull
    public static ActionWithId actionTag() {
        return new ActionWithId(R.id.action_tag);
    }

    @NonNull
    public static ActionWithId actionTracker() {
        return new ActionWithId(R.id.action_tracker);
    }

    public static class ActionShowEvent implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionShowEvent() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionShowEvent setEventId(int eventId) {
            // Returns this, so the call can be chained onto actionShowEvent().
            this.arguments.put("eventId", eventId);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_show_event;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Only an eventId that was set reaches the bundle.
            if (arguments.containsKey("eventId")) {
                int eventId = (int) arguments.get("eventId");
                __outBundle.putInt("eventId", eventId);
            }
            return __outBundle;
        }

        @SuppressWarnings("unchecked")
        public int getEventId() {
            // Casting a missing entry throws NullPointerException, so call this only after
            // setEventId.
            return (int) arguments.get("eventId");
        }
    }

    public static class ActionFolders implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionFolders() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionFolders setShowAddButton(boolean showAddButton) {
            this.arguments.put("showAddButton", showAddButton);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_folders;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Without a setShowAddButton call, the bundle has no showAddButton key at all, not a
            // false value.
            if (arguments.containsKey("showAddButton")) {
                boolean showAddButton = (boolean) arguments.get("showAddButton");
                __outBundle.putBoolean("showAddButton", showAddButton);
            }
            return __outBundle;
        }

        @SuppressWarnings("unchecked")
        public boolean getShowAddButton() {
            // Like getEventId, this needs the setter to have run first, or the unboxing throws.
            return (boolean) arguments.get("showAddButton");
        }
    }

    public static class ActionPlaces implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionPlaces() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionPlaces setShowAddButton(boolean showAddButton) {
            this.arguments.put("showAddButton", showAddButton);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_places;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Works the same way as in ActionFolders: the key is written only if it was set.
            if (arguments.containsKey("showAddButton")) {
                boolean showAddButton = (boolean) arguments.get("showAddButton");
                __outBundle.putBoolean("showAddButton", showAddButton);
            }
            return __outBundle;
        }

        @SuppressWarnings("unchecked")
        public boolean getShowAddButton() {
            return (boolean) arguments.get("showAddButton");
        }
    }

    /**
     * Edit screens of a folder, place, tag or tracker, each with one id argument (0 = new). The
     * drawer assigns it as a property (action.id = ...), so setId returns nothing.
     */
    public static class ActionWithId implements NavDirections {
        private final HashMap arguments = new HashMap();
        /**
         * Fixed when the action is made, which lets one class serve four destinations.
         */
        private final int actionId;

        private ActionWithId(int actionId) {
            this.actionId = actionId;
        }

        @SuppressWarnings("unchecked")
        public void setId(int id) {
            // A second call replaces the earlier id.
            this.arguments.put("id", id);
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @SuppressWarnings("unchecked")
        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("id")) {
                int id = (int) arguments.get("id");
                __outBundle.putInt("id", id);
            }
            return __outBundle;
        }

        @SuppressWarnings("unchecked")
        public int getId() {
            // Returns 0 when id is unset, which the class comment defines as new, while
            // getArguments still leaves the key out in that case.
            return arguments.containsKey("id") ? (int) arguments.get("id") : 0;
        }
    }
}

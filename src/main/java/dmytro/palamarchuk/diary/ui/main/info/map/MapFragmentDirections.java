/*
 * Builds the navigation requests the map screen sends. Each static factory returns an action with
 * no arguments, chained setters put boxed values into that action's private map, and the
 * controller takes the action id together with a new Bundle built from the map. These actions
 * define no equals, hashCode or toString, so they compare by identity.
 */
package dmytro.palamarchuk.diary.ui.main.info.map;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

/**
 * Actions leaving the map: the place list, one event, and the events of a place. Only arguments set
 * through the setters reach the bundle.
 */
public class MapFragmentDirections {
    private MapFragmentDirections() {
    }

    public static ActionPlaces actionPlaces() {
        return new ActionPlaces();
    }

    public static ActionShowEvent actionShowEvent() {
        return new ActionShowEvent();
    }

    public static ActionMapEvents actionMapEvents() {
        return new ActionMapEvents();
    }

    public static class ActionPlaces implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionPlaces() {
        }

        /**
         * The boolean is autoboxed to Boolean; without this call the destination gets no
         * showAddButton key at all.
         */
        @SuppressWarnings("unchecked")
        public ActionPlaces setShowAddButton(boolean showAddButton) {
            this.arguments.put("showAddButton", showAddButton);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionPlaces setEventsMapList(boolean eventsMapList) {
            this.arguments.put("eventsMapList", eventsMapList);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_places;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Each flag is copied on its own, so setting only one leaves the other absent from the
            // bundle rather than false.
            if (arguments.containsKey("showAddButton")) {
                boolean showAddButton = (boolean) arguments.get("showAddButton");
                __outBundle.putBoolean("showAddButton", showAddButton);
            }
            if (arguments.containsKey("eventsMapList")) {
                boolean eventsMapList = (boolean) arguments.get("eventsMapList");
                __outBundle.putBoolean("eventsMapList", eventsMapList);
            }
            return __outBundle;
        }

        /**
         * Unboxing throws NullPointerException if setShowAddButton was never called.
         */
        @SuppressWarnings("unchecked")
        public boolean getShowAddButton() {
            return (boolean) arguments.get("showAddButton");
        }

        /**
         * Throws NullPointerException on unboxing unless setEventsMapList was called.
         */
        @SuppressWarnings("unchecked")
        public boolean getEventsMapList() {
            return (boolean) arguments.get("eventsMapList");
        }
    }

    public static class ActionShowEvent implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionShowEvent() {
        }

        /**
         * The int is autoboxed to Integer and returned for chaining.
         */
        @SuppressWarnings("unchecked")
        public ActionShowEvent setEventId(int eventId) {
            this.arguments.put("eventId", eventId);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_show_event;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("eventId")) {
                int eventId = (int) arguments.get("eventId");
                __outBundle.putInt("eventId", eventId);
            }
            return __outBundle;
        }

        /**
         * Needs setEventId to have been called first, since unboxing an absent entry throws
         * NullPointerException.
         */
        @SuppressWarnings("unchecked")
        public int getEventId() {
            return (int) arguments.get("eventId");
        }
    }

    public static class ActionMapEvents implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionMapEvents() {
        }

        /**
         * Uses the key "placeId", the same key MapEventsDialogArgs.fromBundle reads, so the value
         * set here is what that class's getPlaceId returns.
         */
        @SuppressWarnings("unchecked")
        public ActionMapEvents setPlaceId(int placeId) {
            this.arguments.put("placeId", placeId);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_map_events;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("placeId")) {
                int placeId = (int) arguments.get("placeId");
                __outBundle.putInt("placeId", placeId);
            }
            return __outBundle;
        }

        /**
         * Throws NullPointerException on unboxing unless setPlaceId was called.
         */
        @SuppressWarnings("unchecked")
        public int getPlaceId() {
            return (int) arguments.get("placeId");
        }
    }
}

/*
 * Builds the navigation requests the gallery screen hands to the navigation controller. A static
 * factory creates an action, chained setters fill its private argument map, and the controller
 * reads getActionId for the destination and getArguments for the bundle. Each action keys its map
 * with the same names the bundle uses, and a key reaches the bundle only once it is in the map.
 * equals and hashCode compare the argument values and the action id, so two separately built
 * actions with the same arguments count as equal.
 */
package dmytro.palamarchuk.diary.ui.main.gallery;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

/**
 * Actions leaving the gallery screen. Each factory returns a new instance.
 */
public class GalleryFragmentDirections {
    /**
     * Private, so the class serves only as a holder for the static factories.
     */
    private GalleryFragmentDirections() {
    }

    /**
     * The constructor stores the text given here, so getArguments finds the "text" key on every
     * instance, even when text is null.
     */
    @NonNull
    public static ActionEditDescription actionEditDescription(String text) {
        return new ActionEditDescription(text);
    }

    /**
     * Returns an action with no arguments; eventId reaches the destination only if setEventId is
     * called on the result.
     */
    @NonNull
    public static ActionShowEvent actionShowEvent() {
        return new ActionShowEvent();
    }

    /**
     * Returns an empty action in the same way; call setId on it to send an id.
     */
    @NonNull
    public static ActionAudioRecord actionAudioRecord() {
        return new ActionAudioRecord();
    }

    /**
     * Description action; text is positional and is always written to the bundle.
     */
    public static class ActionEditDescription implements NavDirections {
        /**
         * Raw map from argument name to boxed value; its keys are exactly those that getArguments
         * later copies into the bundle.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionEditDescription(String text) {
            this.arguments.put("text", text);
        }

        /**
         * Replaces the text given to the factory and returns this, so calls can be chained.
         */
        @SuppressWarnings("unchecked")
        @NonNull
        public ActionEditDescription setText(String text) {
            this.arguments.put("text", text);
            return this;
        }

        /**
         * Resource id of the action in the navigation graph, from which the controller resolves
         * the destination.
         */
        @Override
        public int getActionId() {
            return R.id.action_edit_description;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Bundle getArguments() {
            // A new Bundle is built on each call, so changes a caller makes to it don't reach this
            // action's map.
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("text")) {
                String text = (String) arguments.get("text");
                __outBundle.putString("text", text);
            }
            return __outBundle;
        }

        @SuppressWarnings("unchecked")
        public String getText() {
            return (String) arguments.get("text");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionEditDescription that = (ActionEditDescription) object;
            // The constructor always puts "text", so for two instances of this class the key test
            // always agrees and the decision falls to the text comparison.
            if (arguments.containsKey("text") != that.arguments.containsKey("text")) {
                return false;
            }
            // Null-safe comparison: two null texts are equal, while a null and a non-null text are
            // not.
            if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            // Standard 31-multiplier combination in which a null text adds 0; for example, text
            // "a" (hashCode 97) gives 31*1+97 = 128, and the result is then 128*31 + the action
            // id.
            __result = 31 * __result + (getText() != null ? getText().hashCode() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionEditDescription(actionId=" + getActionId() + "){"
                    + "text=" + getText()
                    + "}";
        }
    }

    /**
     * Action with one optional int eventId, written to the bundle only when set.
     */
    public static class ActionShowEvent implements NavDirections {
        /**
         * Starts empty; setEventId is the only method that writes to it.
         */
        private final HashMap arguments = new HashMap();

        private ActionShowEvent() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionShowEvent setEventId(int eventId) {
            // The int is autoboxed to Integer, and getArguments and getEventId unbox it again.
            this.arguments.put("eventId", eventId);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_show_event;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("eventId")) {
                // Reached only after setEventId has run, so the cast never meets a missing value.
                int eventId = (int) arguments.get("eventId");
                __outBundle.putInt("eventId", eventId);
            }
            return __outBundle;
        }

        @SuppressWarnings("unchecked")
        public int getEventId() {
            // Unboxing an absent entry throws NullPointerException, so this needs setEventId to
            // have been called first.
            return (int) arguments.get("eventId");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionShowEvent that = (ActionShowEvent) object;
            if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
                return false;
            }
            if (getEventId() != that.getEventId()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            // Reads getEventId, so like toString it needs eventId to be set.
            __result = 31 * __result + getEventId();
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionShowEvent(actionId=" + getActionId() + "){"
                    + "eventId=" + getEventId()
                    + "}";
        }
    }

    /**
     * Action with one optional int id, written to the bundle only when set.
     */
    public static class ActionAudioRecord implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionAudioRecord() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionAudioRecord setId(int id) {
            // The int is autoboxed to Integer under the key "id"; the result is returned for
            // chaining.
            this.arguments.put("id", id);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_audio_record;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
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
            // Throws NullPointerException on unboxing unless setId has been called.
            return (int) arguments.get("id");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionAudioRecord that = (ActionAudioRecord) object;
            if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
                return false;
            }
            if (getId() != that.getId()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + getId();
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionAudioRecord(actionId=" + getActionId() + "){"
                    + "id=" + getId()
                    + "}";
        }
    }
}

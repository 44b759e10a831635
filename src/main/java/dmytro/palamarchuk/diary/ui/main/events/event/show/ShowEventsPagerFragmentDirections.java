/*
 * Offers static factories for the navigation actions that lead away from the event pager screen.
 * export and getPremium carry no arguments, so they return an ActionOnlyNavDirections holding only
 * a fixed action id. audioRecord, gallery and editEvent return mutable NavDirections objects whose
 * setters fill a private map. getArguments turns that map into a Bundle, and getActionId names the
 * destination action. Callers chain setters on a factory's result and must set every argument
 * before calling the getters, equals, hashCode or toString.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.show;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

public class ShowEventsPagerFragmentDirections {
    /**
     * Private so the class serves only as a holder of static factories and nested action types.
     */
    private ShowEventsPagerFragmentDirections() {
    }

    @NonNull
    public static ActionAudioRecord actionAudioRecord() {
        // Each call returns a new instance with no id set. A caller chains setId before handing it
        // on, for example actionAudioRecord().setId(4).
        return new ActionAudioRecord();
    }

    @NonNull
    public static ActionEditEvent actionEditEvent() {
        return new ActionEditEvent();
    }

    @NonNull
    public static NavDirections actionExport() {
        // Every call yields directions with this fixed action id and an empty argument bundle.
        return new ActionOnlyNavDirections(R.id.action_export);
    }

    @NonNull
    public static ActionGallery actionGallery() {
        return new ActionGallery();
    }

    @NonNull
    public static NavDirections actionGetPremium() {
        return new ActionOnlyNavDirections(R.id.action_get_premium);
    }

    public static class ActionAudioRecord implements NavDirections {
        /**
         * Per-instance argument map. A key missing from it is left out of getArguments entirely
         * rather than being sent as 0.
         */
        private final HashMap arguments = new HashMap();

        private ActionAudioRecord() {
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

            ActionAudioRecord that = (ActionAudioRecord) object;
            // Instances that differ in whether id was set are unequal before the id values are
            // compared.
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
        public int getActionId() {
            // A constant for this class, so two instances that pass the class check also agree
            // here.
            return R.id.action_audio_record;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Without a setId call the returned bundle is empty, so the receiving screen finds no
            // id key.
            if (arguments.containsKey("id")) {
                int id = (int) arguments.get("id");
                __outBundle.putInt("id", id);
            }
            return __outBundle;
        }

        public int getId() {
            // Unboxes the stored Integer. When id was never set, the null from get makes the cast
            // throw NullPointerException.
            return (int) arguments.get("id");
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getId();
            // The action id also feeds the hash, mirroring its place in equals.
            result = 31 * result + getActionId();
            return result;
        }

        @NonNull
        public ActionAudioRecord setId(int id) {
            // Mutates this instance and returns it, so the object from the factory is the one
            // being configured.
            this.arguments.put("id", id);
            return this;
        }

        @Override
        public String toString() {
            return "ActionAudioRecord(actionId=" + getActionId() + "){"
                    + "id=" + getId()
                    + "}";
        }
    }

    public static class ActionGallery implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionGallery() {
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

            ActionGallery that = (ActionGallery) object;
            // Both arguments are checked, each for presence and then for value, before the action
            // id is compared.
            if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
                return false;
            }
            if (getId() != that.getId()) {
                return false;
            }
            if (arguments.containsKey("position") != that.arguments.containsKey("position")) {
                return false;
            }
            if (getPosition() != that.getPosition()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int getActionId() {
            return R.id.action_gallery;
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
            if (arguments.containsKey("position")) {
                int position = (int) arguments.get("position");
                // id and position are written independently. After only setId(2), the bundle holds
                // id = 2 and has no position key.
                __outBundle.putInt("position", position);
            }
            return __outBundle;
        }

        public int getId() {
            return (int) arguments.get("id");
        }

        public int getPosition() {
            // Throws NullPointerException when position was never set, and toString and hashCode
            // call it as well.
            return (int) arguments.get("position");
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getId();
            result = 31 * result + getPosition();
            result = 31 * result + getActionId();
            return result;
        }

        @NonNull
        public ActionGallery setId(int id) {
            this.arguments.put("id", id);
            return this;
        }

        @NonNull
        public ActionGallery setPosition(int position) {
            // Returns this, so id and position can be set in one chain, for example
            // actionGallery().setId(2).setPosition(0).
            this.arguments.put("position", position);
            return this;
        }

        @Override
        public String toString() {
            return "ActionGallery(actionId=" + getActionId() + "){"
                    + "id=" + getId()
                    + ", position=" + getPosition()
                    + "}";
        }
    }

    public static class ActionEditEvent implements NavDirections {
        /**
         * Holds eventId under the same key name that ShowEventsPagerFragmentArgs uses, so the
         * receiving screen looks it up by that name.
         */
        private final HashMap arguments = new HashMap();

        private ActionEditEvent() {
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

            ActionEditEvent that = (ActionEditEvent) object;
            // Presence of eventId must match on both sides before the values themselves are
            // compared.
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
        public int getActionId() {
            return R.id.action_edit_event;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            // Omits eventId from the bundle when it was never set, which leaves the receiving
            // screen without that argument.
            if (arguments.containsKey("eventId")) {
                int eventId = (int) arguments.get("eventId");
                __outBundle.putInt("eventId", eventId);
            }
            return __outBundle;
        }

        public int getEventId() {
            return (int) arguments.get("eventId");
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Combines eventId and the action id with the multiplier 31, in the same order the
            // fields are compared in equals.
            result = 31 * result + getEventId();
            result = 31 * result + getActionId();
            return result;
        }

        @NonNull
        public ActionEditEvent setEventId(int eventId) {
            // Chains like the other setters and overwrites any earlier eventId on this instance.
            this.arguments.put("eventId", eventId);
            return this;
        }

        @Override
        public String toString() {
            return "ActionEditEvent(actionId=" + getActionId() + "){"
                    + "eventId=" + getEventId()
                    + "}";
        }
    }
}

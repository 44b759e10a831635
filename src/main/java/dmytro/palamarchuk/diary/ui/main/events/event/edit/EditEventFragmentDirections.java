/*
 * Factory methods for the navigation actions that leave the event-editing screen. Three of them,
 * for tags, mood and premium, return argument-free directions holding only a destination action
 * id. The other seven return a nested class that collects optional arguments in its own map
 * through chained setters; getArguments then copies only the keys that were set into a new Bundle
 * under the same names. Equality and hash codes take into account which arguments are present,
 * their values and the action id, so two directions match only when all three agree.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

public class EditEventFragmentDirections {
    /**
     * Private and never called, so the class serves only as a holder for its static factories.
     */
    private EditEventFragmentDirections() {
    }

    /**
     * Each call returns a new directions object whose argument Bundle is empty.
     */
    public static NavDirections actionTags() {
        return new ActionOnlyNavDirections(R.id.action_tags);
    }

    /**
     * Returned with no arguments set; callers chain setId and setPosition before navigating, and
     * any setter left uncalled leaves its key out of the Bundle.
     */
    public static ActionGallery actionGallery() {
        return new ActionGallery();
    }

    public static ActionAudioRecord actionAudioRecord() {
        return new ActionAudioRecord();
    }

    public static NavDirections actionMood() {
        return new ActionOnlyNavDirections(R.id.action_mood);
    }

    public static NavDirections actionGetPremium() {
        return new ActionOnlyNavDirections(R.id.action_get_premium);
    }

    public static ActionWallet actionWallet() {
        return new ActionWallet();
    }

    public static ActionTracker actionTracker() {
        return new ActionTracker();
    }

    public static ActionPlace actionPlace() {
        return new ActionPlace();
    }

    public static ActionFolders actionFolders() {
        return new ActionFolders();
    }

    public static ActionPhotoEdit actionPhotoEdit() {
        return new ActionPhotoEdit();
    }

    /**
     * Directions to the gallery that carry an optional integer id and position.
     */
    public static class ActionGallery implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionGallery() {
        }

        @SuppressWarnings("unchecked")
        public ActionGallery setId(int id) {
            this.arguments.put("id", id);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionGallery setPosition(int position) {
            this.arguments.put("position", position);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_gallery;
        }

        /**
         * Builds a new Bundle on each call and includes a key only if its setter ran, so unset
         * arguments are absent rather than 0.
         */
        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("id")) {
                // The map holds a boxed Integer from the setter, which this cast unboxes.
                int id = (int) arguments.get("id");
                __outBundle.putInt("id", id);
            }
            if (arguments.containsKey("position")) {
                int position = (int) arguments.get("position");
                __outBundle.putInt("position", position);
            }
            return __outBundle;
        }

        /**
         * Unboxes the stored value, so id must be set first; a missing key throws
         * NullPointerException.
         */
        @SuppressWarnings("unchecked")
        public int getId() {
            return (int) arguments.get("id");
        }

        @SuppressWarnings("unchecked")
        public int getPosition() {
            return (int) arguments.get("position");
        }

        /**
         * For each argument, presence is checked before value, so one object with an unset id and
         * another with id 0 are not equal; the action id is compared last.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionGallery that = (ActionGallery) object;
            if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
                return false;
            }
            if (arguments.containsKey("id") && getId() != that.getId()) {
                return false;
            }
            if (arguments.containsKey("position") != that.arguments.containsKey("position")) {
                return false;
            }
            if (arguments.containsKey("position") && getPosition() != that.getPosition()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        /**
         * Example: id 3, position 2 and action id A give ((31 + 3) * 31 + 2) * 31 + A = 32736 + A.
         * An unset argument adds the same 0 as a value of 0.
         */
        @Override
        public int hashCode() {
            int __result = 1;
            __result = 31 * __result + (arguments.containsKey("id") ? getId() : 0);
            __result = 31 * __result + (arguments.containsKey("position") ? getPosition() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        /**
         * Reads the map directly, so unset arguments print as null.
         */
        @Override
        public String toString() {
            return "ActionGallery(actionId=" + getActionId() + "){"
                    + "id=" + arguments.get("id")
                    + ", position=" + arguments.get("position")
                    + "}";
        }
    }

    /**
     * Directions to audio recording that carry an optional integer id.
     */
    public static class ActionAudioRecord implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionAudioRecord() {
        }

        @SuppressWarnings("unchecked")
        public ActionAudioRecord setId(int id) {
            this.arguments.put("id", id);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_audio_record;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("id")) {
                int id = (int) arguments.get("id");
                __outBundle.putInt("id", id);
            }
            return __outBundle;
        }

        /**
         * Requires id to be set, because a missing key fails to unbox.
         */
        @SuppressWarnings("unchecked")
        public int getId() {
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
            // Unset and set ids compare unequal even when the set value is 0.
            ActionAudioRecord that = (ActionAudioRecord) object;
            if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
                return false;
            }
            if (arguments.containsKey("id") && getId() != that.getId()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: id 5 gives (31 + 5) * 31 + action id = 1116 + action id.
            int __result = 1;
            __result = 31 * __result + (arguments.containsKey("id") ? getId() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        /**
         * Reads through getId, so id must be set before this is called.
         */
        @Override
        public String toString() {
            return "ActionAudioRecord(actionId=" + getActionId() + "){"
                    + "id=" + getId()
                    + "}";
        }
    }

    /**
     * Directions to the wallet that carry optional float income and expenses.
     */
    public static class ActionWallet implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionWallet() {
        }

        /**
         * The float is boxed to a Float in the map and unboxed again when read.
         */
        @SuppressWarnings("unchecked")
        public ActionWallet setIncome(float income) {
            this.arguments.put("income", income);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionWallet setExpenses(float expenses) {
            this.arguments.put("expenses", expenses);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_wallet;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("income")) {
                float income = (float) arguments.get("income");
                __outBundle.putFloat("income", income);
            }
            if (arguments.containsKey("expenses")) {
                float expenses = (float) arguments.get("expenses");
                __outBundle.putFloat("expenses", expenses);
            }
            return __outBundle;
        }

        /**
         * Requires income to be set; unboxing a missing value throws NullPointerException.
         */
        @SuppressWarnings("unchecked")
        public float getIncome() {
            return (float) arguments.get("income");
        }

        /**
         * Requires expenses to be set, for the same unboxing reason.
         */
        @SuppressWarnings("unchecked")
        public float getExpenses() {
            return (float) arguments.get("expenses");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionWallet that = (ActionWallet) object;
            if (arguments.containsKey("income") != that.arguments.containsKey("income")) {
                return false;
            }
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which
            // matches floatToIntBits in hashCode.
            if (arguments.containsKey("income") && Float.compare(that.getIncome(), getIncome()) != 0) {
                return false;
            }
            if (arguments.containsKey("expenses") != that.arguments.containsKey("expenses")) {
                return false;
            }
            if (arguments.containsKey("expenses") && Float.compare(that.getExpenses(), getExpenses()) != 0) {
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
            // Hashes the raw bit pattern of the float; for example 1.0f contributes 1065353216
            // before the multiplications that follow.
            __result = 31 * __result + (arguments.containsKey("income") ? Float.floatToIntBits(getIncome()) : 0);
            __result = 31 * __result + (arguments.containsKey("expenses") ? Float.floatToIntBits(getExpenses()) : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        /**
         * Reads both getters, so income and expenses must be set before this is called.
         */
        @Override
        public String toString() {
            return "ActionWallet(actionId=" + getActionId() + "){"
                    + "income=" + getIncome()
                    + ", expenses=" + getExpenses()
                    + "}";
        }
    }

    /**
     * Directions to a tracker that carry an optional integer tracker id and an optional float
     * value.
     */
    public static class ActionTracker implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionTracker() {
        }

        @SuppressWarnings("unchecked")
        public ActionTracker setTrackerId(int trackerId) {
            this.arguments.put("trackerId", trackerId);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionTracker setValue(float value) {
            this.arguments.put("value", value);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_tracker;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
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

        /**
         * Requires trackerId to be set; a missing key fails to unbox.
         */
        @SuppressWarnings("unchecked")
        public int getTrackerId() {
            return (int) arguments.get("trackerId");
        }

        /**
         * Requires value to be set; a missing key fails to unbox.
         */
        @SuppressWarnings("unchecked")
        public float getValue() {
            return (float) arguments.get("value");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionTracker that = (ActionTracker) object;
            if (arguments.containsKey("trackerId") != that.arguments.containsKey("trackerId")) {
                return false;
            }
            if (arguments.containsKey("trackerId") && getTrackerId() != that.getTrackerId()) {
                return false;
            }
            if (arguments.containsKey("value") != that.arguments.containsKey("value")) {
                return false;
            }
            // Compares floats bit-consistently with the hash, so NaN values match each other.
            if (arguments.containsKey("value") && Float.compare(that.getValue(), getValue()) != 0) {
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
            // Example: trackerId 2 with value unset gives ((31 + 2) * 31 + 0) * 31 + action id =
            // 31713 + action id.
            __result = 31 * __result + (arguments.containsKey("trackerId") ? getTrackerId() : 0);
            __result = 31 * __result + (arguments.containsKey("value") ? Float.floatToIntBits(getValue()) : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        /**
         * Reads through both getters, so trackerId and value must both be set.
         */
        @Override
        public String toString() {
            return "ActionTracker(actionId=" + getActionId() + "){"
                    + "trackerId=" + getTrackerId()
                    + ", value=" + getValue()
                    + "}";
        }
    }

    /**
     * Directions to place selection that carry two optional boolean flags.
     */
    public static class ActionPlace implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionPlace() {
        }

        @SuppressWarnings("unchecked")
        public ActionPlace setShowAddButton(boolean showAddButton) {
            this.arguments.put("showAddButton", showAddButton);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionPlace setEventsMapList(boolean eventsMapList) {
            this.arguments.put("eventsMapList", eventsMapList);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_place;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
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
         * Requires showAddButton to be set; a missing key fails to unbox.
         */
        @SuppressWarnings("unchecked")
        public boolean getShowAddButton() {
            return (boolean) arguments.get("showAddButton");
        }

        /**
         * Requires eventsMapList to be set; a missing key fails to unbox.
         */
        @SuppressWarnings("unchecked")
        public boolean getEventsMapList() {
            return (boolean) arguments.get("eventsMapList");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionPlace that = (ActionPlace) object;
            // Presence is checked first, so an unset flag and a flag set to false are unequal.
            if (arguments.containsKey("showAddButton") != that.arguments.containsKey("showAddButton")) {
                return false;
            }
            if (arguments.containsKey("showAddButton") && getShowAddButton() != that.getShowAddButton()) {
                return false;
            }
            if (arguments.containsKey("eventsMapList") != that.arguments.containsKey("eventsMapList")) {
                return false;
            }
            if (arguments.containsKey("eventsMapList") && getEventsMapList() != that.getEventsMapList()) {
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
            // A flag contributes 1 only when it is set and true, so unset and false hash the same
            // while equals still separates them.
            __result = 31 * __result + (arguments.containsKey("showAddButton") && getShowAddButton() ? 1 : 0);
            __result = 31 * __result + (arguments.containsKey("eventsMapList") && getEventsMapList() ? 1 : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        /**
         * Reads both getters, so both flags must be set before this is called.
         */
        @Override
        public String toString() {
            return "ActionPlace(actionId=" + getActionId() + "){"
                    + "showAddButton=" + getShowAddButton()
                    + ", eventsMapList=" + getEventsMapList()
                    + "}";
        }
    }

    /**
     * Directions to folder selection that carry one optional boolean flag.
     */
    public static class ActionFolders implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionFolders() {
        }

        @SuppressWarnings("unchecked")
        public ActionFolders setShowAddButton(boolean showAddButton) {
            this.arguments.put("showAddButton", showAddButton);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_folders;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("showAddButton")) {
                boolean showAddButton = (boolean) arguments.get("showAddButton");
                __outBundle.putBoolean("showAddButton", showAddButton);
            }
            return __outBundle;
        }

        /**
         * Requires the flag to be set, because unboxing a missing value throws
         * NullPointerException.
         */
        @SuppressWarnings("unchecked")
        public boolean getShowAddButton() {
            return (boolean) arguments.get("showAddButton");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionFolders that = (ActionFolders) object;
            // An unset flag never equals a set one, whatever the set value is.
            if (arguments.containsKey("showAddButton") != that.arguments.containsKey("showAddButton")) {
                return false;
            }
            if (arguments.containsKey("showAddButton") && getShowAddButton() != that.getShowAddButton()) {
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
            // Example: showAddButton true gives (31 + 1) * 31 + action id = 992 + action id; unset
            // or false gives 961 + action id.
            __result = 31 * __result + (arguments.containsKey("showAddButton") && getShowAddButton() ? 1 : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        /**
         * Reads through the getter, so the flag must be set.
         */
        @Override
        public String toString() {
            return "ActionFolders(actionId=" + getActionId() + "){"
                    + "showAddButton=" + getShowAddButton()
                    + "}";
        }
    }

    /**
     * Directions to photo editing that carry an optional boolean paint mode and an optional string
     * path.
     */
    public static class ActionPhotoEdit implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ActionPhotoEdit() {
        }

        @SuppressWarnings("unchecked")
        public ActionPhotoEdit setPaintMode(boolean paintMode) {
            this.arguments.put("paintMode", paintMode);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ActionPhotoEdit setPath(String path) {
            this.arguments.put("path", path);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int getActionId() {
            return R.id.action_photo_edit;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (arguments.containsKey("paintMode")) {
                boolean paintMode = (boolean) arguments.get("paintMode");
                __outBundle.putBoolean("paintMode", paintMode);
            }
            if (arguments.containsKey("path")) {
                String path = (String) arguments.get("path");
                __outBundle.putString("path", path);
            }
            return __outBundle;
        }

        /**
         * Requires paintMode to be set; a missing key fails to unbox.
         */
        @SuppressWarnings("unchecked")
        public boolean getPaintMode() {
            return (boolean) arguments.get("paintMode");
        }

        /**
         * Returns null both when path is unset and when it was set to null.
         */
        @SuppressWarnings("unchecked")
        public String getPath() {
            return (String) arguments.get("path");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionPhotoEdit that = (ActionPhotoEdit) object;
            if (arguments.containsKey("paintMode") != that.arguments.containsKey("paintMode")) {
                return false;
            }
            if (arguments.containsKey("paintMode") && getPaintMode() != that.getPaintMode()) {
                return false;
            }
            if (arguments.containsKey("path") != that.arguments.containsKey("path")) {
                return false;
            }
            // A null-aware comparison of the two paths; the presence check just above keeps an
            // unset path apart from one set to null.
            if (getPath() != null ? !getPath().equals(that.getPath()) : that.getPath() != null) {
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
            __result = 31 * __result + (arguments.containsKey("paintMode") && getPaintMode() ? 1 : 0);
            // A null or unset path contributes 0, otherwise the string's hash code.
            __result = 31 * __result + (getPath() != null ? getPath().hashCode() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        /**
         * Requires paintMode to be set; an unset path prints as null.
         */
        @Override
        public String toString() {
            return "ActionPhotoEdit(actionId=" + getActionId() + "){"
                    + "paintMode=" + getPaintMode()
                    + ", path=" + getPath()
                    + "}";
        }
    }
}

/*
 * Provides the two navigation actions from the all-files screen, each keeping integer arguments in
 * a map and handing them over as a Bundle. ActionAudioRecord carries an "id", and ActionGallery
 * carries an "id" and a "position". A caller gets an instance from the static factory, fills it
 * with the chained setters, and then reads getActionId and getArguments. equals, hashCode and
 * toString read every argument through its getter, so those arguments must be set before any of
 * them is called.
 */
package dmytro.palamarchuk.diary.ui.main.settings.all_files;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

public class AllFilesFragmentDirections {
    private AllFilesFragmentDirections() {
    }

    public static ActionAudioRecord actionAudioRecord() {
        return new ActionAudioRecord();
    }

    public static ActionGallery actionGallery() {
        return new ActionGallery();
    }

    public static class ActionAudioRecord implements NavDirections {
        /**
         * Holds only arguments set through setId; getArguments copies exactly these keys into the
         * Bundle.
         */
        private final HashMap arguments = new HashMap();

        private ActionAudioRecord() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && getClass() == obj.getClass()) {
                ActionAudioRecord actionAudioRecord = (ActionAudioRecord) obj;
                // Unequal if id presence, id value or action id differs.
                if (this.arguments.containsKey("id") != actionAudioRecord.arguments.containsKey("id") || getId() != actionAudioRecord.getId() || getActionId() != actionAudioRecord.getActionId()) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public int getActionId() {
            return R.id.action_audio_record;
        }

        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("id")) {
                bundle.putInt("id", ((Integer) this.arguments.get("id")).intValue());
            }
            return bundle;
        }

        public int getId() {
            // Unboxing a missing "id" throws NullPointerException, so setId must come first.
            return ((Integer) this.arguments.get("id")).intValue();
        }

        public int hashCode() {
            // Example: id 4 gives (4 + 31) * 31 + actionId = 1085 + actionId.
            return ((getId() + 31) * 31) + getActionId();
        }

        public ActionAudioRecord setId(int i) {
            // Returns this, so it can follow the factory directly: actionAudioRecord().setId(3).
            this.arguments.put("id", Integer.valueOf(i));
            return this;
        }

        public String toString() {
            return "ActionAudioRecord(actionId=" + getActionId() + "){id=" + getId() + "}";
        }
    }

    public static class ActionGallery implements NavDirections {
        /**
         * "id" and "position" are stored independently, and either may be set without the other.
         */
        private final HashMap arguments = new HashMap();

        private ActionGallery() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && getClass() == obj.getClass()) {
                ActionGallery actionGallery = (ActionGallery) obj;
                // Each argument is compared on presence and then value, followed by the action id,
                // and all of these must agree.
                if (this.arguments.containsKey("id") == actionGallery.arguments.containsKey("id") && getId() == actionGallery.getId() && this.arguments.containsKey("position") == actionGallery.arguments.containsKey("position") && getPosition() == actionGallery.getPosition() && getActionId() == actionGallery.getActionId()) {
                    return true;
                }
                return false;
            }
            return false;
        }

        public int getActionId() {
            return R.id.action_gallery;
        }

        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("id")) {
                bundle.putInt("id", ((Integer) this.arguments.get("id")).intValue());
            }
            if (this.arguments.containsKey("position")) {
                // Position is written apart from id, so a Bundle may hold one key without the
                // other.
                bundle.putInt("position", ((Integer) this.arguments.get("position")).intValue());
            }
            return bundle;
        }

        public int getId() {
            return ((Integer) this.arguments.get("id")).intValue();
        }

        public int getPosition() {
            // Unboxes "position", throwing NullPointerException if setPosition was never called.
            return ((Integer) this.arguments.get("position")).intValue();
        }

        public int hashCode() {
            // Folds id, position and action id with multiplier 31. Example: id 1 and position 2
            // give ((1 + 31) * 31 + 2) * 31 + actionId = 30814 + actionId.
            return ((((getId() + 31) * 31) + getPosition()) * 31) + getActionId();
        }

        public ActionGallery setId(int i) {
            this.arguments.put("id", Integer.valueOf(i));
            return this;
        }

        public ActionGallery setPosition(int i) {
            // Chains with setId, e.g. actionGallery().setId(7).setPosition(0). A later call with
            // the same key replaces the earlier value.
            this.arguments.put("position", Integer.valueOf(i));
            return this;
        }

        public String toString() {
            return "ActionGallery(actionId=" + getActionId() + "){id=" + getId() + ", position=" + getPosition() + "}";
        }
    }
}

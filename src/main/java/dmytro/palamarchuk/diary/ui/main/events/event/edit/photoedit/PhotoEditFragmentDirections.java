/*
 * Builds the navigation action from the photo edit screen to the description editor, carrying the
 * text to edit. The factory stores the text in a private map when the action is made, and setText
 * can replace it later. getArguments copies the text into a new Bundle each time it is called.
 * Equality and hashing take both the text and the action id into account.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

/**
 * Actions leaving the photo edit screen. Each factory returns a new instance.
 */
public class PhotoEditFragmentDirections {
    private PhotoEditFragmentDirections() {
    }

    @NonNull
    public static ActionEditDescription actionEditDescription(String text) {
        return new ActionEditDescription(text);
    }

    /**
     * Description action; text is positional and is always written to the bundle.
     */
    public static class ActionEditDescription implements NavDirections {
        /**
         * Filled in the constructor, so the text key is always present, even when its value is
         * null.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionEditDescription(String text) {
            this.arguments.put("text", text);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionEditDescription setText(String text) {
            // Overwrites the text given to the factory and returns this for chaining.
            this.arguments.put("text", text);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_edit_description;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Bundle getArguments() {
            // Makes a new Bundle per call, so the caller's changes to it do not reach the action.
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
            if (arguments.containsKey("text") != that.arguments.containsKey("text")) {
                return false;
            }
            // Two null texts count as equal, and a null text never equals a non-null one.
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
            // The result works out as 31 * (31 + textHash) + actionId, and a null text counts as
            // 0.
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
}

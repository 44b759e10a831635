/*
 * Lists the navigation actions available from the settings screen. Most factories wrap a resource
 * action id in ActionOnlyNavDirections and send no arguments. actionSettingsDialog instead returns
 * ActionSettingsDialog, which holds an integer "type" set with setType and put into the Bundle by
 * getArguments.
 */
package dmytro.palamarchuk.diary.ui.main.settings;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import dmytro.palamarchuk.diary.R;

import java.util.HashMap;

public class SettingsFragmentDirections {
    private SettingsFragmentDirections() {
    }

    public static NavDirections actionAllFiles() {
        return new ActionOnlyNavDirections(R.id.action_all_files);
    }

    public static NavDirections actionCurrencyDialog() {
        return new ActionOnlyNavDirections(R.id.action_currency_dialog);
    }

    public static NavDirections actionDropbox() {
        return new ActionOnlyNavDirections(R.id.action_dropbox);
    }

    public static NavDirections actionEditPassword() {
        return new ActionOnlyNavDirections(R.id.action_edit_password);
    }

    public static NavDirections actionExport() {
        return new ActionOnlyNavDirections(R.id.action_export);
    }

    public static NavDirections actionGetPremium() {
        return new ActionOnlyNavDirections(R.id.action_get_premium);
    }

    public static ActionSettingsDialog actionSettingsDialog() {
        // The returned directions have no type yet. Call setType before getType, hashCode or
        // toString, which unbox the stored value.
        return new ActionSettingsDialog();
    }

    public static NavDirections actionShareDialog() {
        return new ActionOnlyNavDirections(R.id.action_share_dialog);
    }

    public static NavDirections actionThemeAccent() {
        return new ActionOnlyNavDirections(R.id.action_theme_accent);
    }

    public static class ActionSettingsDialog implements NavDirections {
        /**
         * Holds "type" only after setType. While it is absent, getArguments returns an empty
         * Bundle.
         */
        private final HashMap arguments = new HashMap();

        private ActionSettingsDialog() {
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && getClass() == obj.getClass()) {
                ActionSettingsDialog actionSettingsDialog = (ActionSettingsDialog) obj;
                // Unequal as soon as type presence, type value or action id differs between the
                // two.
                if (this.arguments.containsKey("type") != actionSettingsDialog.arguments.containsKey("type") || getType() != actionSettingsDialog.getType() || getActionId() != actionSettingsDialog.getActionId()) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public int getActionId() {
            return R.id.action_settings_dialog;
        }

        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("type")) {
                bundle.putInt("type", ((Integer) this.arguments.get("type")).intValue());
            }
            return bundle;
        }

        public int getType() {
            // Throws NullPointerException when setType was never called, as the null Integer is
            // unboxed.
            return ((Integer) this.arguments.get("type")).intValue();
        }

        public int hashCode() {
            // Example: type 2 gives (2 + 31) * 31 + actionId = 1023 + actionId.
            return ((getType() + 31) * 31) + getActionId();
        }

        public ActionSettingsDialog setType(int i) {
            // Returns this so the call chains onto the factory, e.g.
            // actionSettingsDialog().setType(1).
            this.arguments.put("type", Integer.valueOf(i));
            return this;
        }

        public String toString() {
            return "ActionSettingsDialog(actionId=" + getActionId() + "){type=" + getType() + "}";
        }
    }
}

/*
 * Carries the file description dialog's text to and from a Bundle, held in a raw HashMap under the
 * key "text". fromBundle and toBundle copy the key only when it is present, so an unset text stays
 * absent after a round trip. The Builder fills its own map, and build copies that map into a new
 * instance.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments of the file description dialog: the text to edit.
 */
public class FileDescriptionDialogFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private FileDescriptionDialogFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    private FileDescriptionDialogFragmentArgs(HashMap argumentsMap) {
        // The map is copied, not shared, so later Builder calls don't change args already built.
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static FileDescriptionDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
        FileDescriptionDialogFragmentArgs __result = new FileDescriptionDialogFragmentArgs();
        // The class loader is set before reading so that values the bundle unparcels resolve with
        // this app's classes.
        bundle.setClassLoader(FileDescriptionDialogFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("text")) {
            String text = bundle.getString("text");
            __result.arguments.put("text", text);
        }
        return __result;
    }

    public String getText() {
        // This returns null both when text is absent and when it was set to null. equals tells the
        // two apart by key presence.
        return (String) arguments.get("text");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("text")) {
            __outBundle.putString("text", (String) arguments.get("text"));
        }
        return __outBundle;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        FileDescriptionDialogFragmentArgs that = (FileDescriptionDialogFragmentArgs) object;
        if (arguments.containsKey("text") != that.arguments.containsKey("text")) {
            return false;
        }
        if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Absent and null text both hash to 31. Text "a" (hash 97) gives 31 + 97 = 128.
        result = 31 * result + (getText() != null ? getText().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FileDescriptionDialogFragmentArgs{"
                + "text=" + getText()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull FileDescriptionDialogFragmentArgs original) {
            // The Builder starts from a copy of the original's map, so setting text here leaves
            // the original as it was.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public FileDescriptionDialogFragmentArgs build() {
            return new FileDescriptionDialogFragmentArgs(arguments);
        }

        public String getText() {
            return (String) arguments.get("text");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setText(String text) {
            // The key is put even for null, so build yields args whose toBundle writes a null
            // text.
            this.arguments.put("text", text);
            return this;
        }
    }
}

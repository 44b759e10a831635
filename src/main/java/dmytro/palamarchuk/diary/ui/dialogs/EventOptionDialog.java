/*
 * Lets callers pass activity results to, reload, query and dismiss a dialog.
 */
package dmytro.palamarchuk.diary.ui.dialogs;

import android.content.Intent;

public interface EventOptionDialog {

    void onActivityResult(int requestCode, Intent data);

    void dismiss();

    boolean isShowing();

    void reload();

}

/*
 * Shows confirmation dialogs that run the given callback only when the user taps the positive
 * button; cancel just dismisses without calling anything.
 */
package dmytro.palamarchuk.diary.common.ui

import android.app.AlertDialog
import android.content.Context
import dmytro.palamarchuk.diary.R

object AlertUtil {

    fun approve(msg: Int, context: Context, click: () -> Unit) {
        AlertDialog.Builder(context)
            .setMessage(msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.yes) { _, _ -> click() }
            .show()
    }

    /**
     * Reuses approve with the fixed delete prompt.
     */
    fun delete(context: Context, click: () -> Unit) {
        approve(R.string.delete_q, context, click)
    }

}

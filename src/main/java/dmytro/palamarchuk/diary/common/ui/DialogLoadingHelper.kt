package dmytro.palamarchuk.diary.common.ui

import android.app.Activity
import android.app.AlertDialog
import android.widget.ProgressBar

/**
 * A spinner dialog the user can't dismiss, shown while long work (the first-start migration) runs.
 */
class DialogLoadingHelper(private val activity: Activity) {

    private var dialog: AlertDialog? = null

    fun showLoading() {
        if (dialog == null) {
            dialog = AlertDialog.Builder(activity)
                .setView(ProgressBar(activity))
                .setCancelable(false)
                .show()
        }
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}

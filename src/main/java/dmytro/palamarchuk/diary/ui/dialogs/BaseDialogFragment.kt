/*
 * Shared base for dialogs built from a layout resource: onCreateView inflates it, makes the window
 * background transparent, wires an optional close button, then hands the view to the subclass's
 * init.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.PassLockManager

abstract class BaseDialogFragment(private val layId: Int) : DialogFragment() {

    abstract fun init(v: View)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(layId, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        v.findViewById<ImageButton>(R.id.ib_close)?.setOnClickListener {
            hideKeyboard()
            dismiss()
        }

        init(v)
        return v
    }

    override fun onPause() {
        super.onPause()
        // While passcode use is on, every pause dismisses the dialog, so it does not survive the
        // app going to the background.
        if (PassLockManager.manager.isUsePass()) dismiss()
    }

    /**
     * Does nothing by default; FileDescriptionDialogFragment overrides it so the close button also
     * hides its keyboard.
     */
    protected open fun hideKeyboard() {

    }
}

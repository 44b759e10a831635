/*
 * Edits a file's description. It opens the keyboard, prefills the field from the navigation args
 * and puts the cursor at the end. On save it posts the text into the activity-scoped
 * ShareDataModel's shareLiveData, then hides the keyboard and dismisses.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

class FileDescriptionDialogFragment : BaseDialogFragment(R.layout.dialog_file_description) {

    private val args: FileDescriptionDialogFragmentArgs by navArgs()
    private val viewModel: ShareDataModel by activityViewModels()

    private lateinit var etText: EditText

    override fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(context, etText)
    }

    override fun init(v: View) {
        etText = v.findViewById(R.id.et_text)
        v.findViewById<LinearLayout>(R.id.ll_save).setOnClickListener {
            // Because of the safe call, nothing is posted when shareLiveData is null.
            viewModel.shareLiveData?.value = etText.text.toString()
            hideKeyboard()
            dismiss()
        }

        KeyboardUtil.openKeyboard(context, etText)
        etText.setText(args.text)
        etText.setSelection(args.text.length)
    }
}

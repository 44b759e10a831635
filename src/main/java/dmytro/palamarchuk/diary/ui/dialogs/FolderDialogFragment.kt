/*
 * Shows a dialog listing folders from the database and hands the tapped folder back to the
 * activity through the shared view model before closing. A navigation argument decides whether the
 * add button opens another destination or is hidden.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

class FolderDialogFragment : BaseDialogFragment(R.layout.dialog_folders) {

    private val args: FolderDialogFragmentArgs by navArgs()
    private val viewModel: ShareDataModel by activityViewModels()

    override fun init(v: View) {
        if (args.showAddButton) {
            v.findViewById<ImageButton>(R.id.ib_new_folder).setOnClickListener {
                findNavController().navigate(R.id.action_folder)
            }
        } else {
            v.findViewById<ImageButton>(R.id.ib_new_folder).visibility = View.GONE
        }

        val adapter = FolderAdapter()
        // If shareLiveData is null, the safe call skips the assignment but the dialog still
        // dismisses, so the choice is lost.
        adapter.onItemClick = {
            viewModel.shareLiveData?.value = it.toFolder()
            dismiss()
        }
        v.findViewById<RecyclerView>(R.id.list).adapter = adapter
        // The list is observed with this fragment as lifecycle owner, and each emission is copied
        // into a new ArrayList that replaces the adapter's list.
        AppDb.db.folderDao().getLiveDrawerList(PrefUtil.getSortType(1))
            .observe(this, Observer { adapter.list = ArrayList(it) })
    }
}

/*
 * Builds the Dropbox backup screen, with buttons to sign in, make a copy and open a menu, plus a
 * list of stored copies. Two LiveData sources drive it while the view exists. The database's copy
 * rows fill the adapter, and the manager's status decides which controls show and what the status
 * line says. Upload, download, delete and disconnect start only after
 * DropBoxManager.checkAbilityToWork() returns true, but the autosave toggle is not gated. onResume
 * asks the manager to check its state each time the screen comes back to the front.
 */
package dmytro.palamarchuk.diary.ui.main.dropbox

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.dropbox.DropBoxManager
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatus
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.DeleteCopyWorker
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.DownloadCopyWorker
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.UploadCopyWorker
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.adapters.BaseListAdapter
import dmytro.palamarchuk.diary.common.ui.adapters.BaseViewHolder
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.dropbox.DropBoxCopy
import java.util.Date

/**
 * The Dropbox screen (action_dropbox): connect, status or e-mail, create a copy, the copies list
 * with restore and delete, and the disconnect / autosave menu. Work starts only when
 * DropBoxManager.checkAbilityToWork() allows it.
 */
class DropBoxFragment : BaseFragment(R.layout.fragment_dropbox) {

    /**
     * Created once with the fragment. In a row's menu, the save icon starts a download of that
     * copy's path and the delete icon starts its deletion; both are dropped without notice when
     * work is not allowed.
     */
    private val adapter = CopiesAdapter { anchor, copy ->
        PopupUtil.showDropBoxCopyPopup(anchor) { icon ->
            if (!DropBoxManager.checkAbilityToWork()) return@showDropBoxCopyPopup
            when (icon) {
                R.drawable.ic_save -> DownloadCopyWorker.start(copy.path)
                R.drawable.ic_delete -> DeleteCopyWorker.start(copy.path)
            }
        }
    }

    override fun initView() {
        val view = requireView()
        view.findViewById<View>(R.id.ib_back).setOnClickListener { back() }
        view.findViewById<View>(R.id.b_connect).setOnClickListener {
            DropBoxManager.manager.login(requireActivity())
        }
        view.findViewById<View>(R.id.b_create_copy).setOnClickListener {
            if (DropBoxManager.checkAbilityToWork()) UploadCopyWorker.start()
        }
        view.findViewById<View>(R.id.ib_more).setOnClickListener {
            PopupUtil.showDropBoxPopup(it) { icon ->
                when (icon) {
                    // Only disconnect is gated here; the clock icon flips the stored autosave flag
                    // in every case.
                    R.drawable.ic_exit -> if (DropBoxManager.checkAbilityToWork()) DropBoxManager.manager.disconnect()
                    R.drawable.ic_time -> PrefUtil.isDropBoxAutoSave = !PrefUtil.isDropBoxAutoSave
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // Both observers are tied to the view's lifecycle, so their updates stop once the view is
        // destroyed.
        AppDb.db.dropBoxCopyDao().getAllLiveData().observe(viewLifecycleOwner) { adapter.list = it }
        DropBoxManager.manager.status.observe(viewLifecycleOwner) { showStatus(it) }
    }

    override fun onResume() {
        super.onResume()
        // Back from the sign-in, the manager picks up the token it returned.
        DropBoxManager.manager.check()
    }

    private fun showStatus(status: DbxStatus) {
        // Does nothing when the view is gone.
        val view = view ?: return
        // Every state except DISCONNECTED counts as connected, so during SYNC, UPLOADING,
        // DOWNLOADING or DELETING the create button, menu and list stay visible.
        val connected = status.type != DbxStatusType.DISCONNECTED
        view.findViewById<View>(R.id.b_connect).visibility = if (connected) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.b_create_copy).visibility = if (connected) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.ib_more).visibility = if (connected) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.rv_list).visibility = if (connected) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.tv_status).text = when (status.type) {
            DbxStatusType.DISCONNECTED -> getString(R.string.connect_dropbox_account)
            // Shows a generic connected message when the manager has no e-mail.
            DbxStatusType.CONNECTED -> DropBoxManager.manager.email ?: getString(R.string.dropbox_already_connected)
            // Example: SYNC with progress 40 shows the synchronizing string followed by (40%).
            DbxStatusType.SYNC -> "${getString(R.string.synchronizing)} (${status.progress}%)"
            DbxStatusType.UPLOADING -> "${getString(R.string.uploading)} (${status.progress}%)"
            DbxStatusType.DOWNLOADING -> "${getString(R.string.downloading)} (${status.progress}%)"
            DbxStatusType.DELETING -> getString(R.string.deleting)
        }
    }

    private class CopiesAdapter(private val onMore: (View, DropBoxCopy) -> Unit) :
        BaseListAdapter<DropBoxCopy, CopyHolder>() {
        override fun getLayId() = R.layout.row_drop_box_copy
        override fun getViewHolder(view: View) = CopyHolder(view, onMore)
    }

    private class CopyHolder(view: View, private val onMore: (View, DropBoxCopy) -> Unit) :
        BaseViewHolder<DropBoxCopy>(view) {
        override fun bind(item: DropBoxCopy) {
            itemView.findViewById<TextView>(R.id.tv_date).text = StringUtil.getPdfEventDate(Date(item.time))
            // Joins size and image count with one space and adds no units.
            itemView.findViewById<TextView>(R.id.tv_size).text = "${item.size} ${item.numberOfImage}"
            itemView.findViewById<View>(R.id.ib_more).setOnClickListener { onMore(it, item) }
        }
    }
}

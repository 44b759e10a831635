/*
 * Binds FolderDrawerItem rows to the row_dialog_folder layout through BaseListAdapter, creating a
 * FolderHolder for each row view.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.adapters.BaseListAdapter
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.FolderDrawerItem

internal class FolderAdapter : BaseListAdapter<FolderDrawerItem, FolderHolder>() {

    override fun getLayId(): Int = R.layout.row_dialog_folder
    override fun getViewHolder(v: View) = FolderHolder(v)
}

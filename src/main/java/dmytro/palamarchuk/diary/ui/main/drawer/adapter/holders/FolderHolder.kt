/*
 * Shows one folder row in the drawer list: bind casts the item to a folder, fills the color dot,
 * name and count, then sets listeners. A row tap passes the folder to SortManager's selectFolder;
 * the more button opens an option menu whose chosen drawable id either deletes the folder in the
 * database or navigates through the callback to the folder screen with its id.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.ui.views.FolderCircleView
import dmytro.palamarchuk.diary.common.utils.FoldersUtil
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.NavigatorCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.FolderDrawerItem
import dmytro.palamarchuk.diary.ui.main.events.EventsFragmentDirections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FolderHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        private val callback: NavigatorCallback
) : BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_folder, parent, false)) {

    private val vColor: FolderCircleView = itemView.findViewById(R.id.v_color)
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val tvCount: TextView = itemView.findViewById(R.id.tv_count)
    private val ibMore: ImageButton = itemView.findViewById(R.id.ib_more)

    override fun bind(drawerItem: DrawerItem) {
        // Any other DrawerItem subtype throws ClassCastException here, so this holder must only be
        // bound to folder items.
        val item = drawerItem as FolderDrawerItem
        // The folder with id 1 has no color and no options menu
        if (item.id == 1) {
            vColor.setColor(0)
            // INVISIBLE keeps the button's space so rows stay aligned; both branches set
            // visibility so a rebound holder never shows the previous folder's state.
            ibMore.visibility = View.INVISIBLE
        } else {
            vColor.setColor(FoldersUtil.getColor(item.color))
            ibMore.visibility = View.VISIBLE
        }

        tvName.text = item.name
        tvCount.text = item.count.toString()

        ibMore.setOnClickListener { v ->
            PopupUtil.showOptionMenu(v) { res ->
                when (res) {
                    R.drawable.ic_delete -> {
                        AlertUtil.delete(v.context) {
                            // Launched on GlobalScope's default background dispatcher, so the
                            // database call stays off the main thread and is not cancelled with
                            // this view.
                            GlobalScope.launch { AppDb.db.folderDao().deleteTransaction(item.id) }
                        }
                    }
                    R.drawable.ic_edit -> callback.navigate(EventsFragmentDirections.actionFolder().apply {
                        id = item.id
                    })
                }
            }
        }

        itemView.setOnClickListener { SortManager.manager.selectFolder(item.toFolder()) }
    }

}

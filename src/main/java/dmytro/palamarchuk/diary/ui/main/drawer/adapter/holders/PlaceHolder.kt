/*
 * Shows one place row in the drawer list: bind casts the item to a place, fills the name and
 * count, toggles the icon and more button, then sets listeners. A row tap passes the place to
 * SortManager's selectPlace; the more button's option menu either deletes the place and its map
 * preview or navigates through the callback to the place screen with its id.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.NavigatorCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem
import dmytro.palamarchuk.diary.ui.main.events.EventsFragmentDirections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlaceHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        private val callback: NavigatorCallback
) : BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_place, parent, false)) {

    private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val tvCount: TextView = itemView.findViewById(R.id.tv_count)
    private val ibMore: ImageButton = itemView.findViewById(R.id.ib_more)

    override fun bind(drawerItem: DrawerItem) {
        // Any other DrawerItem subtype throws ClassCastException here, so this holder must only be
        // bound to place items.
        val item = drawerItem as PlaceDrawerItem
        // The place with id 1 has no icon and no options menu
        if (item.id == 1) {
            ivIcon.visibility = View.INVISIBLE
            // INVISIBLE keeps the views' space so rows stay aligned; the else branch restores them
            // when a holder once bound to place 1 is rebound to another place.
            ibMore.visibility = View.INVISIBLE
        } else {
            ivIcon.visibility = View.VISIBLE
            ibMore.visibility = View.VISIBLE
        }

        tvName.text = item.name
        tvCount.text = item.count.toString()

        ibMore.setOnClickListener { v ->
            PopupUtil.showOptionMenu(v) { res ->
                when (res) {
                    R.drawable.ic_delete -> {
                        AlertUtil.delete(v.context) {
                            GlobalScope.launch {
                                AppDb.db.placeDao().deleteTransaction(item.id)
                                // Runs after the database delete in the same coroutine on
                                // GlobalScope's background dispatcher, so the preview file is
                                // removed only if deleteTransaction returns without throwing.
                                FileUtil.deleteMapPreview(item.id)
                            }
                        }
                    }
                    R.drawable.ic_edit -> callback.navigate(EventsFragmentDirections.actionPlace().apply {
                        id = item.id
                    })
                }
            }
        }

        itemView.setOnClickListener { SortManager.manager.selectPlace(item.toPlace()) }
    }
}

/*
 * Binds one tag row in the drawer list, showing its name, its count and a check circle for its
 * checked state. A tag whose id is 1 hides the check circle and the options button. The options
 * button opens a menu: edit navigates to the tag screen with this tag's id, and delete asks for
 * confirmation and then removes the tag in the database. Tapping the row passes the tag to
 * SortManager. Views are looked up once per holder, and listeners are set again on every bind, so
 * a recycled holder always acts on its latest tag.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.ui.views.TagCircleView
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.NavigatorCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem
import dmytro.palamarchuk.diary.ui.main.events.EventsFragmentDirections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TagHolder(layoutInflater: LayoutInflater, parent: ViewGroup,
                private val callback: NavigatorCallback):
    BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_tag, parent, false)) {

    private val cbChecker: TagCircleView = itemView.findViewById(R.id.cb_checker)
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val tvCount: TextView = itemView.findViewById(R.id.tv_count)
    private val ibMore: ImageButton = itemView.findViewById(R.id.ib_more)

    override fun bind(drawerItem: DrawerItem) {
        val tag = drawerItem as TagDrawerItem
        // Visibility is set in both branches because a recycled holder may still show the other
        // state. INVISIBLE, unlike GONE, keeps the hidden views' space, so the name stays in the
        // same place on every row.
        if (tag.id == 1) {
            cbChecker.visibility = View.INVISIBLE
            ibMore.visibility = View.INVISIBLE

        } else {
            cbChecker.visibility = View.VISIBLE
            ibMore.visibility = View.VISIBLE
        }
        tvName.text = tag.name
        tvCount.text = "${tag.count}"
        cbChecker.setChecked(tag.checked)
        // The flag is only cleared here and changes nothing else on screen.
        if (tag.update) {
            tag.update = false
        }
        ibMore.setOnClickListener {
            // The menu reports the chosen option by its drawable id, and any id other than edit or
            // delete does nothing.
            PopupUtil.showOptionMenu(it) { key ->
                when(key) {
                    R.drawable.ic_edit -> {
                        val action = EventsFragmentDirections.actionTag()
                        action.id = tag.id
                        callback.navigate(action)
                    }
                    R.drawable.ic_delete -> {
                        AlertUtil.delete(it.context) {
                            // The delete runs on GlobalScope, which uses a background dispatcher
                            // and is not tied to this holder, so the click returns without waiting
                            // for the database.
                            GlobalScope.launch {
                                AppDb.db.tagDao().deleteTransaction(tag.id)
                            }
                        }
                    }
                }
            }
        }
        itemView.setOnClickListener {
            SortManager.manager.selectTag(tag)
        }
    }

}

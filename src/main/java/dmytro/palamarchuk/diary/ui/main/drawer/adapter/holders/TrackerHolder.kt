/*
 * Binds one tracker row in the navigation drawer, showing its icon, name and count. Tapping the
 * row passes the tracker to SortManager to select it. The more button opens an option menu: edit
 * navigates through NavigatorCallback to the tracker screen, and delete asks for confirmation
 * before removing the tracker from the database.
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
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.NavigatorCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TrackerDrawerItem
import dmytro.palamarchuk.diary.ui.main.events.EventsFragmentDirections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TrackerHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    private val callback: NavigatorCallback
) : BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_tracker, parent, false)) {

    private val tvIcon = itemView.findViewById<TextView>(R.id.tv_icon)
    private val tvName = itemView.findViewById<TextView>(R.id.tv_name)
    private val tvCount = itemView.findViewById<TextView>(R.id.tv_count)
    private val ibMore = itemView.findViewById<ImageButton>(R.id.ib_more)

    override fun bind(drawerItem: DrawerItem) {
        // Unchecked cast: only TrackerDrawerItem may reach this holder, or this line throws
        // ClassCastException.
        val trackerItem = (drawerItem as TrackerDrawerItem)

        // The tracker with id 1 shows neither an icon nor the options menu
        if (trackerItem.id == 1) {
            tvIcon.visibility = View.INVISIBLE
            ibMore.visibility = View.INVISIBLE
        } else {
            // Both branches set visibility because a reused holder may still carry the hidden
            // state left by tracker 1.
            tvIcon.visibility = View.VISIBLE
            ibMore.visibility = View.VISIBLE
        }

        tvIcon.text = trackerItem.icon
        // Resets full opacity on every bind.
        tvIcon.alpha = 1f
        tvName.text = trackerItem.name
        tvCount.text = trackerItem.count.toString()

        // Each bind replaces the listeners, which capture this trackerItem, so actions always
        // target the tracker currently shown.
        ibMore.setOnClickListener { anchor ->
            PopupUtil.showOptionMenu(anchor) {
                when (it) {
                    R.drawable.ic_edit -> {
                        val action = EventsFragmentDirections.actionTracker()
                        // The id tells the tracker screen which tracker to load.
                        action.id = trackerItem.id
                        callback.navigate(action)
                    }
                    R.drawable.ic_delete -> {
                        val context = anchor.context
                        AlertUtil.delete(context) {
                            // Runs only after confirmation, in a GlobalScope coroutine off the
                            // click handler's thread.
                            GlobalScope.launch {
                                AppDb.db.trackerDao().deleteTransaction(trackerItem.id)
                            }
                        }
                    }
                }
            }
        }

        itemView.setOnClickListener {
            SortManager.manager.selectTracker(trackerItem.toTracker())
        }
    }

}

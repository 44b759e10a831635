/*
 * Binds the drawer header, which holds no item data: bind ignores its argument and only wires the
 * statistic, settings and map rows to navigate through the callback by action id.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.NavigatorCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

class HeaderHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        private val callback: NavigatorCallback
) : BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_header, parent, false)) {

    override fun bind(drawerItem: DrawerItem) {
        // Views are looked up on every bind, and each setOnClickListener call replaces the earlier
        // listener, so rebinding adds no duplicates.
        itemView.findViewById<LinearLayout>(R.id.ll_statistic).setOnClickListener { callback.navigate(R.id.action_statistic) }
        itemView.findViewById<LinearLayout>(R.id.ll_settings).setOnClickListener { callback.navigate(R.id.action_settings) }
        itemView.findViewById<LinearLayout>(R.id.ll_map).setOnClickListener { callback.navigate(R.id.action_map) }
    }
}

/*
 * Binds the drawer's premium row, which uses no item data: bind ignores its argument and makes the
 * get-premium row navigate through the callback.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.NavigatorCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

class PremiumHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        private val callback: NavigatorCallback
) : BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_premium, parent, false)) {

    override fun bind(drawerItem: DrawerItem) {
        // The listener is replaced on every bind, so rebinding adds no duplicate handlers.
        itemView.findViewById<LinearLayout>(R.id.ll_get_premium).setOnClickListener {
            callback.navigate(R.id.action_get_premium)
        }
    }
}

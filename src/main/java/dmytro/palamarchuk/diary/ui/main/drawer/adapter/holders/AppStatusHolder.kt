/*
 * Inflates the drawer_app_status layout as a drawer list row, and its bind sets no data, so the
 * row shows the layout as inflated.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

class AppStatusHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) :
    BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_app_status, parent, false)) {
    override fun bind(drawerItem: DrawerItem) {

    }
}

/*
 * Base for drawer list rows: each subclass inflates its own layout and implements bind to fill
 * that view from a DrawerItem.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

abstract class BaseDrawerHolder(
    view: View
) :
    RecyclerView.ViewHolder(view) {

    abstract fun bind(drawerItem: DrawerItem)
    fun nav() {

    }
}

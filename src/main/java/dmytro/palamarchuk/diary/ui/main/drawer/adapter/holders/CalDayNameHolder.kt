/*
 * Shows a calendar row of day names in the drawer: the root of the inflated drawer_cal_day_name
 * layout must be a CalDayNameView, and bind passes it the names of a CalDayName item.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.views.calendar.CalDayNameView
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalDayName

class CalDayNameHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_cal_day_name, parent, false)) {
    override fun bind(drawerItem: DrawerItem) {
        // Unchecked cast: any other DrawerItem type throws ClassCastException, so this holder may
        // only be bound to CalDayName items.
        drawerItem as CalDayName

        val view = itemView as CalDayNameView
        view.setData(drawerItem.names)
    }
}

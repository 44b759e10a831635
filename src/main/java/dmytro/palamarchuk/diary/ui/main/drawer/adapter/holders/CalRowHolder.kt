/*
 * Shows one week row of the drawer calendar: the root of the inflated drawer_cal_row layout must
 * be a CalDayView, and bind hands it the days of a CalRows item.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.views.calendar.CalDayView
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalRows

class CalRowHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_cal_row, parent, false)) {

    override fun bind(drawerItem: DrawerItem) {
        // Unchecked cast: binding any other DrawerItem type throws ClassCastException.
        drawerItem as CalRows

        val view = itemView as CalDayView
        view.setData(drawerItem.days)

    }
}

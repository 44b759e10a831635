/*
 * Calendar grid row holding DrawerDay entries. Its type is fixed at 9, so any two CalRows match as
 * one item, and their contents differ when the days lists are not equal under List equality.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar

import dmytro.palamarchuk.diary.common.managers.DrawerDay
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

class CalRows(var days: List<DrawerDay>)
    : CalendarDrawerItem(9) {

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        if (item is CalRows) {
            return item.type == type
                    && item.days == days
        }
        return false
    }

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        if (item is CalRows) {
            return item.type == type
        }
        return false
    }

}

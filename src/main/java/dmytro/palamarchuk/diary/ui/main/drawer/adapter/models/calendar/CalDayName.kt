/*
 * Calendar row of day names. Its type is fixed at 8, so any two CalDayName items match as the same
 * item, and their contents differ only when the names lists differ.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar

import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

class CalDayName(var names: List<String>)
    : CalendarDrawerItem(8) {

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        if (item is CalDayName) {
            return item.type == type
                    && item.names == names
        }
        return false
    }

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        if (item is CalDayName) {
            return item.type == type
        }
        return false
    }

}

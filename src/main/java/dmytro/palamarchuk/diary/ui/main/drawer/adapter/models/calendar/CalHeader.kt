/*
 * Calendar month header row with a name and a current-month flag. Its type is fixed at 7, so any
 * two headers count as the same item, and a changed name or flag marks changed contents.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar

import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

class CalHeader(
        var isCurrentMonth: Boolean,
        var name: String
) : CalendarDrawerItem(7) {

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        if (item is CalHeader) {
            return item.type == type
                    && item.name == name
                    && item.isCurrentMonth == isCurrentMonth
        }
        return false
    }

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        if (item is CalHeader) {
            return item.type == type
        }
        return false
    }

}

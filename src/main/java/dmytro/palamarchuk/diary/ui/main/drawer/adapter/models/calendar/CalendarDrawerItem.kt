/*
 * Base for calendar rows, handing its type through to DrawerItem.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar

import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

abstract class CalendarDrawerItem(open val type: Int) : DrawerItem(type)

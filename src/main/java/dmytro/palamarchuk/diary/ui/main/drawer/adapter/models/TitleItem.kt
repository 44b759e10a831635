/*
 * Drawer section title row holding a string resource, an icon and an open flag. It maps known
 * section strings to the TITLE_ constants and answers diff checks by comparing resource and open
 * state. It passes 2 to DrawerItem.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

import dmytro.palamarchuk.diary.R

const val TITLE_CALENDAR = 0
const val TITLE_FOLDERS = 1
const val TITLE_TAGS = 2
const val TITLE_PLACES = 3
const val TITLE_TRACKERS = 4

class TitleItem(
        val resId: Int,
        val iconId: Int,
        var opened: Boolean)
    : DrawerItem(2) {

    companion object {
        /**
         * Maps a section string resource to its TITLE_ constant. Any other resource yields 0, the
         * same value as TITLE_CALENDAR.
         */
        fun getType(resId: Int): Int =
                when (resId) {
                    R.string.calendar -> TITLE_CALENDAR
                    R.string.folders -> TITLE_FOLDERS
                    R.string.tags -> TITLE_TAGS
                    R.string.places -> TITLE_PLACES
                    R.string.trackers -> TITLE_TRACKERS
                    else -> 0
                }
    }

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        if (item is TitleItem) {
            return item.resId == resId && item.opened == opened
        }
        return false
    }

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        if (item is TitleItem) {
            return item.resId == resId && item.opened == opened
        }
        return false
    }

    val isCalendar: Boolean get() = resId == R.string.calendar

}

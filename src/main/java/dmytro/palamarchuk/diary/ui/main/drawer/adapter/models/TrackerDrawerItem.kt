/*
 * Drawer row for one tracker, carrying its id, name, icon, unit and a count, and convertible back
 * to a Tracker. Rows match by id, and count as unchanged when id, name, icon and count all agree.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

import dmytro.palamarchuk.diary.db.tracker.Tracker

class TrackerDrawerItem(
        var id: Int,
        var name: String,
        var icon: String?,
        var unit: String?,
        var count: Int)
    : DrawerItem(6) {

    /**
     * Builds a Tracker from id, name, icon and unit. The count is left out.
     */
    fun toTracker(): Tracker =
            Tracker(
                    id,
                    name,
                    icon,
                    unit)

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        if (item is TrackerDrawerItem) {
            return item.id == id
                    && item.name == name
                    && item.icon == icon
                    && item.count == count
        }
        return false
    }

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        if (item is TrackerDrawerItem) {
            return item.id == id
        }
        return false
    }
}

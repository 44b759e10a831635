/*
 * A drawer row for a place with coordinates and a count. Rows match by id.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.models

import dmytro.palamarchuk.diary.db.place.Place

class PlaceDrawerItem(
    var id: Int = 0,
    var name: String,
    var latitude: Double,
    var longitude: Double,
    var count: Int
) : DrawerItem(PLACE) {

    override fun areItemsTheSame(item: DrawerItem): Boolean {
        return item is PlaceDrawerItem && item.id == id
    }

    override fun areContentsTheSame(item: DrawerItem): Boolean {
        // Coordinates are not compared, so a moved place with the same name and count stays
        // unchanged.
        return item is PlaceDrawerItem && item.id == id && item.name == name &&
                item.count == count
    }

    /**
     * The count is dropped, since Place takes only id, name and coordinates.
     */
    fun toPlace(): Place {
        return Place(id, name, latitude, longitude)
    }

}

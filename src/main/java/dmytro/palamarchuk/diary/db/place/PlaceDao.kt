/*
 * Room queries on the place table and on Event rows that point to it through Event.placeId. Place
 * 1 serves as the fallback place: deleting a place moves its events to place 1, and
 * getListWithoutFirst and getMapEvents leave place 1 out. The drawer and map lists come as
 * LiveData with a count of events for each place.
 */
package dmytro.palamarchuk.diary.db.place

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem

@Dao
interface PlaceDao {

    /**
     * Each place with the count of its events; sort types follow SortType.
     */
    @Query("""
        SELECT place.id, place.name, place.latitude, place.longitude, COUNT(Event.id) AS count
        FROM place
        LEFT JOIN Event ON Event.placeId = place.id
        GROUP BY place.id
        ORDER BY
            CASE WHEN :sortType = 1 THEN place.name END ASC,
            CASE WHEN :sortType = 2 THEN place.name END DESC,
            CASE WHEN :sortType = 3 THEN count END ASC,
            CASE WHEN :sortType = 4 THEN count END DESC
    """)
    /**
     * Each CASE is NULL unless its number matches, so only one key orders the rows; for example,
     * sortType 4 sorts by count, largest first. Any other value leaves the order to SQLite. LEFT
     * JOIN keeps places without events, with count 0.
     */
    fun getAll(sortType:Int): LiveData<List<PlaceDrawerItem>>

    /**
     * Leaves out place 1 and sorts the rest by name.
     */
    @Query("SELECT * FROM place WHERE id != 1 ORDER BY name ASC")
    fun getListWithoutFirst(): List<Place>

    /**
     * Returns the new row id as a Long, while Place.id is an Int.
     */
    @Insert
    fun insert(item: Place): Long

    /**
     * Same query as getById and getIfExist, but declared with a non-null result.
     */
    @Query("SELECT * FROM place WHERE id = :id")
    fun get(id: Int): Place

    @Query("DELETE FROM place WHERE id = :id")
    fun delete(id: Int)

    /**
     * Moves the place's events to place 1 instead of deleting them.
     */
    @Query("UPDATE Event SET placeId = 1 WHERE placeId = :id")
    fun deleteFromEvents(id: Int)

    @Query("SELECT * from place WHERE id = :id")
    fun getById(id: Int): Place?

    @Query("SELECT * FROM place WHERE name = :name")
    fun find(name: String): Place?

    @Query("SELECT * FROM place WHERE name = :name AND latitude = :lat and longitude = :longitude")
    fun find(name: String, lat: Double, longitude: Double):Place?

    @Query("SELECT * FROM place WHERE latitude = :lat and longitude = :longitude")
    fun find(lat: Double, longitude: Double): Place?

    @Query("SELECT * FROM place WHERE id = :id")
    fun getIfExist(id: Int): Place?

    @Update
    fun update(item: Place)

    /**
     * Both writes commit together or not at all; for example, deleting place 5 removes its row and
     * moves its events to place 1.
     */
    @Transaction
    fun deleteTransaction(id: Int) {
        delete(id)
        deleteFromEvents(id)
    }

    /**
     * Places that have events, each once with the count of its events; place 1 ("without place")
     * is left out.
     */
    @Query("SELECT place.id, place.name, place.latitude, place.longitude, COUNT(Event.id) AS count FROM place INNER JOIN Event ON Event.placeId = place.id WHERE place.id != 1 GROUP BY place.id")
    fun getMapEvents():LiveData<List<PlaceDrawerItem>>

    @Query("SELECT name FROM place WHERE id = :id")
    fun getName(id: Int): String

}

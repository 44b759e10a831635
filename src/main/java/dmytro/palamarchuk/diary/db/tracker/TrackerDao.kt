/*
 * Room queries over trackers and events_trackers, which stores one value per tracker per event.
 * Link rows also hold their own name, icon and unit, so updateTrackersValues rewrites these while
 * moving links to another tracker. Deleting a tracker through deleteTransaction removes the
 * tracker row and its links in one transaction.
 */
package dmytro.palamarchuk.diary.db.tracker

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TrackerDrawerItem

@Dao
interface TrackerDao {
    @Insert
    fun insert(item: Tracker): Long

    /**
     * Exact, case-sensitive equality, unlike TagDao.find, which uses LIKE.
     */
    @Query("SELECT * FROM trackers WHERE name = :name")
    fun find(name: String): Tracker

    @Query("SELECT * FROM trackers WHERE id = :id")
    fun getById(id: Int): Tracker

    @Insert
    fun insert(item: TrackerToEvent): Long

    @Insert
    fun insert(list: ArrayList<TrackerToEvent>)

    @Query("SELECT * FROM trackers")
    fun getList(): List<Tracker>

    /**
     * Each tracker with the count of its event links; sort types follow SortType.
     */
    @Query("""
        SELECT id, name, icon, unit, (SELECT COUNT(id) FROM events_trackers WHERE events_trackers.trackerId = trackers.id) AS count
        FROM trackers
        ORDER BY
            CASE WHEN :sortType = 1 THEN name END ASC,
            CASE WHEN :sortType = 2 THEN name END DESC,
            CASE WHEN :sortType = 3 THEN count END ASC,
            CASE WHEN :sortType = 4 THEN count END DESC
    """)
    /**
     * Room observes trackers and events_trackers for this LiveData. A sortType outside 1–4 leaves
     * the order unset.
     */
    fun getAll(sortType: Int): LiveData<List<TrackerDrawerItem>>

    @Query("SELECT * FROM trackers WHERE id = :trackerId")
    fun get(trackerId: Int): Tracker

    @Update
    fun update(item: Tracker)

    /**
     * Removes only the trackers row; its events_trackers rows remain unless deleteFromEvents also
     * runs.
     */
    @Query("DELETE FROM trackers WHERE id = :id")
    fun delete(id: Int)

    @Query("DELETE FROM events_trackers WHERE trackerId = :id")
    fun deleteFromEvents(id: Int)

    @Query("DELETE FROM events_trackers WHERE trackerId = :trackerId AND eventId = :eventId")
    fun delete(trackerId: Int, eventId: Int)

    /**
     * Leaves out tracker 1, "without trackers".
     */
    @Query("SELECT * FROM trackers WHERE id != 1")
    fun getListWithoutFirst(): List<Tracker>

    /**
     * Rows are grouped per tracker, and total() sums its values as a float. For example, two links
     * with values 1.5 and 2.0 give one row with 3.5. Name, icon and unit come from trackers, not
     * from the copies on the links.
     */
    @Query("SELECT total(events_trackers.value) value, trackers.name name, trackers.icon icon, trackers.unit unit FROM events_trackers JOIN trackers ON trackers.id = events_trackers.trackerId WHERE events_trackers.eventId = :eventId GROUP BY events_trackers.trackerId")
    fun getByEvent(eventId: Int): List<ShowTracker>

    @Query("SELECT * FROM events_trackers WHERE eventId = :eventId")
    fun getTrackersByEventId(eventId: Int): List<TrackerToEvent>

    @Query("DELETE FROM events_trackers WHERE eventId = :eventId")
    fun deleteTrackers(eventId: Int)

    /**
     * One statement moves links from oldId to newId and overwrites the stored name, icon and unit
     * on each of them.
     */
    @Query("UPDATE events_trackers SET trackerId = :newId, name = :name, icon = :icon, unit = :unit WHERE trackerId = :oldId")
    fun updateTrackersValues(
        oldId: Int,
        newId: Int,
        name: String,
        icon: String,
        unit: String?
    )

    /**
     * Both deletes run in one transaction, so if either fails both roll back.
     */
    @Transaction
    fun deleteTransaction(id: Int) {
        delete(id)
        deleteFromEvents(id)
    }

    @Query("UPDATE events_trackers SET trackerId = :newId WHERE trackerId = :oldId")
    fun updateTrackersId(oldId: Int, newId: Int)

    /**
     * Matches a single link by its own id, not by tracker id.
     */
    @Query("UPDATE events_trackers SET value = :value WHERE id = :id")
    fun updateTrackerValue(id: Int, value: Float)
}

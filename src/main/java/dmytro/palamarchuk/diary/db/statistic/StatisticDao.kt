package dmytro.palamarchuk.diary.db.statistic

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

@Dao
interface StatisticDao {
    /**
     * Only event types 6 and 7 are included. BETWEEN includes both the from and to dates.
     */
    @Query("SELECT * FROM event WHERE (type = 6 OR type = 7) AND deleted = 0 AND date BETWEEN :from AND :to")
    fun getWalletValues(from: Long, to: Long):List<StatisticWalletEvent>

    /**
     * Tracker events keep the tracker id in description. Rows with no value are skipped.
     */
    @Query("SELECT * FROM event WHERE type = 3 AND description = :id AND value NOT NULL AND deleted = 0 AND date BETWEEN :from AND :to")
    fun getTrackerValues(id: Int, from: Long, to:Long):List<StatisticTrackerEvent>

    @Query("SELECT date FROM event WHERE (type != 6 OR type != 61) AND deleted = 0 ORDER BY date")
    fun getTimeOfEvents():List<Long>

    /**
     * Dates of all non-deleted events in ascending order, updated whenever the table changes.
     */
    @Query("SELECT date FROM event WHERE deleted = 0 ORDER BY date")
    fun getTimeOfEventsLiveData():LiveData<List<Long>>

    /**
     * Leaves out event types 6 and 61.
     */
    @Query("SELECT date FROM event WHERE (type != 6 AND type != 61) AND deleted = 0 ORDER BY date")
    fun getTimeOfEventsWithoutWalletLiveData():LiveData<List<Long>>

    /**
     * One row for each tracker that has a non-deleted type 3 event in the period.
     */
    @Query("SELECT DISTINCT tracker.id, tracker.name, tracker.icon, tracker.unit FROM tracker INNER JOIN event " +
            "on tracker.id = event.description WHERE event.type = 3 AND event.deleted = 0 AND event.date " +
            "BETWEEN :from AND :to")
    fun getTrackersByPeriod(from: Long, to: Long): List<StatisticTrackerData>

    /**
     * Counts trackerTag rows that have trackerId 0, grouped by tag name, with the most used tag
     * first.
     */
    @Query("SELECT DISTINCT trackerTag.selectedTagId, tag.name, COUNT(*) as count FROM tag " +
            "INNER JOIN trackerTag on tag.id = trackerTag.selectedTagId " +
            "INNER JOIN event ON event.id = trackerTag.eventId " +
            "WHERE trackerTag.trackerId = 0 AND event.date BETWEEN :from AND :to " +
            "GROUP BY name " +
            "ORDER BY count DESC")
    fun getTagsByPeriod(from: Long, to: Long): List<StatisticTagEvent>

}

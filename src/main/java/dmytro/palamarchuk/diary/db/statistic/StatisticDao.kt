package dmytro.palamarchuk.diary.db.statistic

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

@Dao
interface StatisticDao {
    /**
     * The wallets of the events in the period. BETWEEN includes both the from and to times.
     */
    @Query("SELECT Event.time AS time, Wallet.income AS income, Wallet.expenses AS expenses FROM Wallet INNER JOIN Event ON Event.id = Wallet.eventId WHERE Event.time BETWEEN :from AND :to")
    fun getWalletValues(from: Long, to: Long):List<StatisticWalletEvent>

    /**
     * The values of one tracker in the events of the period.
     */
    @Query("SELECT Event.time AS time, events_trackers.value AS value FROM events_trackers INNER JOIN Event ON Event.id = events_trackers.eventId WHERE events_trackers.trackerId = :id AND Event.time BETWEEN :from AND :to")
    fun getTrackerValues(id: Int, from: Long, to:Long):List<StatisticTrackerEvent>

    @Query("SELECT time FROM Event ORDER BY time DESC")
    fun getTimeOfEvents():List<Long>

    /**
     * Times of all events, newest first, updated whenever the table changes.
     */
    @Query("SELECT time FROM Event ORDER BY time DESC")
    fun getTimeOfEventsLiveData():LiveData<List<Long>>

    /**
     * The wallet is kept beside an event, not as an event of its own, so every event counts.
     */
    @Query("SELECT time FROM Event ORDER BY time DESC")
    fun getTimeOfEventsWithoutWalletLiveData():LiveData<List<Long>>

    /**
     * One row for each tracker that has a value in an event of the period.
     */
    @Query("SELECT DISTINCT trackers.id AS trackerId, trackers.name AS name, IFNULL(trackers.icon, '') AS icon, " +
            "IFNULL(trackers.unit, '') AS unit FROM trackers INNER JOIN events_trackers ON trackers.id = events_trackers.trackerId " +
            "INNER JOIN Event ON Event.id = events_trackers.eventId WHERE Event.time BETWEEN :from AND :to")
    fun getTrackersByPeriod(from: Long, to: Long): List<StatisticTrackerData>

    /**
     * Counts the tag links of the events in the period, by tag, with the most used tag first.
     */
    @Query("SELECT tags.id AS selectedTagId, tags.name AS name, COUNT(*) as count FROM tags " +
            "INNER JOIN events_tags on tags.id = events_tags.tagId " +
            "INNER JOIN Event ON Event.id = events_tags.eventId " +
            "WHERE Event.time BETWEEN :from AND :to " +
            "GROUP BY tags.id " +
            "ORDER BY count DESC")
    fun getTagsByPeriod(from: Long, to: Long): List<StatisticTagEvent>

}

/*
 * Room data-access interface for diary events and their EventFile attachments and Wallet rows,
 * plus list rows that join Folder and Place. Reads come in several forms: plain lists for one-off
 * work, LiveData and Flow that Room re-runs when observed tables change, and a paging
 * DataSource.Factory. List queries append JOIN, WHERE and ORDER BY text to EVENT_LIST, so each
 * returns EventList rows with counts and wallet totals. The @RawQuery methods let callers assemble
 * that SQL at runtime. Alarm, folder and place methods change many events in one UPDATE.
 */
package dmytro.palamarchuk.diary.db.event

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery

import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place

import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {
    // Turns off the alarms of events that are already past
    @Query("UPDATE Event SET isReminder=0 WHERE time<:endTime")
    fun cleanAlarm(endTime: Long)

    /**
     * At most 50 events with an alarm strictly before endTime, newest first.
     */
    @Query("SELECT * FROM Event WHERE time<:endTime AND isReminder=1 ORDER BY time DESC LIMIT 50")
    fun getEvents(endTime: Long): List<Event>

    @Query("SELECT * FROM Event WHERE id=:id")
    fun getEventLiveData(id: Int): LiveData<Event>

    @Query("SELECT * FROM Event WHERE id=:id")
    fun getEvent(id: Int): Event

    /**
     * Takes the reminder with the smallest time, or null if no event has isReminder set; once
     * cleanAlarm(now) has cleared past alarms, that is the next reminder due.
     */
    @Query("SELECT * FROM Event where isReminder=1  ORDER BY time ASC LIMIT 1")
    fun getLastReminderEvent(): Event?

    @Query("SELECT * FROM Event where moodId IS NULL  ORDER BY time DESC LIMIT 1")
    fun getEvent(): Event?

    @Query("SELECT * FROM Event WHERE timeCreate=:timeCreate")
    fun getByCreateTime(timeCreate: Long): Event?

    @Query("SELECT * FROM Event ORDER BY time DESC")
    fun getAll(): DataSource.Factory<Int, Event>

    /**
     * Highest id among rows still present in the table.
     */
    @Query("SELECT MAX(id) FROM Event")
    fun getLastEventId(): Int

    @Insert
    fun insert(item: Event): Long

    /**
     * Matches the row by id and overwrites every column; an unsaved Event (id 0) updates nothing.
     */
    @Update
    fun update(item: Event)

    @Delete
    fun delete(item: Event)


    /**
     * Null when the event has no Wallet row.
     */
    @Query("SELECT * FROM Wallet WHERE eventId=:id")
    fun getWallet(id: Int): Wallet?

    @Query("UPDATE EventFile SET duration=:time WHERE id=:id")
    fun updateDuration(id: Int, time: Int)

    /**
     * The caller's SQL must return one integer column per row, read as event ids.
     */
    @RawQuery(observedEntities = [Event::class])
    fun getEventsId(simpleSQLiteQuery: SimpleSQLiteQuery): List<Int>

    @RawQuery(observedEntities = [Event::class])
    fun getEventsSortedId(query: SimpleSQLiteQuery): List<Int>

    /**
     * Room cannot check raw SQL, so the query's column names must match EventList's properties, as
     * EVENT_LIST's aliases do; the LiveData re-runs when Event, Folder or Place change.
     */
    @RawQuery(observedEntities = [Event::class, Folder::class, Place::class])
    fun getEventsList(query: SimpleSQLiteQuery): LiveData<List<EventList>>

    /**
     * Same mapping as getEventsList, run once on the calling thread with no observation.
     */
    @RawQuery(observedEntities = [Event::class, Folder::class, Place::class])
    fun getEventsList2(query: SimpleSQLiteQuery): List<EventList>

    /**
     * The query must select one integer column per row; the list re-emits on changes to Event,
     * Folder or Place.
     */
    @RawQuery(observedEntities = [Event::class, Folder::class, Place::class])
    fun getEventsForShowPager(query: SimpleSQLiteQuery): LiveData<List<Int>>

    /**
     * Flow form of getEventsList: each collection emits the current rows, and emits again after
     * any write to Event, Folder or Place.
     */
    @RawQuery(observedEntities = [Event::class, Folder::class, Place::class])
    fun getEventsListFlow(query: SimpleSQLiteQuery): Flow<List<EventList>>

    /**
     * placeId 0 is treated as no place, so those events are left out; placeName is null when the
     * Place row is missing.
     */
    @Query(EVENT_LIST + " WHERE Event.placeId <> 0")
    fun getAllEventsList(): DataSource.Factory<Int, EventList>

    /**
     * Because EVENT_LIST joins Place only for ids above 1, events at place 1 are returned with
     * placeName null.
     */
    @Query(EVENT_LIST + " WHERE Event.placeId = :placeId")
    fun getEventsByPlaceId(placeId: Int): LiveData<List<EventList>>

    /**
     * Wallet.id IS NOT NULL keeps only events that have a wallet row; the period bounds are
     * inclusive, so an event at exactly :to is listed.
     */
    @Query(EVENT_LIST + " WHERE Wallet.id IS NOT NULL AND Event.time BETWEEN :from AND :to")
    fun getEventsWithWalletByPeriod(from: Long, to: Long): LiveData<List<EventList>>

    /**
     * The trackerId test in WHERE drops events with no matching events_trackers row, so only
     * linked events are listed, once per matching row; BETWEEN includes both bounds.
     */
    @Query(EVENT_LIST + " LEFT JOIN events_trackers on events_trackers.eventId = Event.id WHERE Event.time BETWEEN :from AND :to AND events_trackers.trackerId = :trackerId")
    fun getEventsWithByTrackerIdAndPeriod(from: Long, to: Long, trackerId: Int): LiveData<List<EventList>>

    /**
     * As above, the tagId test keeps only tagged events, once per matching events_tags row.
     */
    @Query(EVENT_LIST + " LEFT JOIN events_tags on events_tags.eventId = Event.id WHERE Event.time BETWEEN :from AND :to AND events_tags.tagId = :tagId")
    fun getEventsWithByTagIdAndPeriod(from: Long, to: Long, tagId: Int): LiveData<List<EventList>>

    /**
     * Equal times are ordered by id, newest first.
     */
    @Query(EVENT_LIST + " ORDER BY Event.time DESC, Event.id DESC")
    fun getWidgetEvents(): LiveData<List<EventList>>

    /**
     * Every event, read once, in no set order.
     */
    @Query("SELECT * FROM Event")
    fun getAllList(): List<Event>

    /**
     * Ids with no row are skipped and duplicate ids yield one row; the result is not sorted into
     * listIds order.
     */
    @Query("SELECT * FROM Event WHERE id IN (:listIds)")
    fun getAllListById(listIds: List<Int>): List<Event>

    /**
     * Null when the event or its folder row is missing; unlike EVENT_LIST, no id filter applies
     * here, so folder 1 is returned too.
     */
    @Query("SELECT Folder.* FROM Folder INNER JOIN Event ON Event.folderId = Folder.id WHERE Event.id=:eventId")
    fun getFolder(eventId: Int): Folder?

    @Query("UPDATE Event SET folderId=:newId WHERE folderId=:oldId")
    fun updateFolder(oldId: Int, newId: Int)

    /**
     * Moves all listed events to folderId in one statement; ids with no row are ignored.
     */
    @Query("UPDATE Event SET folderId=:folderId WHERE id in (:listIds)")
    fun updateFolder(listIds: List<Int>, folderId: Int)

    /**
     * Reassigns every event at oldId to newId; with newId 0 those events count as having no place
     * and drop out of getAllEventsList.
     */
    @Query("UPDATE Event SET placeId=:newId WHERE placeId=:oldId")
    fun updatePlace(oldId: Int, newId: Int)

    /**
     * Sets placeId only on the listed events.
     */
    @Query("UPDATE Event SET placeId=:placeId WHERE id in (:listIds)")
    fun updatePlace(listIds: List<Int>, placeId: Int)

    /**
     * Type 2 is EventFile.AUDIO; this returns the audio files of all events.
     */
    @Query("SELECT * FROM EventFile WHERE type=2")
    fun getAudioFiles(): List<EventFile>

    /**
     * Type DESC puts audio (2) ahead of images (1); order within each type is unspecified.
     */
    @Query("SELECT * FROM EventFile WHERE eventId=:eventId ORDER BY type DESC")
    fun getFiles(eventId: Int): List<EventFile>

    /**
     * Every attachment of every event, audio first, read once.
     */
    @Query("SELECT * FROM EventFile ORDER BY type DESC")
    fun getFiles(): List<EventFile>

    /**
     * Observable form of getFiles(), re-emitting after writes to EventFile.
     */
    @Query("SELECT * FROM EventFile ORDER BY type DESC")
    fun getFilesLiveData(): LiveData<List<EventFile>>

    /**
     * Observable form of getFiles(eventId) for one event's attachments.
     */
    @Query("SELECT * FROM EventFile where eventId=:eventId ORDER BY type DESC")
    fun getFilesLiveData(eventId: Int): LiveData<List<EventFile>>

    /**
     * Same query and result as getFilesLiveData(eventId).
     */
    @Query("SELECT * FROM EventFile where eventId=:eventId ORDER BY type DESC")
    fun getEventFilesLiveData(eventId: Int): LiveData<List<EventFile>>

    /**
     * Null when no attachment has this id.
     */
    @Query("SELECT * FROM EventFile where id=:id")
    fun getEventFile(id: Int): EventFile?

    @Query("SELECT * FROM EventFile where id=:id")
    fun getEventFileLiveData(id: Int): LiveData<EventFile>

    /**
     * Returns the new row id; eventId must be set before inserting for getFiles to find the
     * attachment.
     */
    @Insert
    fun insert(item: EventFile): Long

    /**
     * Room runs the whole list in one transaction, so a failing row leaves none of the rows
     * inserted.
     */
    @Insert
    fun insertFiles(item: List<EventFile>)

    /**
     * Removes the row matching the attachment's id; this query does not touch the file named by
     * name.
     */
    @Delete
    fun delete(eventFile: EventFile)

    /**
     * Removes every attachment row of one event.
     */
    @Query("DELETE FROM EventFile where eventId=:eventId")
    fun deleteFiles(eventId: Int)


    /**
     * Returns the new Wallet row id; EVENT_LIST links the wallet to its event through
     * Wallet.eventId.
     */
    @Insert
    fun insert(wallet: Wallet): Long

    /**
     * Matched by the wallet's primary key.
     */
    @Update
    fun update(wallet: Wallet)

    /**
     * Matched by the wallet's primary key.
     */
    @Delete
    fun delete(wallet: Wallet)

    /**
     * Removes all wallet rows for the event, so EVENT_LIST then shows its income and expenses as
     * 0.
     */
    @Query("DELETE FROM Wallet where eventId=:eventId")
    fun deleteWallet(eventId: Int)

    /**
     * Stored names, which EventFile.exist resolves to paths with FileUtil.getDataPath; the list is
     * empty when the event has no attachments.
     */
    @Query("Select name from EventFile where eventId=:eventId")
    fun getFileNames(eventId: Int) : List<String>

    /**
     * Deletes by id without loading the Event; a missing id changes nothing.
     */
    @Query("DELETE FROM Event where id=:id")
    fun delete(id: Int)

    /**
     * Passing null clears the description.
     */
    @Query("UPDATE EventFile SET description=:text where id=:id")
    fun updateFileDescription(id: Int, text: String?)

    /**
     * Event times in milliseconds with their folder colours, which DrawerCalendarManager groups by
     * day; folders with color -1 are excluded.
     */
    @Query("Select Event.time AS time, Folder.color AS color from Event INNER JOIN Folder ON Folder.id = Event.folderId where Event.time between :startTime and :endTime AND Folder.color != -1 group by time, color")
    fun getEventFoldersByMonthLiveData(startTime: Long, endTime: Long): LiveData<List<EventFolder>>

    /**
     * Grouping by time and color collapses events at the same millisecond in folders of the same
     * colour into one row. For example, two events at time t in red folders and one in a blue
     * folder give two rows.
     */
    @Query("Select Event.time AS time, Folder.color AS color from Event INNER JOIN Folder ON Folder.id = Event.folderId where Event.time between :startTime and :endTime AND Folder.color != -1 group by time, color")
    fun getEventFoldersByMonth(startTime: Long, endTime: Long): List<EventFolder>

    /**
     * Type 1 is EventFile.IMAGE; this counts all of the event's images, not only those
     * getEventFilesForEventPreview returns.
     */
    @Query("SELECT COUNT(*) FROM EventFile WHERE eventId=:eventId AND type=1")
    fun getEventFilesCountForEventPreview(eventId: Int): Int

    /**
     * Newest images first by id, at most count rows. For example, with seven images and count 3 it
     * returns the three highest ids, and the count query still reports all seven.
     */
    @Query("SELECT * FROM EventFile WHERE eventId=:eventId AND type=1 ORDER BY id DESC LIMIT :count")
    fun getEventFilesForEventPreview(eventId: Int, count: Int): List<EventFile>

    /**
     * isNotification (pinned) is used as a boolean, so any nonzero value counts as pinned.
     */
    @Query("SELECT Event.* FROM Event INNER JOIN Folder ON Folder.id = Event.folderId WHERE Event.isNotification")
    fun getPinnedEvents(): List<Event>

    /**
     * Ids of all events in no set order, re-emitted after writes to Event.
     */
    @Query("SELECT Id FROM Event")
    fun getAllIdList(): LiveData<List<Int>>

    /**
     * SQLite table names are case-insensitive, so EVENT reads the Event table; the Flow emits the
     * full table after each change.
     */
    @Query("SELECT * FROM EVENT")
    fun getTestEvents(): Flow<List<Event>>

    /**
     * EVENT_LIST ends with a join and no WHERE, so queries append further JOINs, WHERE or ORDER BY
     * to it. Its LEFT JOINs keep every event, but folder and place ids of 1 or less match nothing:
     * an event in folder 1 still appears, with folderName and folderColor null. IFNULL turns a
     * missing title or text into an empty string and a missing wallet into 0 income and 0
     * expenses. The subqueries count images (type 1), audio (type 2) and tags per event.
     */
    companion object {
        /**
         * The columns of EventList, as the events list reads them: folder and place names, file
         * and tag counts, and the wallet.
         */
        const val EVENT_LIST = "SELECT Event.id, IFNULL(Event.title, '') title, IFNULL(Event.text, '') text, Event.time, " +
                "Event.moodId, Event.isReminder, Event.isNotification, Folder.name as folderName, " +
                "Folder.color as folderColor, Place.name as placeName, weatherId, weatherTemp, " +
                "(SELECT COUNT(id) FROM EventFile WHERE EventFile.eventId = Event.id AND EventFile.type = 1) picturesCount, " +
                "(SELECT COUNT(id) FROM EventFile WHERE EventFile.eventId = Event.id AND EventFile.type = 2) audiosCount, " +
                "(SELECT COUNT(id) FROM events_tags WHERE events_tags.eventId = Event.id) tagsCount, " +
                "IFNULL(Wallet.income, 0) income, IFNULL(Wallet.expenses, 0) expenses " +
                "FROM Event " +
                "LEFT JOIN Folder ON Event.folderId = Folder.id AND Folder.id > 1 " +
                "LEFT JOIN Place On Event.placeId = Place.id AND Place.id > 1 " +
                "LEFT JOIN Wallet On Event.id = Wallet.eventId"
    }
}

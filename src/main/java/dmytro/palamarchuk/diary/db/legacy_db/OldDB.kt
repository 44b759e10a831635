/*
 * Copies the contents of a legacy SQLite diary database, read through SQLiteOpenHelper, into the
 * Room database reached by AppDb.copyDb. merge drives the work. It loads every event with
 * getEvents, inserts each one, and re-points its tag links, files, wallet and tracker links to the
 * new event id. It then inserts folders, tags, places and trackers and rewrites the legacy ids
 * still held by the copied rows. Each private reader opens readableDatabase, walks a cursor from
 * first row to after-last, closes it, and calls the short query extension at the bottom.
 */
package dmytro.palamarchuk.diary.db.legacy_db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import dmytro.palamarchuk.diary.common.managers.WeatherHelper
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.db.event.Wallet
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tag.Tag
import dmytro.palamarchuk.diary.db.tag.TagToEvent
import dmytro.palamarchuk.diary.db.tracker.Tracker
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent

/**
 * Declared schema version is 3. onCreate creates no tables, so reads only succeed against a file
 * that already holds the legacy tables.
 */
class OldDB(context: Context?, dbName: String): SQLiteOpenHelper(context, dbName, null, 3) {

    companion object {
        const val DATABASE_NAME = "DBMyNotebook"
        const val DATABASE_NAME_COPY = "DBMyNotebookCopy"
    }

    override fun onCreate(db: SQLiteDatabase) {

    }

    /**
     * Only a file at version 2 is migrated: it gains the time_create, weather and describe columns
     * and the two tracker tables. For any other old version the method does nothing.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion == 2) {
            db.execSQL("DROP TABLE IF EXISTS table_list")
            db.execSQL("ALTER TABLE table_event ADD COLUMN time_create int8")
            db.execSQL("ALTER TABLE table_event ADD COLUMN weather text")
            db.execSQL("ALTER TABLE table_event ADD COLUMN describe text")
            db.execSQL("CREATE TABLE table_tracker (id INTEGER PRIMARY KEY AUTOINCREMENT, icon text, name text, unit text)")
            db.execSQL("CREATE TABLE table_trackers_to_events (id INTEGER PRIMARY KEY AUTOINCREMENT, id_tracker int, id_event int, id_value real)")

        }
    }

    /**
     * Returns the events together with a map from legacy event id to wallet id. A wallet id of 0
     * means no wallet and is left out of the map, so merge's lookup returns null for that event.
     */
    private fun getEvents(): Pair<List<Event>, HashMap<Int, Int>> {
        val result = ArrayList<Event>()
        val walletIds = HashMap<Int, Int>()
        val db = this.readableDatabase

        val projection = arrayOf("id_event", "title", "time", "text", "folder", "alarm", "notif", "place",
            "time_create", "time_change", "weather", "wallet")
        val cursor = db.query("table_event", projection)

        // On an empty result moveToFirst leaves isAfterLast true, so the loop is skipped and empty
        // results are returned. Every reader here relies on this.
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val event = Event()
            event.id = cursor.getInt(0)
            event.title = cursor.getString(1)
            event.time = cursor.getLong(2)
            event.text = cursor.getString(3)
            event.folderId = cursor.getInt(4)
            // Only a stored 1 counts as true, so 0, 2 or a NULL read as 0 all give false.
            event.isReminder = (cursor.getInt(5) == 1)
            event.isNotification = (cursor.getInt(6) == 1)
            event.placeId = cursor.getInt(7)
            event.timeCreate = cursor.getLong(8)
            event.timeChange = cursor.getLong(9)
            // When the weather text can't be turned into a value, the event keeps its default
            // weatherId and weatherTemp.
            WeatherHelper.getWeatherOldDb(cursor.getString(10))?.let {
                event.weatherId = it.id
                event.weatherTemp = it.temp
            }
            result.add(event)

            val walletId = cursor.getInt(11)
            if (walletId != 0) {
                walletIds[event.id] = walletId
            }

            cursor.moveToNext()
        }
        cursor.close()
        return Pair(result, walletIds)
    }

    /**
     * Derives type and file name from the stored name. "clip.mp4" stays as is with type 2. "img_5"
     * becomes "img_5.jpeg" with type 1. "a.jpeg" stays as is with type 1.
     */
    private fun getFiles(eventId: Int): ArrayList<EventFile> {
        val files = ArrayList<EventFile>()
        val db = this.readableDatabase
        val selection = "id_event = ${eventId}"

        val projection = arrayOf("name")
        val cursor = db.query("table_images", projection, selection)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val name = cursor.getString(0)
            val type = if (name.contains(".mp4")) 2 else 1
            val fullName = if (name.contains(".mp4") || name.contains(".jpeg")) name else "$name.jpeg"

            files.add(EventFile(name = fullName, type = type))
            cursor.moveToNext()
        }
        cursor.close()
        return files
    }

    /**
     * Each row maps positionally to Folder(id, name, color).
     */
    private fun getFolders(): ArrayList<Folder> {
        val folders = ArrayList<Folder>()
        val db = this.readableDatabase

        val projection = arrayOf("id_folder", "name", "color")
        val cursor = db.query("table_folder", projection)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            folders.add(Folder(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)))
            cursor.moveToNext()
        }
        cursor.close()
        return folders
    }

    /**
     * The place id is read from this table's id_event column, which is the id that merge later
     * rewrites in events.
     */
    private fun getPlaces(): ArrayList<Place> {
        val places = ArrayList<Place>()
        val db = this.readableDatabase

        val projection = arrayOf("id_event", "name", "latitude", "longitude")
        val cursor = db.query("table_place", projection)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            places.add(Place(cursor.getInt(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3)))
            cursor.moveToNext()
        }
        cursor.close()
        return places
    }

    private fun getTags(): ArrayList<Tag> {
        val tags = ArrayList<Tag>()
        val db = this.readableDatabase

        val projection = arrayOf("id", "name")
        val cursor = db.query("table_tags", projection)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            tags.add(Tag(cursor.getInt(0), cursor.getString(1)))
            cursor.moveToNext()
        }
        cursor.close()
        return tags
    }

    /**
     * Links to tag id 1 are excluded, so they are never copied to the new database.
     */
    private fun getTagsToEvent(eventId: Int): ArrayList<TagToEvent> {
        val events = ArrayList<TagToEvent>()
        val db = this.readableDatabase
        val selection = "id_event = ${eventId} AND id_tag != 1"

        val projection = arrayOf("id_tag")
        val cursor = db.query("table_tag_events", projection, selection)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            events.add(TagToEvent(tagId = cursor.getInt(0)))
            cursor.moveToNext()
        }
        cursor.close()
        return events
    }

    /**
     * Tracker takes name before icon, so columns are read as 0, 2, 1, 3, not in projection order.
     */
    private fun getTrackers(): ArrayList<Tracker> {
        val trackers = ArrayList<Tracker>()
        val db = this.readableDatabase

        val projection = arrayOf("id", "icon", "name", "unit")
        val cursor = db.query("table_tracker", projection)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            trackers.add(Tracker(cursor.getInt(0), cursor.getString(2), cursor.getString(1), cursor.getString(3)))
            cursor.moveToNext()
        }
        cursor.close()
        return trackers
    }

    /**
     * Each link keeps the legacy tracker id and its value read as a float. merge sets the event id
     * and later rewrites the tracker id.
     */
    private fun getTrackersToEvent(eventId: Int): ArrayList<TrackerToEvent> {
        val events = ArrayList<TrackerToEvent>()
        val db = this.readableDatabase
        val selection = "id_event = ${eventId}"

        val projection = arrayOf("id_tracker", "id_value")
        val cursor = db.query("table_trackers_to_events", projection, selection)
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            events.add(TrackerToEvent(trackerId = cursor.getInt(0), value = cursor.getFloat(1)))
            cursor.moveToNext()
        }
        cursor.close()
        return events
    }

    /**
     * Returns null when no wallet row matches; if several match, only the first is used.
     */
    private fun getWallet(walletId: Int): Wallet? {
        var wallet: Wallet? = null
        val db = this.readableDatabase
        val selection = "id_wallet = ${walletId}"

        val projection = arrayOf("income", "expenses")

        val cursor = db.query("table_wallet", projection, selection)
        cursor.moveToFirst()
        if (!cursor.isAfterLast) {
            wallet = Wallet()
            wallet.income = cursor.getFloat(0)
            wallet.expenses = cursor.getFloat(1)
        }
        cursor.close()
        return wallet
    }

    /**
     * Must run after the Room database behind AppDb.copyDb is available. It copies rows once per
     * call, so calling it twice inserts everything twice.
     */
    fun merge() {
        val eventsAndWallets = getEvents()
        val events = eventsAndWallets.first
        val eventsWallets = eventsAndWallets.second

        val db = AppDb.copyDb

        for (event in events) {
            // A missing creation time (0) falls back to the last change time.
            if (event.timeCreate == 0L) {
                event.timeCreate = event.timeChange
            }
            // The legacy id is kept because the child tables and the wallet map are keyed by it.
            // id is then cleared before insert, and the returned row id is used as the new event
            // id.
            val oldEventId = event.id
            event.id = 0
            val eventId = db.eventDao().insert(event).toInt()

            // These links get the new event id but still carry legacy tag ids until the tag loop
            // below rewrites them.
            val newTagsToEvents = getTagsToEvent(oldEventId).apply {
                forEach { it.eventId = eventId }
            }
            db.tagDao().insert(newTagsToEvents)

            val newEventFiles = getFiles(oldEventId).apply {
                forEach {
                    it.eventId = eventId
                    // Only video files (type 2) get a duration, measured from the file under the
                    // app's data path.
                    if (it.type == 2) {
                        it.duration = FileUtil.getAudioDuration(FileUtil.getDataPath(it.name))
                    }
                }
            }
            db.eventDao().insertFiles(newEventFiles)

            // A wallet is copied only if the event had a nonzero wallet id and a matching wallet
            // row exists.
            eventsWallets[oldEventId]?.let { walletId ->
                getWallet(walletId)?.let { wallet ->
                    wallet.eventId = eventId
                    db.eventDao().insert(wallet)
                }
            }

            val newTrackersToEvent = getTrackersToEvent(oldEventId).apply {
                forEach {
                    LogUtil.log("TRACKER_DEBUG: 1) event $oldEventId -> $eventId: add trackerToEvent: ${it.value} - oldId: ${it.trackerId}")
                    it.eventId = eventId
                }
            }
            db.trackerDao().insert(newTrackersToEvent)
        }

        // Events, tag links and tracker links were copied above with the legacy folder, place, tag
        // and tracker ids. Each loop here inserts the row to get its new id and then rewrites
        // those references from old to the negated new id, and finally from that to the new id,
        // so no rewrite catches a reference already moved by another. That is why these loops
        // must run after the event loop.
        getFolders().map {
            val oldId = it.id
            it.id = 0
            val folderId = db.folderDao().insert(it).toInt()
            // Example: legacy folders 1 and 2 receive new ids 2 and 1. Direct rewrites 1→2 then
            // 2→1 would send both groups to 1. Instead 1→-2 and 2→-1, then -2→2 and -1→1, which
            // keeps them apart.
            db.eventDao().updateFolder(oldId, -folderId)
            // The new id is collected so the second pass can turn each negated reference back into
            // a positive one.
            folderId
        }.forEach { db.eventDao().updateFolder(-it, it) }

        getTags().map {
            val oldTag = it.id
            it.id = 0
            val tagId = db.tagDao().insert(it).toInt()
            // Uses the same old→negated, negated→new pair of updates as the folders.
            db.tagDao().updateTagsId(oldTag, -tagId)
            tagId
        }.forEach { db.tagDao().updateTagsId(-it, it) }

        getPlaces().map {
            val oldId = it.id
            it.id = 0
            val placeId = db.placeDao().insert(it).toInt()
            db.eventDao().updatePlace(oldId, -placeId)
            placeId
        }.forEach { db.eventDao().updatePlace(-it, it) }

        getTrackers().map {
            val oldId = it.id
            it.id = 0
            val trackerId = db.trackerDao().insert(it).toInt()
            LogUtil.log("TRACKER_DEBUG: 2) update: ${it.name}, ${it.icon}, ${it.unit}, ${oldId} -> ${trackerId}")
            // A null icon is passed as an empty string. The second pass sends the same name, icon
            // and unit again along with the final id.
            db.trackerDao().updateTrackersValues(oldId, -trackerId, it.name, it.icon ?: "", it.unit)
            Pair(trackerId, it)
        }.forEach { (trackerId, tracker) ->
            db.trackerDao().updateTrackersValues(-trackerId, trackerId, tracker.name, tracker.icon ?: "", tracker.unit)
        }
    }

}

/**
 * Shorthand for the seven-argument query with no selection args, grouping, having or ordering. A
 * null selection returns every row.
 */
fun SQLiteDatabase.query(tableName: String, columns: Array<String>, selection: String? = null): Cursor {
    return this.query(tableName, columns, selection, null, null, null, null)
}

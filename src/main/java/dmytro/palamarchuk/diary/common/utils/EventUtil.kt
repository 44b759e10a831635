/*
 * Builds the raw SQL that selects event ids for the event list, and removes events together with
 * their files, tags, wallet and tracker links. The query depends on shared SortManager state: an
 * info filter wins over a search, which wins over the sort options. Deleting one file can cascade
 * into deleting the event if that leaves it empty.
 */
package dmytro.palamarchuk.diary.common.utils

import android.text.TextUtils
import androidx.sqlite.db.SimpleSQLiteQuery
import dmytro.palamarchuk.diary.common.managers.InfoType
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.ui.main.events.SortParameters
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object EventUtil {

    /**
     * The event is deleted only when it has no title or text, no files, no wallet entry and no
     * trackers. Tags alone do not keep it; they are removed before the event row.
     */
    private fun checkEventAndDelete(id: Int) {
        val db = AppDb.db

        val eventAll = db.eventDao().getEvent(id)
        if (!TextUtils.isEmpty(eventAll.text) || !TextUtils.isEmpty(eventAll.title)) {
            return
        }

        if (db.eventDao().getFiles(id).isNotEmpty()) {
            return
        }

        if (db.eventDao().getWallet(id) != null)
            return


        if (db.trackerDao().getTrackersByEventId(id).isNotEmpty()) {
            return
        }

        if (db.trackerDao().getTrackersByEventId(id).isNotEmpty()) {
            return
        }

        db.tagDao().deleteTags(id)

        db.eventDao().delete(id)
    }

    /**
     * The query is rebuilt from current SortManager values on each read. JOIN and WHERE fragments
     * are appended after FROM Event.
     */
    val querySortedId: SimpleSQLiteQuery get() {
        val infoData = SortManager.manager.infoData
        val sortOptions = SortManager.manager.optionsData.value

        var query = ""
        val search = SortManager.manager.searchRequest.value

        if (infoData != null) {
            query += when (infoData.type) {
                InfoType.EVENT -> {
                    "WHERE Event.id = ${infoData.id} "
                }
                InfoType.PLACE -> {
                    "WHERE Event.placeId = ${infoData.id} "
                }
                // Besides the join, these filters keep only times in the half-open range
                // [startTime, endTime).
                InfoType.WALLET -> {
                    "INNER JOIN Wallet On Event.id = Wallet.eventId " +
                            "WHERE Event.time >= ${infoData.startTime} " +
                            "AND Event.time < ${infoData.endTime} "
                }
                InfoType.TRACKER -> {
                    "INNER JOIN events_trackers On Event.id = events_trackers.eventId " +
                            "AND events_trackers.trackerId = ${infoData.id} " +
                            "WHERE Event.time >= ${infoData.startTime} " +
                            "AND Event.time < ${infoData.endTime} "
                }
                InfoType.TAG -> {
                    "INNER JOIN events_tags On Event.id = events_tags.eventId " +
                            "AND events_tags.tagId = ${infoData.id} " +
                            "WHERE Event.time >= ${infoData.startTime} " +
                            "AND Event.time < ${infoData.endTime} "
                }
                else -> ""
            }
        } else if (search != null) {
            // An empty search adds no filter. Single quotes are doubled so the term stays inside
            // the SQL string literal.
            if (search.isNotEmpty()) {
                val request = search.replace("'", "''")
                query += "WHERE Event.title LIKE '%$request%' OR Event.text LIKE '%$request%' "
            }
        } else {

            if (sortOptions?.tracker != null) {
                val trackerId = sortOptions.tracker!!.id
                // Tracker id 1 selects events with no tracker at all, through a NOT IN subquery,
                // instead of events linked to that tracker.
                if (trackerId == 1) {
                    query += "INNER JOIN (SELECT id AS noTrackersId FROM Event WHERE id NOT IN (SELECT eventId FROM events_trackers)) " +
                            "ON Event.id = noTrackersId "
                } else {
                    query += "INNER JOIN events_trackers On Event.id = events_trackers.eventId " +
                            "AND events_trackers.trackerId = $trackerId "
                }
            }

            val tags = SortManager.manager.tagsData.value
            if (!tags.isNullOrEmpty()) {
                // Tag id 1 means events without tags. Once it is seen, the IN list is dropped and
                // other selected tags are ignored. Otherwise ids are joined with commas, so tags 3
                // and 7 give (3,7).
                var wheres: StringBuilder? = StringBuilder("(")
                var index = 0
                for (tag in tags) {
                    if (tag.id == 1) {
                        wheres = null
                        query += "INNER JOIN (SELECT id AS noTagsId FROM Event WHERE id NOT IN (SELECT eventId FROM events_tags)) " +
                                "ON Event.id = noTagsId "
                        break
                    } else if (index++ == 0)
                        wheres?.append(tag.id)
                    else wheres?.append(",")?.append(tag.id)
                }
                if (wheres != null) {
                    wheres?.append(")")
                    query += "INNER JOIN events_tags On Event.id = events_tags.eventId " +
                            "AND events_tags.tagId IN $wheres "
                }
            }

            // Records whether WHERE has already been written, so later conditions use AND.
            var flag = false

            sortOptions?.folder?.let {
                val folderId = it.id
                query += "WHERE Event.folderId = $folderId "
                flag = true
            }

            sortOptions?.place?.let {
                val placeId = it.id
                if (flag)
                    query += "AND Event.placeId = $placeId "
                else
                    query += "WHERE Event.placeId = $placeId "
                flag = true
            }

            if (sortOptions?.date != null) {
                if (flag)
                    query += "AND Event.time >= ${sortOptions.startTime} " +
                            "AND Event.time < ${sortOptions.endTime} "
                else
                    query += "WHERE Event.time >= ${sortOptions.startTime} " +
                            "AND Event.time < ${sortOptions.endTime} "
            }
        }

        // Joins can yield one row per tag or tracker, so grouping keeps each event id once, newest
        // first.
        query += "GROUP BY Event.id ORDER BY time DESC"

        return SimpleSQLiteQuery("SELECT Event.id FROM Event $query")
    }

    fun buildList(sortParameters: SortParameters) {
    }

    /**
     * Removes the file row and the file on disk and regenerates the event's image previews. It
     * then deletes the event if this left it empty.
     */
    suspend fun delete(file: EventFile) {
        AppDb.db.eventDao().delete(file)
        FileUtil.deleteFile(file.name)
        FileUtil.generateImagesPreview(file.eventId)

        checkEventAndDelete(file.eventId)
    }

    /**
     * Fills in missing audio durations in the background by reading each file from the data path.
     * Files that already have a duration are skipped.
     */
    fun calcAudioDuration() {
        GlobalScope.launch {
            AppDb.db.eventDao().getAudioFiles().forEach {
                if (it.duration == null) {
                    val duration = FileUtil.getAudioDuration(FileUtil.getDataPath(it.name))
                    AppDb.db.eventDao().updateDuration(it.id, duration)
                }
            }
        }
    }

    /**
     * An id of 0 is ignored. Removes tags, files on disk and previews, then the file, wallet and
     * tracker rows, and finally the event row.
     */
    suspend fun delete(eventId: Int, mediaFileIgnoreDeletion: Set<String>? = null) {
        if (eventId != 0) {
            val db = AppDb.db

            db.tagDao().deleteTags(eventId)

            for (file in db.eventDao().getFiles(eventId)) {
                val fileName = file.name
                if (mediaFileIgnoreDeletion == null ||
                        !mediaFileIgnoreDeletion.contains(fileName)) {
                    // Files listed in the ignore set are kept on disk
                    FileUtil.deleteFile(fileName)
                }
            }

            FileUtil.deleteImagesPreview(eventId)
            // File rows are deleted only after the loop, which reads them to find the names on
            // disk.
            db.eventDao().deleteFiles(eventId)
            db.eventDao().deleteWallet(eventId)
            db.trackerDao().deleteTrackers(eventId)
            db.eventDao().delete(eventId)
        }
    }
}

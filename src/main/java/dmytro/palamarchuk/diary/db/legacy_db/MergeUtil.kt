/*
 * Merges the second Room database (AppDb.copyDb) into the main one (AppDb.db), then deletes the
 * copy's files. merge first pairs each copy folder, tag, place and tracker with a matching main
 * row, inserting it when none exists. Each pairing is stored as copy id to main id in a
 * SparseIntArray. It then copies the events, with their wallet, tag links, files and tracker rows,
 * and rewrites their foreign keys through those maps.
 */
package dmytro.palamarchuk.diary.db.legacy_db

import android.util.SparseIntArray
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.utils.EventUtil
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.ImageSizeUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.db.AppDb

object MergeUtil {

    /**
     * Removes the copy database file and its SQLite -shm and -wal companion files; each
     * File.delete result, false when nothing was removed, is logged.
     */
    fun deleteCopyDb() {
        var file = App.app.getDatabasePath("database_copy")
        LogUtil.log("merge delete copy ${file.delete()}")

        file = App.app.getDatabasePath("database_copy-shm")
        LogUtil.log("merge delete copy ${file.delete()}")

        file = App.app.getDatabasePath("database_copy-wal")
        LogUtil.log("merge delete copy ${file.delete()}")
    }


    suspend fun merge() {
        val db = AppDb.db
        val copyDb = AppDb.copyDb

        // Maps a copy folder id to a main folder id; for example, copy folder 5 named Work that
        // matches main folder 9 stores 5 to 9. Folder 1 is excluded by getListWithoutFirst.
        val folderHashMapCopyId2DbId = SparseIntArray()
        copyDb.folderDao().getListWithoutFirst().forEach {
            val folder = db.folderDao().find(it.name)
            if (folder != null)
                folderHashMapCopyId2DbId.put(it.id, folder.id)
            else {
                val oldId = it.id
                it.id = 0
                val newId = db.folderDao().insert(it).toInt()
                folderHashMapCopyId2DbId.put(oldId, newId)
            }
        }

        // Tags, places and trackers follow the same find-or-insert pattern; places match on name
        // plus latitude and longitude.
        val tagHashMapCopyId2DbId = SparseIntArray()
        copyDb.tagDao().getListWithoutFirst().forEach {
            val tag = db.tagDao().find(it.name)
            if (tag != null)
                tagHashMapCopyId2DbId.put(it.id, tag.id)
            else {
                val oldId = it.id
                it.id = 0
                val newId = db.tagDao().insert(it).toInt()
                tagHashMapCopyId2DbId.put(oldId, newId)
            }
        }

        val placeHashMapCopyId2DbId = SparseIntArray()
        copyDb.placeDao().getListWithoutFirst().forEach {
            val place = db.placeDao().find(it.name, it.latitude, it.longitude)
            if (place != null)
                placeHashMapCopyId2DbId.put(it.id, place.id)
            else {
                val oldId = it.id
                it.id = 0
                val newId = db.placeDao().insert(it).toInt()
                placeHashMapCopyId2DbId.put(oldId, newId)
            }
        }

        val trackerHashMapCopyId2DbId = SparseIntArray()
        copyDb.trackerDao().getListWithoutFirst().forEach {
            val tracker = db.trackerDao().find(it.name)
            if (tracker != null)
                trackerHashMapCopyId2DbId.put(it.id, tracker.id)
            else {
                val oldId = it.id
                it.id = 0
                val newId = db.trackerDao().insert(it).toInt()
                trackerHashMapCopyId2DbId.put(oldId, newId)
            }
        }


        // Events are matched across databases by timeCreate. An existing event is replaced only
        // when the copy's timeChange is later; otherwise the copy event is skipped.
        copyDb.eventDao().getAllList().forEach { event ->
            val existingEvent = db.eventDao().getByCreateTime(event.timeCreate)
            if (existingEvent != null) {
                if (existingEvent.timeChange < event.timeChange) {
                    val existingEventId = existingEvent.id
                    val files:HashSet<String> = HashSet(copyDb.eventDao().getFileNames(event.id))
                    // удаляю существующее событие и его файлы по id
                    EventUtil.delete(existingEventId, files)

                } else return@forEach
            }
            // поправляю отношение таблиц разных баз
            if (event.folderId > 1) {
                // Ids 0 and 1 stay as they are because folder 1 never enters the map; other ids
                // are translated, so 5 becomes 9.
                event.folderId = folderHashMapCopyId2DbId.get(event.folderId)
            }
            if (event.placeId > 1) {
                event.placeId = placeHashMapCopyId2DbId.get(event.placeId)
            }
            // первичный ключ евента из второй базы
            val eventId = event.getIdAndClear()
            // eventId keeps the copy's key for reading child rows, and newEventId is the key they
            // are written under in the main db.
            val newEventId = db.eventDao().insert(event).toInt()

            copyDb.eventDao().getWallet(eventId)?.let { wallet ->
                wallet.eventId = newEventId
                wallet.id = 0
                db.eventDao().insert(wallet)
            }

            copyDb.tagDao().getTagsToEventByEventId(eventId).forEach {
                it.eventId = newEventId
                // Tag links point to the main tag id through the tag map.
                it.tagId = tagHashMapCopyId2DbId.get(it.tagId)
                it.id = 0
                db.tagDao().insert(it)
            }

            copyDb.eventDao().getFiles(eventId).forEach { file ->
                file.eventId = newEventId
                file.id = 0
                db.eventDao().insert(file)
                // если это изображение, то загружаю его и пытаюсь сделать для него preview
                if (file.type == 1) {
                    // Only type 1 files get a preview here, and only when the image loads; a null
                    // result skips it.
                    FileUtil.getImageByName(file.name)?.let {
                        FileUtil.savePreviewBitmap(it, file.name, ImageSizeUtil.previewSize)
                    }
                }
            }

            copyDb.trackerDao().getTrackersByEventId(eventId).forEach {
                it.eventId = newEventId
                it.trackerId = trackerHashMapCopyId2DbId.get(it.trackerId)
                it.id = 0
                db.trackerDao().insert(it)
            }
            // генерация preview для изображений события
            FileUtil.generateImagesPreview(newEventId)
        }

        // Runs only after every event is processed, so an exception before this point leaves the
        // copy files in place.
        deleteCopyDb()
        LogUtil.log("DownloadCopyWorker: merge end")
    }
}

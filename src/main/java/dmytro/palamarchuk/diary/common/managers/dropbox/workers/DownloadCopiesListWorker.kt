/*
 * Rebuilds the local table of Dropbox backup copies from the root listing of the Dropbox client,
 * as a one-off background work request. Each root entry whose name contains "copy" is listed to
 * total its file sizes and count, and a timestamp is parsed from its name. The result is inserted
 * or updated as a DropBoxCopy row, and stored paths that were not matched are deleted afterwards.
 * SYNC progress is posted after each copy is processed. After the loop, whether or not an
 * exception occurred, the last update time is set, the status returns to CONNECTED and
 * DbxSyncReceiver is started on the main thread.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters
import com.dropbox.core.v2.files.FileMetadata
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.dropbox.DropBoxManager
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatus
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.receivers.DbxSyncReceiver
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.dropbox.DropBoxCopy
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class DownloadCopiesListWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        /**
         * Enqueues a single run with no constraints on the app-wide WorkManager.
         */
        fun start() {
            val request: WorkRequest = OneTimeWorkRequestBuilder<DownloadCopiesListWorker>()
                .build()
            WorkManager.getInstance(App.app).enqueue(request)
        }
    }

    override suspend fun doWork(): Result = coroutineScope {
        var success = true
        try {
            val files = App.app.getString(R.string.files)
            // A missing client ends the work at once with failure, which skips the status reset
            // and receiver start at the end.
            val dbxClient = DropBoxManager.manager.dbxClient ?: return@coroutineScope Result.failure()
            val dropBoxCopyDao = AppDb.db.dropBoxCopyDao()
            // Each path matched below is removed from this set, so whatever remains afterwards is
            // a stored row with no matching remote folder.
            val copyList = HashSet(dropBoxCopyDao.getAllPaths())
            val result = dbxClient.files().listFolder("")
            // The extra one keeps progress below 100 percent: with 4 entries all processed, the
            // last update reports 4/5 = 80.
            val countOfFiles = result.entries.size + 1
            var progress = 0
            LogUtil.log("DownloadCopiesListWorker: start")
            for (metadata in result.entries) {
                val metadataName = metadata.name
                val metadataPathDisplay = metadata.pathDisplay
                LogUtil.log("DownloadCopiesListWorker: path: $metadataPathDisplay")

                if (!metadataName.contains("copy")) {
                    LogUtil.log("DownloadCopiesListWorker: path: name not contains copy")
                    continue
                }
                // Copies already stored are re-read only when they are sync folders
                val isNeedUpdate = copyList.remove(metadataPathDisplay)
                // Removing the path also keeps a skipped copy out of the deletion below, while
                // paths not stored yet always fall through to be read and inserted.
                if (isNeedUpdate && !metadataPathDisplay.contains("sync")) {
                    LogUtil.log("DownloadCopiesListWorker: path: continue")
                    continue
                }
                LogUtil.log("-name $metadataName")
                var filesSize: Long = 0
                var filesCount = 0
                val resultList = dbxClient.files().listFolder(metadataPathDisplay)
                // Only direct file entries count, and subfolders add nothing; sizes include
                // database files, but the count leaves out names containing "database" or
                // "DBMyNotebook".
                resultList.entries.forEach { folder ->
                    if (folder is FileMetadata) {
                        filesSize += folder.size
                        if (!folder.name.contains("database") && !folder.name.contains("DBMyNotebook")) {
                            filesCount++
                        }
                    }
                }
                // A sync folder is read as milliseconds after its last underscore, so "a_sync_123"
                // gives 123; other copies drop "copy" from the name, so "copy123" gives 123. A
                // part that is not a number throws and fails the whole run.
                val date = if (metadataName.contains("sync")) {
                    val datePathList = metadataName.split("_")
                    Date(datePathList[datePathList.size - 1].toLong())
                } else {
                    Date(metadataName.replace("copy", "").toLong())
                }
                val time = date.time
                val size = StringUtil.readableFileSize(filesSize)
                val filesInfo = if (filesCount > 0) "$files: $filesCount" else ""
                // Id 0 is used for an insert, and an update replaces it with the stored id for the
                // same path.
                val dropBoxCopy = DropBoxCopy(0, time, metadataPathDisplay, size, filesInfo)
                if (isNeedUpdate) {
                    dropBoxCopy.id = dropBoxCopyDao.getIdByPath(metadataPathDisplay)
                    LogUtil.log("DownloadCopiesListWorker: path: update")
                    dropBoxCopyDao.update(dropBoxCopy)
                } else {
                    LogUtil.log("DownloadCopiesListWorker: path: insert")
                    dropBoxCopyDao.insert(dropBoxCopy)
                }

                update(countOfFiles, ++progress)
            }

            LogUtil.log("DownloadCopiesListWorker: path: delete ${copyList.size}")
            if (copyList.isNotEmpty()) {
                dropBoxCopyDao.deleteByPaths(copyList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            success = false
        }

        DropBoxManager.manager.lastTimeUpdate = Date().time
        DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.CONNECTED))

        withContext(Dispatchers.Main) {
            DbxSyncReceiver.start()
        }

        if (success)
            Result.success()
        else
            Result.failure()
    }

    private suspend fun update(countOfFiles: Int, progress: Int) {
        // For example, progress 2 with countOfFiles 5 gives 40, which is truncated to an Int when
        // posted.
        val percentageProgress = progress.toFloat() / countOfFiles * 100
        DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.SYNC, percentageProgress.toInt()))
    }
}

/*
 * Downloads every entry of one remote Dropbox folder into local files as background work, then
 * merges the downloaded database copies into the app's data. start enqueues a one-off request
 * carrying the folder path, and doWork reads it back and clears earlier copies through
 * MergeUtil.deleteCopyDb. Each entry is then downloaded while update pushes a foreground
 * notification and a percentage to DropBoxManager's status, and the legacy and current merges run
 * last. Unless the folder key or client is missing, status is posted back to CONNECTED before
 * returning.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dropbox.core.v2.files.Metadata
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.managers.dropbox.DropBoxManager
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatus
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.db.legacy_db.MergeUtil
import dmytro.palamarchuk.diary.db.legacy_db.OldDB
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.coroutineScope

class DownloadCopyWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        /**
         * start writes the same key as a literal, so changing this value alone makes doWork fail
         * at once.
         */
        private const val FOLDER_NAME = "folder"

        fun start(folder: String) {
            val data = Data.Builder().putString("folder", folder).build()
            val request = OneTimeWorkRequestBuilder<DownloadCopyWorker>()
                .setInputData(data).build()
            WorkManager.getInstance(App.app).enqueue(request)
        }
    }

    override suspend fun doWork() = coroutineScope {
        // A missing folder key or absent Dropbox client fails the work without touching status or
        // notifications.
        val folder = inputData.getString(FOLDER_NAME) ?: return@coroutineScope Result.failure()
        val dbxClient = DropBoxManager.manager.dbxClient ?: return@coroutineScope Result.failure()

        // Reports 0 percent and enters the foreground before the file count is known.
        update(1, 0)
        MergeUtil.deleteCopyDb()

        try {
            val files = dbxClient.files().listFolder(folder).entries
            // One extra step is reserved beyond the files, so downloads alone never reach 100
            // percent; 4 files give total 5, and the last download reports 4/5, which is 80.
            val total = files.size + 1
            LogUtil.log("DownloadCopyWorker: files count: ${files.size}")

            var f = 0
            var failed = 0
            files.forEach { metadata ->
                if (metadata is Metadata) {
                    val fileName = metadata.name
                    LogUtil.log("DownloadCopyWorker: download file: remote path: ${metadata.pathDisplay}")
                    try {
                        // A name of exactly "DBMyNotebook" goes to the legacy copy database, names
                        // without "database" go to the data path, and a name such as
                        // "database-wal" is saved as "database_copy-wal" among the databases.
                        val localFile = if (fileName == "DBMyNotebook") {
                            App.app.getDatabasePath("DBMyNotebookCopy")
                        } else if (!fileName.contains("database")) {
                            File(FileUtil.getDataPath(fileName))
                        } else {
                            App.app.getDatabasePath("database_copy${fileName.replace("database", "")}")
                        }

                        LogUtil.log("DownloadCopyWorker: download file: parent path: ${localFile.path}")
                        FileOutputStream(localFile).use { outputStream ->
                            dbxClient.files()
                                    .download(metadata.pathDisplay)
                                    .download(outputStream)
                        }

                        LogUtil.log("DownloadCopyWorker: download file $fileName: done")
                        // f counts only successful downloads; a failing file increments failed and
                        // leaves the progress unchanged.
                        update(total, ++f)
                    } catch (ex: Exception) {
                        LogUtil.log("DownloadCopyWorker: download file $fileName: error: ${ex.message}")
                        ex.printStackTrace()
                        failed++
                    }
                }
            }

            // Per-file failures only choose which notification appears; the merge below still
            // runs.
            if (failed > 0) {
                NotifManager.manager.showDropBoxFailedMsg(DbxStatusType.DOWNLOADING, failed, folder)
            } else {
                // If the folder is shorter than 13 characters or its tail is not numeric, the
                // exception is swallowed and no success notification is shown.
                try {
                    // The folder name ends with a 13-digit timestamp
                    val time = folder.substring(folder.length - 13, folder.length).toLong()
                    NotifManager.manager.showDropBoxSuccessfulMsg(DbxStatusType.DOWNLOADING, time)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        } catch (ex: Exception) {
            LogUtil.log("DownloadCopyWorker: error: ${ex.message}")

            // -1 marks a whole-folder error rather than a file count, and returning success keeps
            // WorkManager from retrying.
            NotifManager.manager.showDropBoxFailedMsg(DbxStatusType.DOWNLOADING, -1, folder)
            ex.printStackTrace()
            DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.CONNECTED))

            return@coroutineScope Result.success()
        }

        try {
            val copyDbPath = App.app.getDatabasePath("DBMyNotebookCopy")
            // The legacy copy is merged through OldDB and deleted first, and then MergeUtil.merge
            // runs.
            if (copyDbPath.exists()) {
                val old = OldDB(App.app, "DBMyNotebookCopy")
                old.merge()
                copyDbPath.delete()
            }

            MergeUtil.merge()
        } catch (ex: Exception) {
            LogUtil.log("DownloadCopyWorker: error: ${ex.message}")

            NotifManager.manager.showDropBoxFailedMsg(DbxStatusType.DOWNLOADING, -1, folder)
            ex.printStackTrace()
        }

        DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.CONNECTED))
        Result.success()
    }

    private suspend fun update(size: Int, progress: Int) {
        setForeground(NotifManager.manager.getDropBoxWorkerNotif(DbxStatusType.DOWNLOADING, size, progress))
        // Float division truncated to an integer, so progress 2 of size 3 gives 66.
        val procent = ((progress.toFloat() / size) * 100).toInt()
        DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.DOWNLOADING, procent))
    }

}

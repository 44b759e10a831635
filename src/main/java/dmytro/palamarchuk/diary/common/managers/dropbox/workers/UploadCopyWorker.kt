/*
 * Uploads the local files from FileUtil.getListUploadItems to a timestamped Dropbox folder as a
 * background WorkManager job that shows a progress notification. start queues the job, optionally
 * naming an existing folder to resume. doWork then reads that folder's listing and skips local
 * files whose name and size already match. Each finished file calls update, which refreshes the
 * notification and posts a percentage to DropBoxManager's status. At the end, status returns to
 * CONNECTED, the list of remote copies is refreshed, and a success or failure message is shown.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.WriteMode
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.managers.dropbox.DropBoxManager
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatus
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import java.io.File
import java.io.FileInputStream
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.coroutineScope

class UploadCopyWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        private const val FOLDER_NAME = "folder"
        /**
         * With no folderName, no input data is set, so doWork builds a new folder from the current
         * time.
         */
        fun start(folderName: String? = null) {
            val request = OneTimeWorkRequest.Builder(UploadCopyWorker::class.java)
            if (folderName != null) {
                val data = Data.Builder().putString(FOLDER_NAME, folderName).build()
                request.setInputData(data)
            }
            WorkManager.getInstance(App.app).enqueue(request.build())
        }
    }

    override suspend fun doWork(): Result = coroutineScope {
        // Without a client the job fails at once, before any notification or status change.
        val dbxClient = DropBoxManager.manager.dbxClient ?: return@coroutineScope Result.failure()
        // Shows the progress notification at 0% before the remote listing and the uploads begin.
        update(1, 0)

        val listUploadItems = FileUtil.getListUploadItems()

        val repeatFolder = inputData.getString(FOLDER_NAME)
        LogUtil.log("UploadCopyWorker: repeatFolder: $repeatFolder")

        // get remote files list, for getting skipped files from uploading
        val remoteFiles = HashMap<String, Long>()
        if (repeatFolder != null) {
            try {
                val result = dbxClient.files().listFolder("/$repeatFolder")
                for (metadata in result.entries) {
                    // Names containing "database" stay out of the map, so those files are uploaded
                    // again even when unchanged.
                    if (metadata is FileMetadata && !metadata.name.contains("database")) {
                        remoteFiles[metadata.name] = metadata.size
                        LogUtil.log("UploadCopyWorker: add to list of Remote files: ${metadata.name} (${metadata.size})")
                    }
                }
            } catch (e: Exception) {
                // A listing error is only logged; remoteFiles stays empty and every file is
                // uploaded.
                LogUtil.log("UploadCopyWorker: get remote files: ${e.message}")
            }
        }

        // prepare folder name on dropbox
        val time = if (repeatFolder == null) {
            Calendar.getInstance().timeInMillis
        } else {
            repeatFolder.substring(4, repeatFolder.length)
                .toLongOrNull()
                ?: Calendar.getInstance().timeInMillis
        }
        LogUtil.log("UploadCopyWorker: time: $time")
        val folder = "copy$time"

        val maxFiles = listUploadItems.size
        var progress = 0

        // variables for notifications
        var failed = 0

        // upload
        for (path in FileUtil.getListUploadItems()) {
            val file = File(path)
            val filename = file.name
            try {
                LogUtil.log("UploadCopyWorker: uploading: $filename (${file.length()})")

                // skip files already uploaded with the same size
                val filesize = remoteFiles[filename]
                // Matching uses only name and size, so a changed file of the same length is
                // skipped.
                if (filesize != null && filesize == file.length()) {
                    LogUtil.log("UploadCopyWorker: file: skip: $filename")
                } else {
                    val path2 = "/$folder/$filename"
                    // OVERWRITE replaces any existing file at this path, and use closes the stream
                    // even when the upload throws.
                    FileInputStream(file).use { fileInputStream ->
                        dbxClient.files().uploadBuilder(path2)
                            .withMode(WriteMode.OVERWRITE)
                            .uploadAndFinish(fileInputStream)
                    }
                }

                // Skipped files count as progress but failed ones do not, so progress can end
                // below 100%.
                update(maxFiles, ++progress)
            } catch (e: Exception) {
                // A failure does not stop the loop, and the job still returns success.
                failed++
                LogUtil.log("UploadCopyWorker: filed to upload: $filename")
            }
        }

        LogUtil.log("UploadCopyWorker: end")

        DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.CONNECTED))

        // refresh list of remote copies
        DownloadCopiesListWorker.start()

        // notifications
        if (failed > 0) {
            NotifManager.manager.showDropBoxFailedMsg(DbxStatusType.UPLOADING, failed, folder)
        } else {
            NotifManager.manager.showDropBoxSuccessfulMsg(
                DbxStatusType.UPLOADING,
                time
            )
        }

        return@coroutineScope Result.success()
    }

    /**
     * Percent is done over size times 100, truncated: 3 of 8 gives 37.5, posted as 37.
     */
    private suspend fun update(size: Int, done: Int) {
        // show notification
        val notif = NotifManager.manager.getDropBoxWorkerNotif(
            DbxStatusType.UPLOADING, size, done
        )
        // Sets the notification as the worker's foreground notification, refreshed on every call.
        setForeground(notif)

        // update status bar
        val progress = (done.toFloat() / size.toFloat() * 100f).toInt()
        DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.UPLOADING, progress))
    }
}

/*
 * Deletes a Dropbox folder in the background through WorkManager. start queues a one-time request
 * carrying the folder path, and doWork later reads it back. doWork needs the shared DropBoxManager
 * client. It posts DELETING on the manager's status, removes the folder remotely and then its
 * local record, and notifies the user of the outcome. Status returns to CONNECTED whether the
 * deletion succeeded or threw.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.managers.dropbox.DropBoxManager
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatus
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager
import dmytro.palamarchuk.diary.db.AppDb
import kotlinx.coroutines.coroutineScope

class DeleteCopyWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {

    companion object {
        private const val FOLDER_NAME = "folder"

        fun start(folder: String) {
            val data = Data.Builder().putString(FOLDER_NAME, folder).build()
            val request = OneTimeWorkRequest.Builder(DeleteCopyWorker::class.java).setInputData(data).build()
            WorkManager.getInstance(App.app).enqueue(request)
        }
    }

    override suspend fun doWork(): Result = coroutineScope {

        // A missing path or an absent client ends the job as failed, before any status is posted.
        val folder = this@DeleteCopyWorker.inputData.getString(FOLDER_NAME) ?: return@coroutineScope Result.failure()
        val client = DropBoxManager.manager.dbxClient ?: return@coroutineScope Result.failure()

        DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.DELETING))
        try {
            client.files().deleteV2(folder)
            // The local row is removed only after the remote delete returns without throwing.
            AppDb.db.dropBoxCopyDao().deleteByPath(folder)
            try {
                // The last 13 characters of the path are the copy's timestamp in milliseconds
                val date = folder.substring(folder.length - 13, folder.length).toLong()
                NotifManager.manager.showDropBoxSuccessfulMsg(DbxStatusType.DELETING, date)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NotifManager.manager.showDropBoxFailedMsg(DbxStatusType.DELETING, 0, folder)
        }
        DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.CONNECTED))

        return@coroutineScope Result.success()
    }
}

/*
 * Backs up local files to a Dropbox sync-copy folder as a background job and reports progress
 * through a foreground notification and a status value. doWork finds an existing sync-copy folder
 * by search and renames it to the current name. It then lists the folder's files, skips local
 * files already there by name, uploads the rest, and deletes remote files with no local match.
 * Each step after the rename advances the shared done counter through update.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.workers

import android.content.Context

import androidx.work.CoroutineWorker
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

import kotlinx.coroutines.coroutineScope

class UploadSyncCopyWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

  override suspend fun doWork(): Result = coroutineScope {
    // Without a connected client the job ends at once with failure, and nothing is uploaded or
    // posted.
    var client = DropBoxManager.manager.dbxClient ?: return@coroutineScope Result.failure()

    val files = FileUtil.getListUploadItems()
    files.forEach {
      LogUtil.log("UploadSyncCopyWorker: file: $it")
    }

    // Example: three local files give totalSteps 5.
    val totalSteps = files.size + 2
    var done = 0
    var errors = 0

    update(totalSteps, done)

    val newDbxFolderName = DropBoxManager.getSyncCopyName()

    var oldDbxFolderName: String? = null
    // search for the existing sync copy folder; an unreachable server leaves none, and the uploads
    // below fail and are counted
    val searchResult = try { client.files().search("", "/${DropBoxManager.getSyncCopyName(false)}") } catch (e: Exception) { null }
    if (searchResult != null && searchResult.matches.size > 0) {
      // Only the first search match is used, whatever the number of matches.
      oldDbxFolderName = searchResult.matches[0].metadata.name
    }

    if (oldDbxFolderName != null) {
      try {
        // A failed move is only printed, so the listing below may find nothing and every local
        // file is then uploaded.
        client.files().moveV2("/$oldDbxFolderName", "/$newDbxFolderName")
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    done++
    update(totalSteps, done)

    var oldFiles = HashSet<String>()
    var localSynchronizedSize = 0L

    if (oldDbxFolderName != null) {
      // get list files
      val filesResult = try { client.files().listFolder("/$newDbxFolderName") } catch (e: Exception) { null }

      filesResult?.entries?.forEach { fileMetadata ->
        if (fileMetadata is FileMetadata) {
          // Files whose names contain "database" are kept out of oldFiles, so they are never
          // skipped as existing and never deleted below.
          if (fileMetadata.name.contains("database")) {
            localSynchronizedSize += fileMetadata.size
            return@forEach
          }

          oldFiles.add(fileMetadata.name)
        }
      }
    }

    val incomingFilesList = ArrayList<String>()

    // fill incomingFilesList files which is not uploaded
    files.forEach {
      val fileName = File(it).name

      // remove both tests for and consumes the name, so after this loop oldFiles holds only remote
      // files with no local counterpart.
      if (oldFiles.remove(fileName)) {
        LogUtil.log("UploadSyncCopyWorker: file: exist: $fileName")
        done++
        update(totalSteps, done)
        return@forEach
      }

      incomingFilesList.add(it)
    }

    // uploading
    incomingFilesList.forEach {
      val localFile = File(it)
      val fileName = localFile.name

      try {
        LogUtil.log("UploadSyncCopyWorker: file: start uploading: $fileName ${LogUtil.getThreadName()}")

        val inputStream = FileInputStream(localFile)
        val path = "/${newDbxFolderName}/${fileName}"

        // upload file
        inputStream.use {
          // OVERWRITE replaces a same-named remote file, and use closes the stream even when the
          // upload throws.
          client.files().uploadBuilder(path).withMode(WriteMode.OVERWRITE)
                  .uploadAndFinish(it)
        }

        LogUtil.log("UploadSyncCopyWorker: file: end uploading: $fileName")
      } catch (e: Exception) {
        LogUtil.log("UploadSyncCopyWorker: uploading error: $fileName")
        // A failed upload is counted and the loop goes on with the next file.
        errors++
      }

      done++
      update(totalSteps, done)

    }

    LogUtil.log("UploadSyncCopyWorker: end")

    LogUtil.log("UploadSyncCopyWorker: is deleting ${oldFiles.isNotEmpty()}")

    // Delete failures are only logged and are not added to errors.
    if (oldFiles.isNotEmpty()) {
      oldFiles.forEach {
        val pathFile = "/${newDbxFolderName}/${it}"

        try {
          LogUtil.log("UploadSyncCopyWorker: file: delete: ${pathFile}")
          client.files().deleteV2(pathFile)
          LogUtil.log("UploadSyncCopyWorker: file: delete done")
        } catch (e: Exception) {
          LogUtil.log("UploadSyncCopyWorker: deleting error: $it")
        }
      }

      LogUtil.log("UploadSyncCopyWorker: deleting end")
    }

    // The notification and the download-list refresh run after every pass that got this far, even
    // when uploads failed.
    if (errors > 0) NotifManager.manager.showDropBoxFailedMsg(DbxStatusType.SYNC, errors)
    DownloadCopiesListWorker.start()
    DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.CONNECTED))

    // Once a client exists the job reports success even if every upload failed.
    Result.success()
  }

  suspend fun update(total: Int, done: Int) {
    val notification = NotifManager.manager.getDropBoxWorkerNotif(
        DbxStatusType.UPLOADING, total, done
    )
    // Each call replaces the foreground notification with the current counts.
    setForeground(notification)

    // Example: total 5 and done 2 give 40.
    val value = (done.toFloat() / total * 100).toInt()
    DropBoxManager.manager.status.postValue(DbxStatus(DbxStatusType.UPLOADING, value))
  }

  companion object {
    fun start() {
      val uploadRequest: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
          UploadSyncCopyWorker::class.java
      ).build()

      // Each call enqueues a new request, and repeat calls are not merged.
      WorkManager.getInstance(App.app).enqueue(uploadRequest)
    }
  }

}

/*
 * Turns a notification's retry action into a restart of one Dropbox copy worker. getIntent packs
 * the notification id, a small integer key for the status type and an optional folder name into a
 * broadcast PendingIntent. onReceive reads these back, dismisses that notification and starts the
 * worker that matches the key.
 */
package dmytro.palamarchuk.diary.common.managers.dropbox.workers.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.DeleteCopyWorker
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.DownloadCopyWorker
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.UploadCopyWorker
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.UploadSyncCopyWorker
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager

class DbxRepeatWorkReceiver : BroadcastReceiver() {

    companion object {

        private const val FOLDER_NAME = "folder_name"
        private const val TYPE = "type"
        private const val NOTIF_ID = "notif_id"

        private const val UPLOAD = 1
        private const val UPLOAD_SYNC = 2
        private const val DELETE = 3
        private const val DOWNLOAD = 4

        /**
         * Maps a status to the integer key stored in the intent. Every status other than
         * UPLOADING, SYNC and DELETING falls to DOWNLOAD.
         */
        private fun getKey(type: DbxStatusType): Int {
            return when (type) {
                DbxStatusType.UPLOADING -> UPLOAD
                DbxStatusType.SYNC -> UPLOAD_SYNC
                DbxStatusType.DELETING -> DELETE
                else -> DOWNLOAD
            }
        }

        fun getIntent(notifId: Int, type: DbxStatusType, folderName: String? = null): PendingIntent {
            val intent = Intent(App.app, DbxRepeatWorkReceiver::class.java)
            intent.putExtra(NOTIF_ID, notifId)
            intent.putExtra(TYPE, getKey(type))
            intent.putExtra(FOLDER_NAME, folderName)
            // FLAG_UPDATE_CURRENT makes a PendingIntent that matches an existing one replace its
            // extras with these. The request code therefore decides whether two retry actions
            // share one PendingIntent.
            return PendingIntent.getBroadcast(App.app, NotifManager.manager.getInfoNotifId(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null)
            return

        NotifManager.manager.cancelNotif(intent.getIntExtra(NOTIF_ID, -1))

        val folderName = intent.getStringExtra(FOLDER_NAME)

        // A missing type reads as DOWNLOAD, the same fallback getKey uses. UPLOAD_SYNC is the only
        // case that starts without a folder name, and the other cases start nothing when the
        // folder name is null.
        when (intent.getIntExtra(TYPE, DOWNLOAD)) {
            UPLOAD -> if (folderName != null) UploadCopyWorker.start(folderName)
            UPLOAD_SYNC -> UploadSyncCopyWorker.start()
            DELETE -> if (folderName != null) DeleteCopyWorker.start(folderName) else return
            DOWNLOAD -> if (folderName != null) DownloadCopyWorker.start(folderName) else return
        }
    }
}

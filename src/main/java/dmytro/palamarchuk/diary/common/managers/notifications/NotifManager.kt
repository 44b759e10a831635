/*
 * Builds and posts the app's notifications: event notifications (alerting or pinned), a writing
 * reminder, progress notifications for the Dropbox and PDF foreground workers, and result messages
 * for Dropbox transfers, exports and saved files. A single lazily created instance creates two
 * channels in its initializer and keeps a running counter. That counter hands out ids for result
 * notifications and request codes for their action PendingIntents. Event notifications use ids
 * derived from the event id, so later calls replace or cancel the same entry. The suspend result
 * methods all end in showInfo, which switches to the main thread, takes an id, lets the caller
 * attach actions and posts the notification.
 */
package dmytro.palamarchuk.diary.common.managers.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.FileProvider
import androidx.work.ForegroundInfo
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.dropbox.models.DbxStatusType
import dmytro.palamarchuk.diary.common.managers.dropbox.workers.receivers.DbxRepeatWorkReceiver
import dmytro.palamarchuk.diary.common.managers.notifications.receivers.AppReminderReceiver
import dmytro.palamarchuk.diary.common.managers.notifications.receivers.DismissNotifReceiver
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.getExt
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.Event
import dmytro.palamarchuk.diary.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Date

/**
 * Callers reach this class through the companion's manager property; a second instance would start
 * its own info counter at INFO_NOTIF_ID again and could reuse ids already on screen.
 */
class NotifManager {

    companion object {
        private val NOTIF_ICON = R.mipmap.ic_splash

        /**
         * Offset added to an event id to form its notification id, so event 5 is posted, replaced
         * and cancelled under id 1005.
         */
        const val EVENT_NOTIF_ID = 1000
        /**
         * Starting value of the info counter, so the first result notification gets id 100.
         */
        const val INFO_NOTIF_ID = 100

        /**
         * Fixed id for the Dropbox worker's ForegroundInfo, so each progress update replaces the
         * same notification instead of adding one.
         */
        const val NOTIF_WORKER_ID = 12

        /**
         * A separate fixed id from the Dropbox worker's, so PDF progress and Dropbox progress can
         * be shown at the same time.
         */
        const val NOTIF_WORKER_PDF_ID = 13

        /**
         * Default-importance channel used for event notifications that are not pinned, for the
         * reminder and for result messages.
         */
        private const val CHANEL_ALARM_ID = "diary_alarm"

        /**
         * Low-importance channel used for pinned events and for worker progress notifications.
         */
        private const val CHANEL_PIN_ID = "diary_pin"

        const val PEND_INTENT_EVENT_REMINDER_ID = 10

        const val PEND_INTENT_DBX_ID = 11


        /**
         * Used both as the reminder's notification id and as its PendingIntent request code, so
         * posting it again replaces it and cancelReminder can remove it.
         */
        const val REMINDER_ID = 14

        /**
         * The first access builds the instance, which also creates the channels.
         */
        val manager: NotifManager by lazy { NotifManager() }
    }

    /**
     * Application context, so the notifications and PendingIntents built here do not depend on any
     * activity instance.
     */
    private val appContext = App.app

    /**
     * Advanced by getInfoNotifId; each result notification and each of its action PendingIntents
     * takes the next value.
     */
    private var infoNotifId = INFO_NOTIF_ID


    /**
     * NotificationChannel exists only from API 26; below that the channel ids passed to the
     * builders are ignored. Android keeps the importance of a channel that already exists, so
     * changing these values has no effect on devices where the channels were created earlier.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChanel(
                id = CHANEL_ALARM_ID,
                name = appContext.getString(R.string.app_name),
                importance = NotificationManager.IMPORTANCE_DEFAULT
            )

            createChanel(
                id = CHANEL_PIN_ID,
                name = appContext.getString(R.string.app_name),
                importance = NotificationManager.IMPORTANCE_LOW
            )
        }
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChanel(id: String, name: String, importance: Int) {
        val channel = NotificationChannel(id, name, importance)
        getSystemNotifManager().createNotificationChannel(channel)
    }

    /**
     * Pure mapping shared by showEventNotif and cancelEventNotif, so both address the same
     * notification.
     */
    private fun getEventNotifId(eventId: Int): Int {
        return EVENT_NOTIF_ID + eventId
    }

    private fun getSystemNotifManager(): NotificationManagerCompat {
        return NotificationManagerCompat.from(appContext)
    }




    /**
     * Posts the writing reminder and then calls AppReminderReceiver.start(). The intent carries -1
     * as event_id, where showEventNotif passes a real event id.
     */
    fun buildReminderNotification(){

        val notificationIntent = Intent(appContext, MainActivity::class.java).apply {
            putExtra("event_id", -1)
        }

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code and
        // intent before creating a new one, so the extras delivered are the current ones.
        val pendingIntent =
            PendingIntent.getActivity(
                appContext,
                REMINDER_ID,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

        val builder = NotificationCompat.Builder(appContext, CHANEL_ALARM_ID)
            .setContentTitle(appContext.getString(R.string.reminder))
            .setContentText(appContext.getString(R.string.time_to_write_a_note))
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.ic_notif)
            .setAutoCancel(true)


        getSystemNotifManager().notify(REMINDER_ID, builder.build())

        AppReminderReceiver.start()
    }


    fun cancelEventNotif(eventId: Int) {
        val notificationId = getEventNotifId(eventId)
        cancelNotif(notificationId)
    }

    fun cancelNotif(id: Int) {
        getSystemNotifManager().cancel(id)
    }

    /**
     * Calls AppReminderReceiver.cancel() and also removes a reminder notification that is already
     * on screen.
     */
    fun cancelReminder(){
        AppReminderReceiver.cancel()
        getSystemNotifManager().cancel(REMINDER_ID)
    }

    /**
     * Reads pinned events in GlobalScope on the default dispatcher, then posts each one on Main as
     * a pinned notification. An empty list posts nothing. Calling this again reposts under the
     * same derived ids, which replaces the existing notifications rather than adding duplicates.
     */
    fun checkPinnedEvents() {
        GlobalScope.launch {
            val pinnedEvents = AppDb.db.eventDao().getPinnedEvents()
            if (pinnedEvents.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    for (event in pinnedEvents) {
                        showEventNotif(event, true)
                    }
                }
            }
        }
    }

    /**
     * @param max 0 <-> progressMax).
     * @param progress 0 <-> progressMax.
     */
    fun getDropBoxWorkerNotif(type: DbxStatusType, max: Int, progress: Int): ForegroundInfo {
        val builder = NotificationCompat.Builder(appContext, CHANEL_PIN_ID)

        // Picks the label that prefixes the percentage for the current transfer status.
        val textId = when (type) {
            DbxStatusType.UPLOADING -> R.string.uploading
            DbxStatusType.DOWNLOADING -> R.string.downloading
            DbxStatusType.DELETING -> R.string.deleting
            DbxStatusType.SYNC -> R.string.synchronizing
            else -> 0
        }

        // Example: progress 3 of max 8 gives 0.375 * 100 = 37.5, and toInt truncates it to 37, so
        // the text ends in "(37%)". The float conversion avoids integer division, which would give
        // 0 for any progress below max.
        val percent = ((progress.toFloat() / max) * 100).toInt()
        val text = String.format("%s (%d%%)", App.app.getText(textId), percent)

        builder.setContentText(text)
            .setSmallIcon(NOTIF_ICON)
            .setOngoing(true)
            .setProgress(max, progress, false)
            .setAutoCancel(false)

        return ForegroundInfo(NOTIF_WORKER_ID, builder.build())
    }



    /**
     * Returns the current value and then increments it: the first call yields 100, the next 101.
     */
    fun getInfoNotifId() = infoNotifId++


    /**
     * @param max 0 <-> progressMax).
     * @param progress 0 <-> progressMax.
     */
    fun getWorkerPdfNotif(max: Int, progress: Int): ForegroundInfo {
        val builder = NotificationCompat.Builder(appContext, CHANEL_PIN_ID)
        // Same truncating percentage as the Dropbox notification: 1 of 3 gives 33.
        val percent = ((progress.toFloat() / max) * 100).toInt()
        val text = String.format("%s (%d%%)", App.app.getText(R.string.creating), percent)

        builder.setContentText(text)
            .setSmallIcon(NOTIF_ICON)
            .setOngoing(true)
            .setProgress(max, progress, false)
            .setAutoCancel(false)

        return ForegroundInfo(NOTIF_WORKER_PDF_ID, builder.build())
    }


    suspend fun showDropBoxFailedMsg(
        type: DbxStatusType,
        failedCount: Int = 0,
        folderName: String? = null
    ) {
        // SYNC failures reuse the upload message. DOWNLOADING uses the counted message only when
        // failedCount is positive. Any other status returns without posting anything.
        val message = when (type) {
            DbxStatusType.UPLOADING, DbxStatusType.SYNC ->
                appContext.getString(R.string.failed_to_upload, failedCount)

            DbxStatusType.DOWNLOADING ->
                if (failedCount > 0)
                    appContext.getString(R.string.failed_to_download_with_count, failedCount)
                else appContext.getString(R.string.failed_to_download)

            DbxStatusType.DELETING ->
                appContext.getString(R.string.failed_to_delete)

            else -> return
        }

        // The action callback receives the new notification's id, so the retry and dismiss
        // receivers can act on this notification. The retry intent also carries the status type
        // and folder name, so the same operation can be repeated.
        showInfo(
            title = message,
            description = appContext.getString(R.string.do_you_want_try_again),
            action = { builder, id ->
                LogUtil.log(
                    "UploadCopyWorker: filed to upload: notification: " +
                            "$folderName, id: $id"
                )

                val intentRepeatAction =
                    DbxRepeatWorkReceiver.getIntent(id, type, folderName)
                builder.addAction(
                    R.drawable.ic_repeat,
                    appContext.getString(R.string.yes),
                    intentRepeatAction
                )

                val intentDismiss =
                    DismissNotifReceiver.getIntent(id)
                builder.addAction(
                    R.drawable.ic_close,
                    appContext.getString(R.string.dismiss),
                    intentDismiss
                )
            }
        )
    }

    /**
     * Only UPLOADING, DOWNLOADING and DELETING post a message; SYNC and any other status return
     * silently. The time in milliseconds is wrapped in a Date and formatted into the description.
     */
    suspend fun showDropBoxSuccessfulMsg(type: DbxStatusType, time: Long) {
        val context = appContext

        val messageId = when (type) {
            DbxStatusType.UPLOADING -> R.string.copy_scs_uploaded
            DbxStatusType.DOWNLOADING -> R.string.copy_scs_downloaded
            DbxStatusType.DELETING -> R.string.copy_scs_deleted
            else -> return
        }

        val message = context.getString(messageId)

        val description = appContext.getString(
            R.string.copy_for, StringUtil.getPdfEventDate(Date(time))
        )

        showInfo(
            title = message,
            description = description,
            action = { builder, id ->
                val intentDismiss =
                    DismissNotifReceiver.getIntent(id)
                builder.addAction(
                    R.drawable.ic_close,
                    appContext.getString(R.string.dismiss),
                    intentDismiss
                )
            }
        )
    }

    fun showEventNotif(event: Event, pin: Boolean = false){
        val notificationId = getEventNotifId(event.id)

        val intent = Intent(appContext, MainActivity::class.java).apply {
            putExtra("event_id", event.id)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // The request code equals the notification id, so each event gets its own PendingIntent
        // and reposting an event replaces only that event's intent. NEW_TASK with CLEAR_TASK opens
        // MainActivity in a fresh task.
        val pendingIntent =
            PendingIntent.getActivity(
                appContext,
                notificationId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

        // Pinned events go to the low-importance channel; the others go to the alerting one.
        val notifChannel = if (pin) CHANEL_PIN_ID else CHANEL_ALARM_ID

        val builder = NotificationCompat.Builder(appContext, notifChannel)
            .setContentTitle(event.title)

        // With null or empty text the notification shows only the title. BigTextStyle lets long
        // text expand instead of being cut to one line.
        if (!event.text.isNullOrEmpty()) {
            builder.setContentText(event.text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(event.text))
        }

        // A pinned notification is ongoing, so it cannot be swiped away, and it is not removed on
        // tap. An unpinned one is removed when tapped.
        builder.setContentIntent(pendingIntent)
            .setSmallIcon(NOTIF_ICON)
            .setOngoing(pin)
            .setAutoCancel(!pin)

        // Pinned notifications get no Dismiss button and stay until removed through
        // cancelEventNotif or cancelNotif.
        if (!pin) {
            val intentDismiss =
                DismissNotifReceiver.getIntent(notificationId)
            builder.addAction(
                R.drawable.ic_close,
                appContext.getString(R.string.dismiss),
                intentDismiss
            )
        }

        getSystemNotifManager().notify(notificationId, builder.build())
    }



    /**
     * Shared by showPdfInfo and showTxtInfo; the title resource is the only part that differs.
     */
    private suspend fun showExportInfo(
        @StringRes title: Int, path: String
    ) {
        val titleString = appContext.getString(title)

        // The callback turns the path into a content URI under the authority packageName +
        // ".fileprovider". FileProvider.getUriForFile throws if that authority is not declared or
        // the file lies outside the provider's configured paths. The Open and Share PendingIntents
        // each take a fresh counter value as their request code. For example, notification 100
        // gets request codes 101 for Open and 102 for Share, so neither replaces the other. The
        // read-permission flag lets the receiving app open the URI. The share MIME type is
        // application/pdf for a .pdf extension and text/plain otherwise.
        showInfo(
            title = titleString,
            description = path,
            action = { builder, _ ->

                val file = File(path)
                val uri = FileProvider.getUriForFile(
                    appContext,
                    appContext.packageName + ".fileprovider", file
                )
                val openIntent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    setDataAndType(uri, FileUtil.getMimeType(uri))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val openPIntent = PendingIntent.getActivity(
                    appContext,
                    getInfoNotifId(),
                    openIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
                builder.addAction(
                    R.drawable.ic_file,
                    appContext.getString(R.string.open),
                    openPIntent
                )

                val type = if ("pdf" == file.getExt()) "application/pdf" else "text/plain"
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_STREAM, uri)
                    setType(type)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val shareIntentChooser =
                    Intent.createChooser(shareIntent, appContext.getString(R.string.share_file))
                val shareIntentPIntent = PendingIntent.getActivity(
                    appContext,
                    getInfoNotifId(),
                    shareIntentChooser,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
                builder.addAction(
                    R.drawable.ic_share,
                    appContext.getString(R.string.share),
                    shareIntentPIntent
                )
            }
        )
    }

    suspend fun showFileSavedInfo(file: File) {

        val title = appContext.getString(R.string.file_already_saved)

        showInfo(
            title = title,
            description = file.path,
            action = { builder, _ ->

                val uri = FileProvider.getUriForFile(
                    App.app,
                    App.app.packageName + ".fileprovider", file
                )
                val openIntent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    setDataAndType(uri, FileUtil.getMimeType(uri))
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val openPIntent = PendingIntent.getActivity(
                    appContext,
                    getInfoNotifId(),
                    openIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
                builder.addAction(
                    R.drawable.ic_file,
                    appContext.getString(R.string.open),
                    openPIntent
                )

                val type = if ("mp4" == file.getExt()) "audio/*" else "image/*"
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_STREAM, uri)
                    setType(type)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                val shareIntentChooser =
                    Intent.createChooser(shareIntent, appContext.getString(R.string.share_file))
                val shareIntentPIntent = PendingIntent.getActivity(
                    appContext,
                    getInfoNotifId(),
                    shareIntentChooser,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
                builder.addAction(
                    R.drawable.ic_share,
                    appContext.getString(R.string.share),
                    shareIntentPIntent
                )
            }
        )
    }


    /**
     * Callers pass actions through the callback instead of building their own notification, so
     * every result message gets the same channel, icon and auto-cancel behaviour.
     */
    private suspend fun showInfo(
        title: String, description: String? = null,
        intent: Intent? = null,
        action: ((NotificationCompat.Builder, notifId: Int) -> Unit)? = null
    ) {
        // Running on Main keeps the counter increments and the posting on one thread.
        withContext(Dispatchers.Main) {
            val notificationId = getInfoNotifId()
            var pendingIntent: PendingIntent? = null

            // When intent is null, pendingIntent stays null and the notification has no tap
            // action. Tapping it still removes it because auto-cancel is set.
            intent?.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                pendingIntent = PendingIntent.getActivity(
                    appContext, notificationId, this, PendingIntent.FLAG_CANCEL_CURRENT
                )
            }

            val builder = NotificationCompat.Builder(appContext, CHANEL_ALARM_ID)
                .setContentTitle(title)
                .apply {
                    description?.also {
                        setContentText(description)
                        setStyle(NotificationCompat.BigTextStyle().bigText(description))
                    }
                }
                .setContentIntent(pendingIntent)
                .setSmallIcon(NOTIF_ICON)
                .setOngoing(false)
                .setAutoCancel(true)

            // The callback runs before build(), so any actions it adds are part of the posted
            // notification.
            action?.invoke(builder, notificationId)

            getSystemNotifManager().notify(notificationId, builder.build())
        }
    }

    /**
     * Posts a result notification titled with the PDF-ready string that offers Open and Share for
     * the file at path.
     */
    suspend fun showPdfInfo(path: String) {
        showExportInfo(R.string.pdf_ready, path)
    }

    /**
     * Same as showPdfInfo but with the text-ready title; a path without a pdf extension is shared
     * as text/plain.
     */
    suspend fun showTxtInfo(path: String) {
        showExportInfo(R.string.txt_ready, path)
    }
}

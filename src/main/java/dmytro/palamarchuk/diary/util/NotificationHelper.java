/*
 * Builds and posts this app's notifications on one shared "diary" channel, and arms the exact
 * alarm for the next event reminder. Each builder first calls createChanel, so the channel exists
 * on API 26+ before anything is posted. Event notifications are posted under the event id plus
 * 1000, so cancelNotification takes the raw event id. initEventReminder reads the next remindable
 * event from EventTable and clears that event's alarm before arming a fresh RTC_WAKEUP broadcast
 * to ReminderEventsReceiver. File notifications open a FileProvider content URI with a read grant.
 */
package dmytro.palamarchuk.diary.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.common.managers.notifications.NotifManager;
import dmytro.palamarchuk.diary.common.managers.notifications.receivers.AppReminderReceiver;
import dmytro.palamarchuk.diary.activities.MainActivity;
import dmytro.palamarchuk.diary.activities.event.EventActivity;
import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.database.tables.EventTable;
import dmytro.palamarchuk.diary.services.ReminderEventsReceiver;

import java.io.File;
import java.util.Date;

public class NotificationHelper {

    public static final String CHANEL_ID = "diary";
    /**
     * Fixed ids for the singleton notifications. Event notifications use event id + 1000, so for
     * event ids of zero or more they never collide with these.
     */
    private final int REMINDER_ID = 3;
    private final int PDF_ID = 4;
    private final int SAVE_FILE_ID = 5;
    /**
     * Static, so the channel is registered at most once per process and shared by every
     * NotificationHelper instance. It stays null below API 26.
     */
    private static NotificationChannel channel;
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public Notification buildForegroundNotification() {
        createChanel();

        Intent resultIntent = new Intent(context, MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANEL_ID);
        notification.setContentTitle(context.getString(R.string.app_name));
        notification.setContentIntent(resultPendingIntent)
                .setSmallIcon(R.mipmap.ic_splash)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();

        return notification.build();
    }

    /**
     * Posts or replaces the notification for one event. With permanent true it is ongoing and is
     * not dismissed on tap. With permanent false it clears itself when tapped. getTitle and
     * getText must not be null, since isEmpty is called on both.
     */
    public void buildEventNotification(Event event, boolean permanent) {
        createChanel();

        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra("KEY_ID", event.getId());
        // PendingIntents are matched without looking at extras, so the event id as request code
        // keeps one per event; cancelling and recreating makes it carry this event's KEY_ID.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, event.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANEL_ID);

        // An untitled event falls back to its formatted date and time, as produced by
        // getPdfEventDate.
        if (event.getTitle().isEmpty()) {
            notification.setContentTitle(StringUtil.getPdfEventDate(new Date(event.getTime())));
        } else {
            notification.setContentTitle(event.getTitle());
        }

        // Body text and the expandable BigTextStyle are set only when the event has text, so a
        // text-less event shows just the title.
        if (!event.getText().isEmpty()) {
            notification.setContentText(event.getText())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(event.getText()));
        }

        notification.setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_splash)
                .setOngoing(permanent)
                .setAutoCancel(!permanent)
                .build();

        NotificationManagerCompat.from(context).notify(event.getId() + 1000, notification.build());
    }

    /**
     * ID is the event id, not the notification id. The +1000 offset mirrors the one used in
     * buildEventNotification.
     */
    public void cancelNotification(int ID) {
        NotificationManagerCompat.from(context).cancel(ID + 1000);
    }

    /**
     * Returns, but does not post, an ongoing notification with an indeterminate progress bar
     * (setProgress(0, 0, true)). setOnlyAlertOnce keeps a re-post under the same id from sounding
     * again.
     */
    public Notification buildServiceNotification(String title) {
        createChanel();

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new NotificationCompat.Builder(context, CHANEL_ID)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notif)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(0, 0, true)
                .setAutoCancel(false)
                .build();

        return notification;
    }

    /**
     * The channel uses default importance. If the NotificationManager lookup returns null, the
     * channel object is still cached but is not registered.
     */
    private void createChanel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null) {

                channel = new NotificationChannel(CHANEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
    }

    /**
     * Schedules the daily reminder: the program's own (AppReminderReceiver, which the app arms at
     * start and re-arms after each reminder), so the settings screen sets that one.
     */
    public void initReminder() {
        AppReminderReceiver.Companion.start();
    }

    public void cancelReminder() {
        NotifManager.Companion.getManager().cancelReminder();
    }

    /**
     * calculateTime only controls whether a toast with the time left is shown. The alarm is armed
     * either way.
     */
    public void initEventReminder(boolean calculateTime) {
        LogUtil.log("initReminder");
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            Intent intent = new Intent(context, ReminderEventsReceiver.class);
            EventTable eventTable = new EventTable();
            Event event = eventTable.getNextRemindEvent();
            // Only one event alarm is armed per call. When no event is returned, nothing is
            // scheduled.
            if (event != null) {
                // Clears any alarm already set for this event. PendingIntents match on component
                // and request code, not extras, so the event id as request code selects the right
                // one.
                cancelEventReminder(event.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("TIME_REMINDER", event.getTime());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, event.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                LogUtil.log("initReminder " + event.getTime());
                // setExact takes wall-clock milliseconds, and RTC_WAKEUP wakes the device when the
                // time comes. The receiver gets the event time in the TIME_REMINDER extra.
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, event.getTime(), pendingIntent);

                if (calculateTime) {
                    // getTimeToStart renders the remaining time as HH:MM, which is placed into the
                    // localized message.
                    String str = String.format(context.getString(R.string.to_next_reminder_left), StringUtil.getTimeToStart(event.getTime()));
                    Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Rebuilds an intent for the same receiver with request code ID so it matches the one used in
     * initEventReminder. Flags 0 return the existing PendingIntent or create one, and cancel then
     * removes any alarm set with it.
     */
    public void cancelEventReminder(int ID) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            Intent intent = new Intent(context, ReminderEventsReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ID, intent, 0);
            alarmManager.cancel(pendingIntent);
        }
    }

    public void buildReminderNotification() {
        createChanel();
        LogUtil.log("buildReminderNotification");
        // This intent carries no KEY_ID extra, so EventActivity opens without an event id.
        Intent intent = new Intent(context, EventActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new NotificationCompat.Builder(context, CHANEL_ID)
                .setContentTitle(context.getString(R.string.reminder))
                .setContentText(context.getString(R.string.time_to_write_a_note))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notif)
                .setAutoCancel(true)
                .build();

        // Posting under the constant REMINDER_ID replaces any earlier reminder notification
        // instead of stacking another one.
        NotificationManagerCompat.from(context).notify(REMINDER_ID, notification);
        LogUtil.log("buildReminderNotification notify");
        // Arms the next daily reminder right after this one is shown.
        initReminder();
    }

    /**
     * The PDF and saved-file notifications share buildFileNotification. They differ in title,
     * subtitle, icon and id, so both can be shown at once.
     */
    public void buildPdfNotification(String pdfPath) {
        buildFileNotification(pdfPath, context.getString(R.string.pdf_ready), null, PDF_ID);
    }

    public void buildSaveFileNotification(String pdfPath) {
        buildFileNotification(pdfPath, context.getString(R.string.file_already_saved), context.getString(R.string.click_to_open_file), SAVE_FILE_ID);
    }

    private void buildFileNotification(String pdfPath, String title, String subTitle, int notificationID) {
        createChanel();

        // The authority must match the FileProvider declared for this package. getUriForFile
        // throws IllegalArgumentException for a path outside the provider's configured roots.
        Uri pdf = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(pdfPath));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(pdf, getMimeType(pdf));
        // Without this grant the app that opens the URI could not read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, CHANEL_ID)
                .setAutoCancel(true)
                .setSmallIcon((notificationID == PDF_ID) ? R.drawable.ic_notif_pdf : R.drawable.ic_notif_file)
                .setContentTitle(title)
                .setContentText(subTitle)
                .setContentIntent(pendingIntent)
                .build();
        NotificationManagerCompat.from(context).notify(notificationID, notification);
    }

    /**
     * Content URIs ask the provider for the type. Other URIs use the lowercased extension, e.g.
     * ".../Report.PDF" gives "pdf" and then "application/pdf". The result can be null when the
     * type is unknown.
     */
    private String getMimeType(Uri uri) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }


}

/*
 * Shows notifications for the events due at a given time, then schedules the next reminder.
 * onStartCommand first goes into the foreground and takes a partial wake lock. buildNotifications
 * reads TIME_REMINDER and builds a notification for each event that EventTable returns for that
 * time. It then calls initEventReminder(true). The lock is released and the service stops itself
 * five seconds later.
 */
package dmytro.palamarchuk.diary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.annotation.Nullable;

import dmytro.palamarchuk.diary.database.models.Event;
import dmytro.palamarchuk.diary.database.tables.EventTable;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.NotificationHelper;

import java.util.Date;

public class ReminderEventsService extends Service {

    public static final String TIME_REMINDER = "TIME_REMINDER";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("ReminderService");
        LogUtil.log("initReminder ReminderService " + (intent == null ? 0 : intent.getLongExtra(ReminderEventsService.TIME_REMINDER, 0)));
        LogUtil.log("initReminder ReminderService " + new Date().getTime());
        // Id 21 keeps this notification separate from those of RebootService (11) and
        // ReminderService (10).
        startForeground(21, new NotificationHelper(this).buildForegroundNotification());
        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock WAKELOCK = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pd:TAG_REMINDER");
        // The 5000 ms timeout makes the lock lapse on its own even if release is never reached.
        WAKELOCK.acquire(5000L);
        // A null intent skips the notifications, but the service still goes into the foreground
        // and still schedules its stop.
        if (intent != null) buildNotifications(intent);
        WAKELOCK.release();
        new Handler().postDelayed(this::stopSelf, 5000L);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    private void buildNotifications(Intent intent) {
        // ReminderEventsReceiver always puts TIME_REMINDER, so the extras exist when the service
        // is started from there.
        long time = intent.getExtras().getLong(TIME_REMINDER, 0);
        NotificationHelper helper = new NotificationHelper(this);
        for (Event event : new EventTable().getListByTyme(time))
            helper.buildEventNotification(event, false);
        helper.initEventReminder(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}

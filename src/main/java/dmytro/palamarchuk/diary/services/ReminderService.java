/*
 * Does all its work in onCreate. It goes into the foreground, builds the reminder notification
 * under a partial wake lock, and schedules stopSelf five seconds later. Because onCreate runs once
 * per instance, a start command sent to a running instance does not rebuild the notification.
 */
package dmytro.palamarchuk.diary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.annotation.Nullable;

import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.NotificationHelper;

public class ReminderService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("ReminderService");
        startForeground(10, new NotificationHelper(this).buildForegroundNotification());
        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
        // If PowerManager or the lock is missing, the method returns early: no notification is
        // built and no stop is scheduled.
        if (manager == null) return;
        PowerManager.WakeLock WAKELOCK = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pd:TAG_REMINDER");
        if (WAKELOCK == null) return;
        WAKELOCK.acquire(5000L);
        new NotificationHelper(this).buildReminderNotification();
        WAKELOCK.release();
        new Handler().postDelayed(this::stopSelf, 5000L);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}

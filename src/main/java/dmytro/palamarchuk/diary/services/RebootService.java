/*
 * A short-lived foreground service that rebuilds the app's scheduled notifications. It restores
 * event notifications and sets the daily reminder only when that preference is on. It then
 * schedules the next event reminder and stops itself ten seconds later.
 */
package dmytro.palamarchuk.diary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.util.NotificationHelper;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.loaders.EventsLoader;

public class RebootService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service goes into the foreground before doing any work. Id 11 differs from the ids
        // used by the other services (1, 10, 21).
        startForeground(11, new NotificationHelper(this).buildForegroundNotification());
        EventsLoader.restoreNotifications();
        NotificationHelper notificationHelper = new NotificationHelper(App.getApp());
        if (PrefUtil.isReminder())
            notificationHelper.initReminder();
        notificationHelper.initEventReminder(false);
        // The delayed stopSelf gives the work time to finish. START_STICKY lets the system restart
        // the service, which reruns these steps because the intent is not used.
        new Handler().postDelayed(this::stopSelf, 10000L);
        return Service.START_STICKY;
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

/*
 * Relays an alarm's TIME_REMINDER value, or 0 if it is absent, to ReminderEventsService. From
 * Android O on, the service is started as a foreground service; on earlier versions it is a plain
 * start.
 */
package dmytro.palamarchuk.diary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import dmytro.palamarchuk.diary.util.LogUtil;

import java.util.Date;

public class ReminderEventsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The two log lines record the scheduled time and the actual delivery time, so delays can
        // be compared.
        LogUtil.log("initReminder ReminderEventsReceiver " + intent.getLongExtra(ReminderEventsService.TIME_REMINDER, 0));
        LogUtil.log("initReminder ReminderEventsReceiver " + new Date().getTime());
        Intent serviceIntent = new Intent(context, ReminderEventsService.class);
        serviceIntent.putExtra(ReminderEventsService.TIME_REMINDER, intent.getLongExtra(ReminderEventsService.TIME_REMINDER, 0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

}

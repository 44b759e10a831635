package dmytro.palamarchuk.diary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.ServiceRunUtil;

/**
 * Target of the daily "time to write a note" alarm (NotificationHelper.initReminder). The
 * notification is posted by ReminderService, which also sets the next day's alarm.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("initReminder ReminderReceiver");
        ServiceRunUtil.startService(context, new Intent(context, ReminderService.class));
    }
}

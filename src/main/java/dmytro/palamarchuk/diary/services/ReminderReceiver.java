package dmytro.palamarchuk.diary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.ServiceRunUtil;

/**
 * Target of the daily "time to write a note" alarm (NotificationHelper.initReminder). The
 * notification is posted by ReminderService, which also sets the next day's alarm. After a boot,
 * which clears all alarms, it starts RebootService, which sets them again.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("initReminder ReminderReceiver " + intent.getAction());
        boolean boot = Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction());
        ServiceRunUtil.startService(context, new Intent(context, boot ? RebootService.class : ReminderService.class));
    }
}

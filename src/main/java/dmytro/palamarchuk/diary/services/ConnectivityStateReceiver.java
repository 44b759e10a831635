/*
 * When any broadcast arrives, asks the app's work manager for its next task, but only if
 * DropBoxManager reports an available network; otherwise it does nothing.
 */
package dmytro.palamarchuk.diary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dmytro.palamarchuk.diary.App;
import dmytro.palamarchuk.diary.common.managers.dropbox.DropBoxManager;

public class ConnectivityStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DropBoxManager.isNetworkAvailable())
            App.getApp().getWorkManager().nextTask();
    }
}

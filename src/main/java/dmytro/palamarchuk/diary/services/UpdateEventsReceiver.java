/*
 * Calls its Callback's reloadEvents with isMerge true on each broadcast. WorkService sends ACTION
 * after downloaded events have been merged, so listeners reload the merged data.
 */
package dmytro.palamarchuk.diary.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateEventsReceiver extends BroadcastReceiver {

    public static final String ACTION = "dmytro.palamarchuk.diary.UPDATE_ACTION";
    private Callback callback;

    public UpdateEventsReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.reloadEvents(true);
    }

    public interface Callback {

        void reloadEvents(boolean isMerge);
    }
}

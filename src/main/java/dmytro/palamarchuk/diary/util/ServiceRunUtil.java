package dmytro.palamarchuk.diary.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts a service that goes to the foreground: from Android O, an app in the background must use
 * startForegroundService, and the service must then call startForeground.
 */
public class ServiceRunUtil {

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}

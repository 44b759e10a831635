/*
 * Writes debug log lines under one tag; exceptions log only their message, without a stack trace.
 */
package dmytro.palamarchuk.diary.util;

import android.util.Log;

public class LogUtil {
    public static void log(Object message) {
        Log.d("pdiary", String.valueOf(message));
    }

    public static void log(Exception e) {
        Log.d("pdiary", "Error: " + e.getMessage());
    }
}

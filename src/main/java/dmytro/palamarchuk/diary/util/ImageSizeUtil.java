/*
 * Computes preview sizes in pixels from screen width and density, and both stay 0 until init runs.
 * For example, 1080 px at density 3 gives (1080-108)/4-12 = 231 and 90.
 */
package dmytro.palamarchuk.diary.util;

import android.app.Activity;
import android.graphics.Point;

public class ImageSizeUtil {
    public static int previewSize;
    public static int previewEventSize;

    public static void init(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        float density = activity.getResources().getDisplayMetrics().density;
        previewSize = (int) ((screenSize.x - 36 * density) / 4 - density * 4);
        previewEventSize = (int) (30 * density);
    }
}

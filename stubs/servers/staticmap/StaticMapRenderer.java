/*
 * Stand-in for the static map image service that gives the place preview of an event
 * (common.utils.MapUtil.getMapBitmap): a renderer, so here a plain picture drawn locally. Ground
 * colour by map type and theme, a street grid shifted by the coordinates so that places differ,
 * and a marker at the centre, the point asked for.
 */
package servers.staticmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class StaticMapRenderer {
    public static final int NORMAL = 0;
    public static final int SATELLITE = 1;
    public static final int HYBRID = 2;

    public static Bitmap render(int width, int height, double lat, double lon, int mapType, boolean dark) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mapType == NORMAL ? (dark ? Color.rgb(36, 47, 62) : Color.rgb(232, 228, 216)) : Color.rgb(59, 93, 56));

        if (mapType != SATELLITE) {
            Paint street = new Paint(Paint.ANTI_ALIAS_FLAG);
            street.setColor(mapType == NORMAL && !dark ? Color.WHITE : Color.rgb(120, 130, 140));
            street.setStrokeWidth(Math.max(2f, width / 120f));
            int step = Math.max(16, width / 8);
            float dx = (float) (Math.abs(lon * 1000) % step);
            float dy = (float) (Math.abs(lat * 1000) % step);
            for (float x = dx; x < width; x += step) canvas.drawLine(x, 0, x, height, street);
            for (float y = dy; y < height; y += step) canvas.drawLine(0, y, width, y, street);
        }

        Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
        marker.setColor(Color.rgb(219, 68, 55));
        float radius = Math.max(6f, Math.min(width, height) / 16f);
        canvas.drawCircle(width / 2f, height / 2f, radius, marker);
        marker.setColor(Color.WHITE);
        canvas.drawCircle(width / 2f, height / 2f, radius / 3f, marker);
        return bitmap;
    }
}

/*
 * Checks and requests Android runtime permissions, the requests going through the Dexter library.
 * A caller's PermissionGrantedListener runs only once the permission, or every one of the
 * requested permissions, is granted. A denial shows a short "permission denied" toast instead. The
 * single-permission request ignores the rationale case. The multi-permission request treats the
 * rationale case as a denial.
 */
package dmytro.palamarchuk.diary.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import dmytro.palamarchuk.diary.R;

import java.util.List;

public class PermissionUtil {

    public interface PermissionGrantedListener {
        void onPermissionGranted();
    }

    /**
     * A call with exactly one String binds to this overload, since Java prefers a fixed-arity
     * method over the varargs one.
     */
    public static boolean checkPermission(Context context, String permission) {
        return (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True only when every listed permission is granted. An empty array returns true.
     */
    public static boolean checkPermission(Context context, String... permission) {
        for (String per : permission) {
            if (ActivityCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void request(Activity context, PermissionGrantedListener listener, String permission) {

        Dexter.withActivity(context)
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        listener.onPermissionGranted();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {}
                }).check();
    }

    public static void request(Activity context, PermissionGrantedListener listener, String... permissions) {

        Dexter.withActivity(context)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Decides by asking the system about each permission again rather than
                        // reading the report, so the listener runs only when all of them are
                        // granted.
                        if (checkPermission(context, permissions)) {
                            listener.onPermissionGranted();
                        } else {
                            Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The rationale case shows the same denial toast and never reaches the
                        // listener.
                        Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    }
                }).check();
    }


}

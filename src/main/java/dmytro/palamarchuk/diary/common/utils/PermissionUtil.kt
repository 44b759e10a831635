/*
 * Asks for Android runtime permissions through Dexter and checks them with ActivityCompat. The
 * single-key request runs granted only when Dexter reports that the permission was given, and
 * shows a short toast when it was refused. The multi-key request does not read Dexter's report.
 * Once Dexter finishes, it checks every key again itself, so granted runs only if all of them are
 * held.
 */
package dmytro.palamarchuk.diary.common.utils

import android.app.Activity
import android.widget.Toast
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import androidx.core.app.ActivityCompat
import android.content.Context
import android.content.pm.PackageManager
import dmytro.palamarchuk.diary.R

object PermissionUtil {

    /**
     * A call with exactly one permission string resolves to this overload rather than the vararg
     * one, because Kotlin prefers the non-vararg match.
     */
    fun request(activity: Activity, granted: () -> Unit, key: String,
                denied: (() -> Unit)? = null) {
        Dexter.withActivity(activity)
                .withPermission(key)
                .withListener(object : PermissionListener {
                    // A refusal is reported only through a short toast built from
                    // R.string.permission_denied.
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
                    }

                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        granted()
                    }

                    override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest,
                                                                    token: PermissionToken) {
                        // Goes on to the system request without first showing an explanation to
                        // the user.
                        token.continuePermissionRequest()
                    }
                }).check()
    }

    /**
     * True only when the platform reports PERMISSION_GRANTED for this one key.
     */
    fun checkPermission(context: Context, key: String): Boolean {
        return ActivityCompat.checkSelfPermission(context, key) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Stops at the first key that is not granted. With no keys the loop does not run, so the
     * result is true.
     */
    fun checkPermission(context: Context, vararg keys: String): Boolean {
        for (key in keys) {
            if (ActivityCompat.checkSelfPermission(context, key) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun request(activity: Activity, granted: () -> Unit, vararg keys: String) {
        // Reads the live permission state at the moment it is called, not the state captured when
        // the request started.
        fun checkGranted(): Boolean {
            return checkPermission(activity, *keys)
        }

        Dexter.withActivity(activity).withPermissions(*keys)
                .withListener(object : MultiplePermissionsListener {
                    // This shows the toast and continues the request. granted is never called from here.
                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>,
                                                                    token: PermissionToken) {
                        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
                        token.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // Two keys with one of them refused gives false here, so the toast shows
                        // and granted is not run.
                        if (checkGranted()) {
                            granted()
                        } else {
                            Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
                .check()
    }
}

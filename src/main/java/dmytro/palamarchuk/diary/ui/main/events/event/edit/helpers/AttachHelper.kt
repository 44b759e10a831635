/*
 * Turns requests to attach a camera photo, gallery image, voice record or drawing into navigation
 * to the matching editor screen. Each attach method first calls checkWritingPermissions. When
 * storage write permission is missing, that method requests it and runs the same attach method
 * again once it is granted. Camera and gallery go through startActivityForResult on the given
 * fragment, so the host must forward results to onActivityResult. There, openPhotoEdit decodes the
 * image, rotates it upright from its EXIF orientation and opens the photo editor on a saved
 * preview. fileUri is the state shared between attachPhoto and the camera result.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.helpers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.StrictMode
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.PassLockManager
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.PermissionUtil
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.ui.main.events.event.edit.EditEventFragmentDirections
import java.io.File
import java.io.IOException

class AttachHelper(val activity: Activity?, private val nav: NavController) {

    /**
     * These request codes also serve as keys that tell checkWritingPermissions which attach method
     * to run again after the permission is granted; only the first two ever reach
     * onActivityResult.
     */
    private val PICK_FROM_CAMERA = 1
    private val PICK_FROM_GALLERY = 2
    private val PICK_PAINT_PICTURE = 3
    private val PICK_VOICE_RECORD = 4
    /**
     * Set by attachPhoto to the camera's output file and read back when the camera result arrives;
     * it stays null until a photo is first requested.
     */
    private var fileUri: Uri? = null

    /**
     * Picks the type by substring match on the name, checking ".jpeg" first: "a.mp4" gives 2,
     * while "a.jpeg" and any other name give 1.
     */
    fun add(file: File): EventFile {
        return EventFile(
            type = if (file.name.contains(".jpeg")) {
                1
            } else if (file.name.contains(".mp4")) {
                2
            } else {
                1
            }, name = file.name
        )
    }

    fun attachPhoto(fragment: Fragment) {
        // Returns early while a permission request is pending; the grant callback calls this
        // method again.
        if (checkWritingPermissions(PICK_FROM_CAMERA, fragment)) return
        // Allows handing a file:// Uri to the camera app
        val policy = StrictMode.VmPolicy.Builder().build()
        StrictMode.setVmPolicy(policy)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Nothing is launched if the activity or its external files directory is unavailable. The
        // camera writes to one fixed cache file, so each new photo overwrites the last one.
        activity?.getExternalFilesDir(null)?.let {
            val path: String = it.absolutePath
            val dir = File(path)
            fileUri = Uri.fromFile(File(dir, "personal_diary_photo_cache"))
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            PassLockManager.manager.skipCheck()
            fragment.startActivityForResult(intent, PICK_FROM_CAMERA)
        }
    }

    fun attachPicture(fragment: Fragment) {
        if (checkWritingPermissions(PICK_FROM_GALLERY, fragment)) return
        val intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        PassLockManager.manager.skipCheck()
        fragment.startActivityForResult(intent, PICK_FROM_GALLERY)
    }

    fun attachVoiceRecord() {
        // Voice and drawing take no fragment, so their retry after a permission grant always has
        // what it needs.
        if (checkWritingPermissions(PICK_VOICE_RECORD)) return
        nav.navigate(R.id.action_audio_record)
    }

    fun attachDrawPicture() {
        if (checkWritingPermissions(PICK_PAINT_PICTURE)) return
        nav.navigate(EditEventFragmentDirections.actionPhotoEdit().apply {
            paintMode = true
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PICK_FROM_CAMERA -> {
                    // openPhotoEdit decodes the file and saves a preview copy before it returns,
                    // so the cache file can be deleted right after without losing the image.
                    fileUri?.let { openPhotoEdit(it) }
                    activity?.getExternalFilesDir(null)?.let {
                        val path: String = it.absolutePath
                        val dir = File(path)
                        val file = File(dir, "personal_diary_photo_cache")
                        LogUtil.log("deleted: ${file.delete()}")
                    }
                }
                // Gallery picks arrive as the Uri in data; a null Intent or Uri is ignored.
                PICK_FROM_GALLERY -> data?.data?.let { openPhotoEdit(it) }
                else -> {
                }
            }
        }
    }

    private fun checkWritingPermissions(
        key: Int,
        fragment: Fragment? = null
    ): Boolean {
        // With a null activity no check is made and false is returned, so the caller goes ahead.
        activity?.let { act ->
            if (!PermissionUtil.checkPermission(
                    act,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                PermissionUtil.request(act, {
                    when (key) {
                        // Camera and gallery retries need the fragment; if none was passed, the
                        // grant does nothing for these keys.
                        PICK_FROM_CAMERA -> fragment?.let { attachPhoto(it) }
                        PICK_FROM_GALLERY -> fragment?.let { attachPicture(it) }
                        PICK_PAINT_PICTURE -> attachDrawPicture()
                        PICK_VOICE_RECORD -> attachVoiceRecord()
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return true
            }
        }
        return false
    }

    private fun openPhotoEdit(fileUri: Uri) {
        // A Uri that FileUtil cannot resolve to a path opens no editor.
        val path = FileUtil.getPath(fileUri)
        if (path != null) {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            var bitmap = BitmapFactory.decodeFile(path, options)
            val orientation = try {
                val exif = ExifInterface(path)
                exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
            } catch (e: IOException) {
                e.printStackTrace()
                // If the EXIF read fails, the orientation falls back to 1, which exifToDegrees
                // maps to 0, so the bitmap is left unrotated.
                1
            }
            val rotationAngle = exifToDegrees(orientation)
            if (rotationAngle != 0) {
                val matrix = Matrix()
                matrix.preRotate(rotationAngle.toFloat())
                // Rotating by 90 or 270 swaps the dimensions: a 4000x3000 image tagged
                // ORIENTATION_ROTATE_90 becomes 3000x4000.
                bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
            }
            val dir =
                EditEventFragmentDirections.actionPhotoEdit().apply {
                    // The editor receives the path of the saved preview, not the source file.
                    this.path = FileUtil.savePreviewForEditing(bitmap, null)
                }
            nav.navigate(dir)
        }
    }

    /**
     * Only the three rotation orientations map to angles; flips, transposes and unknown values
     * yield 0.
     */
    private fun exifToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}

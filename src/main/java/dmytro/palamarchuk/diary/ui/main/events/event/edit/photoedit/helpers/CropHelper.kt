/*
 * Puts a shared photo-editing view into crop mode and wires its buttons. On construction it hides
 * the description, the crop and paint buttons and the preview, then shows the crop view and the
 * rotate buttons. It also copies the preview's bitmap into the crop view. Cancel hides the crop
 * controls and calls back(). Done crops and saves on a background coroutine, then on the main
 * thread sets the result on the preview, hides the crop controls and calls initPreview with the
 * path. The preview must already hold a BitmapDrawable before this class is built.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.helpers

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import com.theartofdev.edmodo.cropper.CropImageView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.FileUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CropHelper(view: View, val callback: Callback, var path: String) : BasePaintHelper {

    private val ivPreview: ImageView = view.findViewById(R.id.iv_preview)
    private val ivCrop: CropImageView = view.findViewById(R.id.iv_crop)

    private val ibCancel: ImageButton = view.findViewById(R.id.ib_cancel)
    private val ibRotateToLeft: ImageButton = view.findViewById(R.id.ib_rotate_to_left)
    private val ibRotateToRight: ImageButton = view.findViewById(R.id.ib_rotate_to_right)
    private val ibDone: ImageButton = view.findViewById(R.id.ib_done)

    init {
        view.findViewById<View>(R.id.tv_description).visibility = View.GONE
        view.findViewById<View>(R.id.ib_crop).visibility = View.GONE
        view.findViewById<View>(R.id.ib_paint).visibility = View.GONE

        ivPreview.visibility = View.GONE
        ivCrop.visibility = View.VISIBLE

        ibRotateToLeft.visibility = View.VISIBLE
        ibRotateToRight.visibility = View.VISIBLE

        // The cast fails if the preview holds no drawable or one that is not a BitmapDrawable.
        ivCrop.setImageBitmap((ivPreview.drawable as BitmapDrawable).bitmap)

        ibCancel.setOnClickListener {
            hideViews()
            callback.back()
        }

        ibDone.setOnClickListener {
            // GlobalScope.launch runs on Dispatchers.Default, so cropping and saving stay off the
            // main thread; view changes must switch back to Main.
            GlobalScope.launch {
                val croppedImage = ivCrop.croppedImage
                val file = File(path)
                // Only the file name from path is passed, not its directory.
                FileUtil.savePreviewForEditing(croppedImage, file.name)
                withContext(Dispatchers.Main) {
                    ivPreview.setImageBitmap(croppedImage)
                    hideViews()
                    callback.initPreview(file.path)
                }
            }
        }

        ibRotateToLeft.setOnClickListener {
            ivCrop.rotateImage(-90)
        }

        ibRotateToRight.setOnClickListener {
            ivCrop.rotateImage(90)
        }
    }

    private fun hideViews() {
        ivCrop.visibility = View.GONE
        // Clearing the bitmap drops the crop view's reference to the image after cropping or
        // cancelling.
        ivCrop.setImageBitmap(null)
        ibRotateToLeft.visibility = View.GONE
        ibRotateToRight.visibility = View.GONE
    }

    /**
     * back follows cancel; initPreview follows a saved crop and gets the same path given to the
     * constructor.
     */
    interface Callback {

        fun back()

        fun initPreview(path: String)
    }
}

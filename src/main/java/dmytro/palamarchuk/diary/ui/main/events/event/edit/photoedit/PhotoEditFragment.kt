/*
 * Hosts the photo editor and hands the screen to one helper at a time, held in helper: a preview,
 * crop or paint helper. Helpers call initCrop, initPreview and initPaint to switch modes. They
 * call save to publish the result through the activity-scoped ShareDataModel, and editDescription
 * to get a caption from another screen. The activity's orientation stays fixed while this fragment
 * exists.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.helpers.BasePaintHelper
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.helpers.CropHelper
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.helpers.PaintHelper
import dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.helpers.PreviewHelper

class PhotoEditFragment : BaseFragment(R.layout.fragment_photo_edit), PaintHelper.Callback,
    PreviewHelper.Callback, CropHelper.Callback, Observer<Any> {

    private val shareDataModel: ShareDataModel by activityViewModels()
    private val args: PhotoEditFragmentArgs by navArgs()

    private var helper: BasePaintHelper? = null

    /**
     * Each init replaces the current helper with a new one on the same root view, working on the
     * image at path.
     */
    override fun initCrop(path: String) {
        helper = CropHelper(requireView(), this, path)
    }

    override fun initPreview(path: String) {
        helper = PreviewHelper(requireView(), path, this, false)
    }

    override fun initPaint(path: String) {
        helper = PaintHelper(requireView(), this, path)
    }

    /**
     * A path argument opens the preview. Without one, paint mode starts a drawing with no source
     * image, and any other case leaves the screen at once.
     */
    override fun initView() {
        args.path?.let {
            helper = PreviewHelper(requireView(), it, this)
        } ?: if (args.paintMode) {
            helper = PaintHelper(requireView(), this)
        } else {
            back()
        }
        lockOrientation()
    }

    /**
     * Releases the orientation lock set in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        unlockOrientation()
    }

    /**
     * Publishes the EventFile into the activity-scoped shared live data, then goes back; nothing
     * is sent if that live data is null.
     */
    override fun save(eventFile: EventFile) {
        shareDataModel.shareLiveData?.value = eventFile
        back()
    }

    override fun editDescription(text: String) {
        // Observes the shared value before navigating, so text posted by the description screen
        // reaches onChanged; the observer is bound to this fragment's lifecycle.
        shareDataModel.shareLiveData?.observe(this, this)
        findNavController()
            .navigate(PhotoEditFragmentDirections.actionEditDescription(text))
    }

    /**
     * A value is used only when it is a String and the current helper is a PreviewHelper; any
     * other value leaves the observer attached.
     */
    override fun onChanged(t: Any?) {
        helper?.let { helper ->
            if (helper is PreviewHelper) {
                (t as? String)?.let { desc ->
                    helper.setDescription(desc)
                    shareDataModel.removeObserver(this)
                }
            }
        }
    }

    private fun lockOrientation() {
        // Fixes whichever orientation is current, so rotating the device does not change the
        // layout during editing.
        val orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        act.requestedOrientation = orientation
    }

    private fun unlockOrientation() {
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}

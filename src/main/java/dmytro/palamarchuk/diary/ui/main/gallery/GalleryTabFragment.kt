/*
 * Shows one event file as a single gallery page. onCreate reads the file id from the arguments set
 * by getInstance, and initView observes that database row. Each update then picks one of three
 * displays: a missing-file message; an audio placeholder that opens the audio record screen when
 * tapped; or a zoomable picture whose taps go to the parent fragment. fileId must be set before
 * initView runs, or nothing is observed and the page stays empty.
 */
package dmytro.palamarchuk.diary.ui.main.gallery

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile

import java.io.File

class GalleryTabFragment : BaseFragment(R.layout.fragment_gallery_tab), Observer<EventFile> {

    companion object {
        private const val KEY_ID = "id"

        /**
         * Only the id is stored, so the page always reloads the current row from the database
         * instead of holding a copy.
         */
        fun getInstance(eventFile: EventFile): Fragment {
            val fragment = GalleryTabFragment()
            Bundle().apply {
                putInt(KEY_ID, eventFile.id)
            }.also {
                fragment.arguments = it
            }

            return fragment
        }
    }

    /**
     * Stays null when the fragment is created without arguments.
     */
    private var fileId: Int? = null

    override fun initView() {
        fileId?.also {
            // The fragment is both lifecycle owner and observer, so onChanged runs again each time
            // this row changes.
            AppDb.db.eventDao().getEventFileLiveData(it).observe(this, this)
        }
    }

    override fun onChanged(eventFile: EventFile?) {
        // A null update is ignored, so the last display stays on screen.
        if (eventFile == null) {
            return
        }

        val path = FileUtil.getDataPath(eventFile.name)
        // The existence check comes before the type check, so a missing audio file also shows the
        // broken-image message.
        if (!File(path).exists()) {
            // file removed from storage - show message
            requireView().findViewById<LinearLayout>(R.id.ll_icons).visibility = View.VISIBLE
            requireView().findViewById<SubsamplingScaleImageView>(R.id.iv_picture).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ic_icon).setImageResource(
                R.drawable.ic_broken_image
            )
            requireView().findViewById<TextView>(R.id.tv_info).setText(
                R.string.file_missing
            )
            requireView().findViewById<TextView>(R.id.tv_info_hint).visibility = View.GONE
        } else if (eventFile.type == 2) {
            // audio record - show message and allow to go to player
            requireView().findViewById<LinearLayout>(R.id.ll_icons).visibility = View.VISIBLE
            requireView().findViewById<SubsamplingScaleImageView>(R.id.iv_picture).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ic_icon).setImageResource(
                R.drawable.ic_record
            )
            requireView().findViewById<TextView>(R.id.tv_info).text =
                StringUtil.getDuration(eventFile.duration)
            requireView().findViewById<TextView>(R.id.tv_info_hint).visibility = View.VISIBLE
            // The navigation argument is fileId, not the emitted eventFile.
            view?.isClickable = true
            view?.setOnClickListener {
                fileId?.also {
                    val directions = GalleryFragmentDirections.actionAudioRecord().apply {
                        setId(it)
                    }
                    findNavController().navigate(directions)
                }
            }
        } else {
            // any other file - show it as a picture
            requireView().findViewById<SubsamplingScaleImageView>(R.id.iv_picture).setImage(
                ImageSource.uri(path)
            )
            // Taps are forwarded only when the parent implements TabCallback; otherwise the safe
            // cast makes the tap do nothing.
            view?.setOnClickListener {
                (parentFragment as? TabCallback)?.onTap()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt gives 0 if the key is absent, so the fragment must be created through
        // getInstance.
        arguments?.also {
            fileId = it.getInt(KEY_ID)
        }
    }

}

/*
 * Hosts a screen that either records new audio or plays back a stored event file, depending on
 * whether the id navigation argument is nonzero. One helper field holds the active recorder or
 * player. The recorder and players call back into the fragment to swap that helper, share, save or
 * edit the description. Edited descriptions come back through the activity-scoped ShareDataModel,
 * which the fragment observes before it opens the editor. The screen orientation stays locked
 * until onDestroy.
 */
package dmytro.palamarchuk.diary.ui.main.audiorecord

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.PermissionUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.AudioRecorder
import dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.BaseAudioHelper
import dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.players.AudioData
import dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.players.AudioEventFilePlayer
import dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.players.AudioNewFilePlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioRecordFragment : BaseFragment(R.layout.fragment_audio_record),
        AudioRecorder.Callback, AudioNewFilePlayer.Callback,
        AudioEventFilePlayer.Callback, Observer<Any> {

    /**
     * Only one helper is live at a time, and every replacement destroys the previous one before
     * assigning the new one.
     */
    private var helper: BaseAudioHelper? = null

    private val shareDataModel: ShareDataModel by activityViewModels()

    private val args: AudioRecordFragmentArgs by navArgs()

    // Keeps the screen in its current orientation while this fragment is shown
    private fun lockOrientation() {
        // Only portrait is tested, so any other orientation value locks to landscape.
        act.requestedOrientation = if (resources.configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun unlockOrientation() {
        act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun initView() {
        requireView().findViewById<ImageButton>(R.id.ib_back).setOnClickListener { back() }

        // An id of 0 means there is no stored file, so new audio is recorded. Otherwise the
        // EventFile is loaded off the main thread, and if the lookup returns null, helper stays
        // null.
        if (args.id != 0) {
            lifecycleScope.launch {
                val eventFile = withContext(Dispatchers.Default) {
                    AppDb.db.eventDao().getEventFile(args.id)
                }
                helper = eventFile?.let { AudioEventFilePlayer(requireView(), it, this@AudioRecordFragment) }
            }

        } else {
            // Without RECORD_AUDIO, the permission is requested and initView runs again once it is
            // granted. Returning early also postpones lockOrientation until then.
            if (!PermissionUtil.checkPermission(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                PermissionUtil.request(act, { initView() }, Manifest.permission.RECORD_AUDIO)
                return
            }

            initRecorder()
        }

        lockOrientation()
    }

    /**
     * Receives the text coming back from the description editor, and ignores any value that is not
     * a String.
     */
    override fun onChanged(t: Any?) {
        if (t !is String)
            return

        when (helper) {
            is AudioNewFilePlayer -> {
                (helper as AudioNewFilePlayer).setDescription(t)
                // For a new file, only this observer is detached, because saveFile later writes
                // the finished file into the same shareLiveData.
                shareDataModel.removeObserver(this)
            }
            is AudioEventFilePlayer -> {
                (helper as AudioEventFilePlayer).setDescription(t)
                // The event-file case passes the data created in editDescription to
                // clearShareLiveData instead.
                shareDataModel.clearShareLiveData(this)
            }
        }
    }

    override fun share(eventFile: EventFile) {
        FileUtil.share(this, eventFile)
    }

    override fun editDescription(text: String) {
        // Because the fragment is the lifecycle owner, the edited text is delivered only once this
        // fragment is active again after returning from the editor.
        when (helper) {
            is AudioNewFilePlayer -> shareDataModel.shareLiveData?.observe(this, this)
            is AudioEventFilePlayer -> shareDataModel.createShareLiveData()?.observe(this, this)
        }

        AudioRecordFragmentDirections.actionEditDescription(text).also { findNavController().navigate(it) }
    }

    override fun initRecorder() {
        helper?.destroy()
        helper = AudioRecorder(requireView(), this)
    }

    override fun initNewFilePlayer(file: AudioData) {
        helper?.destroy()
        helper = AudioNewFilePlayer(requireView(), file, this)
    }

    override fun saveFile(eventFile: EventFile) {
        // Hands the finished file to shareLiveData and leaves the screen. If shareLiveData is
        // null, the file is not passed on.
        shareDataModel.shareLiveData?.value = eventFile
        back()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the current recorder or player and then restores free rotation.
        helper?.destroy()
        unlockOrientation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the request code so FileUtil can finish what it started in FileUtil.share.
        FileUtil.onActivityResult(requestCode)
    }
}

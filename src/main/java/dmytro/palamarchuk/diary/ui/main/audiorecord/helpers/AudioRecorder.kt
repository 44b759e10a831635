/*
 * Drives one record/stop button on a shared card view. Tapping while idle checks the microphone
 * permission and starts a mono AAC/MPEG-4 recording into a new file path. Tapping again stops it
 * and passes the file and its measured duration to the Callback. The inherited timer ticks while a
 * MediaRecorder is held and stops recording on its own at MAX_SECONDS. The card's more, delete and
 * save controls are hidden here.
 */
package dmytro.palamarchuk.diary.ui.main.audiorecord.helpers

import android.Manifest
import android.media.MediaRecorder
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.PermissionUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.players.AudioData

class AudioRecorder(val view: View, val callback: Callback) : BaseAudioHelper() {
    private val context = view.context

    private val tvTitle = view.findViewById<TextView>(R.id.tv_title)
    private val tvTime = view.findViewById<TextView>(R.id.tv_subtitle)
    private val bAction = view.findViewById<ImageButton>(R.id.b_action)

    private var mediaRecorder: MediaRecorder? = null
    private var path: String? = null

    /**
     * Also resets the timer count to zero. Nulling the field makes isActive false, so a tick that
     * is already queued returns without rescheduling.
     */
    private fun releaseRecorder() {
        stopTimer()
        mediaRecorder?.also {
            it.release()
            mediaRecorder = null
        }
    }

    private fun start() {
        try {
            // Drops any earlier recorder first, so two never hold the microphone.
            releaseRecorder()

            bAction.setImageResource(R.drawable.ic_stop)

            path = FileUtil.getNewAudioPath()
            // Without a path no recorder is created, so isActive stays false and the first timer
            // tick returns without showing time.
            if (path != null) {
                mediaRecorder = MediaRecorder()
                mediaRecorder?.apply {
                    // The setters follow the order MediaRecorder requires: source, output format,
                    // file and encoder, then prepare and start.
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setOutputFile(path)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setAudioChannels(1)
                    prepare()
                    start()
                }
            }
        } catch (e: Exception) {
            // Any failure in setup or start frees the partly built recorder and restores the
            // record icon. It returns before startTimer, so no ticks run.
            e.printStackTrace()
            releaseRecorder()
            bAction.setImageResource(R.drawable.ic_record)
            return
        }
        startTimer()
    }

    private fun stop() {
        // The icon resets even when no recorder was running.
        bAction.setImageResource(R.drawable.ic_record)
        mediaRecorder?.also {
            try {
                // MediaRecorder.stop throws when no valid audio was captured, for example right
                // after start. Clearing path keeps that file from reaching the callback.
                it.stop()
            } catch (e: RuntimeException) {
                e.printStackTrace()
                path = null
            }
            releaseRecorder()
        }
        path?.also {
            // The duration comes from the file itself, not from the timer count.
            val duration = FileUtil.getAudioDuration(it)
            callback.initNewFilePlayer(AudioData(it, duration))
        }
    }

    override fun destroy() {
        releaseRecorder()
    }

    /**
     * Active exactly while a recorder is held. The timer loop and the click toggle both rely on
     * this.
     */
    override fun isActive() = mediaRecorder != null

    init {
        tvTitle.setText(R.string.record_sound)
        // Shows the starting count of 0 before any recording.
        updateTimer()
        bAction.setImageResource(R.drawable.ic_record)
        bAction.setOnClickListener {
            if (!isActive()) {
                // start runs only when checkPermission returns true; otherwise the tap does
                // nothing here.
                if (PermissionUtil.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    start()
                }
            } else
                stop()
        }
        view.findViewById<View>(R.id.ib_more).visibility = View.GONE
        view.findViewById<View>(R.id.ll_delete).visibility = View.GONE
        view.findViewById<View>(R.id.ll_save).visibility = View.GONE
    }

    /**
     * The first tick shows 0 right at start, so the tick carrying 600 comes about 600 seconds
     * later and calls stop instead of showing time.
     */
    override fun showTime(seconds: Int) {
        if (seconds >= MAX_SECONDS)
            stop()
        else
            tvTime.text = StringUtil.getDurationFromSeconds(seconds)
    }

    interface Callback {
        fun initNewFilePlayer(file: AudioData)
    }

    companion object {
        /**
         * 600 seconds is a ten-minute cap per recording.
         */
        private const val MAX_SECONDS = 600
    }
}

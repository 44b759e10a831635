/*
 * Plays the file at audioData.path with one toggle button and shows progress as elapsed time over
 * total time. isActive is true exactly while a MediaPlayer exists, and the button uses that to
 * choose between start and stop. Start, natural completion and stop each pair MediaPlayer setup or
 * teardown with the inherited timer calls. The button icon tracks the state: play when idle, stop
 * while playing, and play again after any failure.
 */
package dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.players

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.BaseAudioHelper

abstract class BaseAudioPlayer(
    protected val view: View,
    protected val audioData: AudioData
) : BaseAudioHelper() {

    private var mediaPlayer: MediaPlayer? = null

    private val tvTitle = view.findViewById<TextView>(R.id.tv_title)
    private val tvTime = view.findViewById<TextView>(R.id.tv_time)
    private val bAction = view.findViewById<ImageButton>(R.id.b_action)

    /**
     * The total duration is formatted once at construction and reused in every showTime call.
     */
    private var durationText = StringUtil.getDuration(audioData.duration)


    init {
        tvTitle.setText(R.string.play_sound)

        updateTimer()

        bAction.setImageResource(R.drawable.ic_play)
        bAction.setOnClickListener {
            if (!isActive()) start()
            else {
                stop()
                // Refreshes the shown time after stopping, because stopTimer alone leaves the last
                // value in place.
                updateTimer()
            }
        }
    }


    override fun isActive() = mediaPlayer != null

    private fun start() {
        // The pause icon shows while the player is being set up; it is replaced by stop on success
        // or by play on failure.
        bAction.setImageResource(R.drawable.ic_pause)

        try {
            // Releases any earlier player so that two instances never coexist.
            releasePlayer()

            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setDataSource(audioData.path)
                // prepare() is synchronous, so a missing or unreadable file throws here and lands
                // in the catch below.
                prepare()
                start()
                setOnCompletionListener {
                    // The qualified this is needed because, inside apply, a plain stop() would
                    // resolve to MediaPlayer.stop and skip the icon and timer updates.
                    this@BaseAudioPlayer.stop()
                    updateTimer()
                }
            }
            bAction.setImageResource(R.drawable.ic_stop)
        } catch (e: Exception) {
            e.printStackTrace()
            releasePlayer()
            bAction.setImageResource(R.drawable.ic_play)
            // Returning here skips startTimer, so no timer runs after a failed start.
            return
        }

        startTimer()
    }

    protected fun stop() {
        bAction.setImageResource(R.drawable.ic_play)

        // The player is stopped, then released; releasePlayer nulls the field, so isActive turns
        // false.
        if (mediaPlayer != null) mediaPlayer!!.run {
            stop()
            releasePlayer()
        }

        stopTimer()
    }

    private fun releasePlayer() {
        if (mediaPlayer != null) mediaPlayer!!.release()
        mediaPlayer = null
    }

    override fun showTime(seconds: Int) {
        // Shows the elapsed seconds and the precomputed total, separated by " / ".
        tvTime.text = StringUtil.getDurationFromSeconds(seconds) + " / " + durationText
    }


    override fun destroy() {
        releasePlayer()
    }
}

/*
 * Adds delete, save and description controls to the inherited playback view for a freshly recorded
 * audio file. Delete stops playback, removes the file and asks the callback to restart recording.
 * Save hands an EventFile to the callback and keeps the file on disk. When the player is
 * destroyed, the file is removed unless save was pressed first.
 */
package dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.players

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.db.event.EventFile
import java.io.File

class AudioNewFilePlayer(view: View, audioData: AudioData, private val callback: Callback) : BaseAudioPlayer(view, audioData) {
    /**
     * Stays true until save is pressed; destroy reads it so that an unsaved recording's file is
     * removed.
     */
    private var deleteCopy: Boolean = true
    private val c = view.context

    private val bDelete = view.findViewById<LinearLayout>(R.id.ll_delete)
    private val bSave = view.findViewById<LinearLayout>(R.id.ll_save)
    private val tvDescription = view.findViewById<TextView>(R.id.tv_description)


    init {
        bDelete.visibility = View.VISIBLE
        bDelete.setOnClickListener {
            AlertUtil.delete(c) {
                // Playback is stopped before the file is deleted, so the MediaPlayer no longer
                // reads the file being removed.
                stop()
                deleteTempAudio()
                callback.initRecorder()
            }
        }

        bSave.visibility = View.VISIBLE
        bSave.setOnClickListener {
            // Cleared before the callback runs, so a later destroy keeps the file that is being
            // saved.
            deleteCopy = false
            // An empty description is stored as null, and only the file name is kept, so
            // "/a/b/rec.m4a" gives "rec.m4a".
            val file = EventFile(
                duration = audioData.duration,
                description = getDescription().ifEmpty { null },
                type = 2,
                name = File(audioData.path).name
            )

            callback.saveFile(file)
        }

        tvDescription.visibility = View.VISIBLE
        tvDescription.setOnClickListener {
            callback.editDescription(getDescription())
        }
    }


    private fun getDescription() = tvDescription.text.toString()

    fun setDescription(text: String) {
        tvDescription.text = text
    }

    private fun deleteTempAudio() {
        File(audioData.path).delete()
    }


    /**
     * The base releases the player first; the file is then deleted only if deleteCopy is still
     * set.
     */
    override fun destroy() {
        super.destroy()
        if (deleteCopy) deleteTempAudio()
    }


    interface Callback {
        fun initRecorder()
        fun saveFile(eventFile: EventFile)
        fun editDescription(text: String)
    }
}

/*
 * Extends the player card for an audio file already saved on an event. It shows the more button
 * and any stored description. Its popup sends edit and share to the Callback and handles delete
 * after a confirmation. Deleting calls stop, then removes the database row and the file in a
 * coroutine, then calls back on the main thread. setDescription keeps the label, its visibility
 * and the stored description in step.
 */
package dmytro.palamarchuk.diary.ui.main.audiorecord.helpers.players

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class AudioEventFilePlayer(view: View,
                           val eventFile: EventFile,
                           val callback: Callback)
    : BaseAudioPlayer(view, AudioData(eventFile)) {

    private val bMore = view.findViewById<ImageButton>(R.id.ib_more).also {
        it.visibility = View.VISIBLE
    }
    /**
     * The label is shown only when a description exists; otherwise its layout visibility is left
     * as is.
     */
    private val tvDescription = view.findViewById<TextView>(R.id.tv_description).also {
        if (eventFile.description != null) {
            it.text = eventFile.description
            it.visibility = View.VISIBLE
        }
    }

    init {
        bMore.setOnClickListener {
            // The chosen menu item is identified by its drawable id.
            PopupUtil.showAudioDialog(it) { id: Int ->
                when (id) {
                    R.drawable.ic_edit -> {
                        // Passes the displayed text, so edits made through setDescription carry
                        // over.
                        callback.editDescription(description)
                    }
                    R.drawable.ic_share -> {
                        callback.share(eventFile)
                    }
                    R.drawable.ic_delete -> {
                        AlertUtil.delete(view.context) {
                            stop()
                            GlobalScope.launch {
                                AppDb.db.eventDao().delete(eventFile)
                                // The delete result is only logged, so a failed file delete still
                                // leads to back.
                                val fileDeleteResult = File(audioData.path).delete()
                                LogUtil.log("deleted: $fileDeleteResult")
                                // back runs on the main thread because it acts on the UI.
                                withContext(Dispatchers.Main) {
                                    if (view != null)
                                        callback.back()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    val description get() = tvDescription.text.toString()

    fun setDescription(text: String) {
        tvDescription.text = text
        val isEmpty = text.isEmpty()
        // Toggle visibility only when it no longer matches whether there is text
        if (isEmpty == (tvDescription.visibility == View.VISIBLE)) {
            // Visible label and empty text gives true == true, so the label is hidden. Hidden
            // label and non-empty text gives false == false, so it is shown.
            tvDescription.visibility = if (tvDescription.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        }
        GlobalScope.launch {
            // Empty text is stored as null, matching the null check that decides the label's
            // initial visibility.
            AppDb.db.eventDao().updateFileDescription(eventFile.id, if (text.isEmpty()) null else text)
        }
    }

    interface Callback {
        fun editDescription(text: String)

        fun back()
        fun share(eventFile: EventFile)
    }
}

/*
 * Shows an image together with its description and the crop, paint, cancel and done actions, and
 * forwards each action to Callback along with the image path. Done builds an EventFile of type 1
 * from the file name and the current description text. Cancel asks for confirmation through
 * AlertUtil.delete, then deletes both the file and its preview file before calling back.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.photoedit.helpers

import android.view.View
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.db.event.EventFile

import java.io.File

/**
 * With loadPic false the file is not decoded, and ivPreview keeps whatever bitmap it already
 * shows.
 */
class PreviewHelper(
    view: View,
    path: String,
    callback: Callback,
    loadPic: Boolean = true
) : BasePaintHelper {

    private val ivPreview: ImageView = view.findViewById(R.id.iv_preview)
    private val tvDescription: TextView = view.findViewById(R.id.tv_description)
    private val ibCancel: ImageButton = view.findViewById(R.id.ib_cancel)
    private val ibCrop: ImageButton = view.findViewById(R.id.ib_crop)
    private val ibPaint: ImageButton = view.findViewById(R.id.ib_paint)
    private val ibDone: ImageButton = view.findViewById(R.id.ib_done)

    init {
        ivPreview.visibility = VISIBLE
        tvDescription.visibility = VISIBLE
        ibCrop.visibility = VISIBLE
        ibPaint.visibility = VISIBLE

        if (loadPic) {
            ivPreview.setImageBitmap(FileUtil.getImage(path))
        }
        ibCancel.setOnClickListener {
            // The files are deleted and back is called only inside the confirmation lambda.
            AlertUtil.delete(view.context) {
                File(path).run {
                    delete()
                    // The preview file is found by the same file name as the image.
                    FileUtil.getPreviewFile(name).delete()
                }
                callback.back()
            }
        }
        ibDone.setOnClickListener {
            File(path).run {
                val description = getDescription()
                EventFile(
                    type = 1,
                    name = name,
                    description = if (description.isNotEmpty()) description else null
                )
            }.let {
                callback.save(it)
            }
        }
        ibCrop.setOnClickListener {
            callback.initCrop(path)
        }
        ibPaint.setOnClickListener {
            callback.initPaint(path)
        }
        tvDescription.setOnClickListener {
            // Hands the current text to the owner; new text can be written back through
            // setDescription.
            callback.editDescription(getDescription())
        }
    }

    private fun getDescription() = tvDescription.text.toString()

    fun setDescription(text: String) {
        tvDescription.text = text
    }

    interface Callback {

        fun back()
        fun save(eventFile: EventFile)
        fun initPaint(path: String)
        fun initCrop(path: String)
        fun editDescription(text: String)
    }
}

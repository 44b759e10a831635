/*
 * Builds one chip view for each event file in a flow layout. A chip shows a picture preview when
 * its preview file exists, a record icon with the duration for sound records, or a broken-file
 * icon when the backing file is missing. The content of every chip is sized to the same square
 * preview size. Taps go to a listener registered through setOnItemClick, and getFiles joins the
 * names of the held files into one string.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipsAdapter
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout
import dmytro.palamarchuk.diary.common.utils.setImage
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.ImageSizeUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.event.EventFile

import java.io.File

class EventFilesAdapter(context: Context) : ChipsAdapter<EventFile>() {

    /**
     * Null until setOnItemClick is called, and clicks that arrive while it is null are ignored.
     */
    private var onItemClick: OnFileClick? = null
    private val inflater = LayoutInflater.from(context)
    /**
     * Read once at construction, so every chip from this adapter uses the same edge length.
     */
    private val size = ImageSizeUtil.previewSize

    override fun getView(parent: FlowLayout, position: Int, file: EventFile): View {
        val view: View
        var content: View
        // Type 2 is a sound record stored in the data folder; others have a preview image
        val f = if (file.type == 2) {
            File(FileUtil.getDataPath(file.name))
        } else {
            FileUtil.getPreviewFile(file.name)
        }
        // Pictures are checked through their preview file, while records are checked through the
        // data file itself.
        if (!f.exists()) {
            view = inflater.inflate(R.layout.item_file_icon, parent as ViewGroup, false)
            content = view.findViewById(R.id.ll_root)
            val preview = view.findViewById<ImageView>(R.id.iv_preview)
            preview.setImageResource(R.drawable.ic_broken_image)
            val description = view.findViewById<TextView>(R.id.tv_description)
            description.setText(R.string.broken_file)
        } else {
            if (file.type == 2) {
                view = inflater.inflate(R.layout.item_file_icon, parent as ViewGroup, false)
                content = view.findViewById(R.id.ll_root)
                val preview = view.findViewById<ImageView>(R.id.iv_preview)
                preview.setImageResource(R.drawable.ic_record)
                val description = view.findViewById<TextView>(R.id.tv_description)
                description.text = StringUtil.getDuration(file.duration)
            } else {
                view = inflater.inflate(R.layout.item_file_picture, parent as ViewGroup, false)
                content = view.findViewById(R.id.iv_preview)
                (content as ImageView).setImage(file.name)
            }
        }
        // Both item layouts must give their content view FrameLayout parameters, or this cast
        // throws.
        var layoutParams = content.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = size
        layoutParams.height = size
        content.layoutParams = layoutParams

        // The listener covers the whole inflated view, and the position is captured when the view
        // is built.
        view.setOnClickListener {
            // The listener is read when the click happens, so one set after the views were built
            // is still used.
            val click = onItemClick
            if (click != null) {
                click.onClick(position, file)
            }
        }
        return view
    }

    /**
     * Names keep list order and have no trailing separator: names a and b give "a;b", and an empty
     * list gives an empty string.
     */
    fun getFiles(): String {
        val sb = StringBuilder()
        val count = list.size
        for (i in 0 until count) {
            sb.append(list[i].name)
            sb.append(if (i == list.size - 1) "" else ";")
        }
        return sb.toString()
    }

    fun setOnItemClick(onItemClick: OnFileClick) {
        this.onItemClick = onItemClick
    }

    interface OnFileClick {
        /**
         * Receives the chip position and the file that chip shows.
         */
        fun onClick(position: Int, file: EventFile)
    }
}

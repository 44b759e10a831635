package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.export.ExportWorker
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

/**
 * Export of the events handed over in ShareDataModel (one event id, or the selected ids) to a PDF
 * or a text file.
 */
class ExportDialogFragment : BaseDialogFragment(R.layout.dialog_export) {

    private val shareDataModel: ShareDataModel by activityViewModels()

    override fun init(v: View) {
        // Copied now: the list screen's selection set changes after this dialog closes.
        val ids = when (val data = shareDataModel.shareLiveData?.value) {
            is Int -> listOf(data)
            is Collection<*> -> data.filterIsInstance<Int>()
            else -> emptyList()
        }
        v.findViewById<TextView>(R.id.tv_pdf).setOnClickListener { export(ids, true) }
        v.findViewById<TextView>(R.id.tv_txt).setOnClickListener { export(ids, false) }
    }

    private fun export(ids: List<Int>, pdf: Boolean) {
        if (ids.isNotEmpty()) ExportWorker.start(ids, pdf)
        dismiss()
    }
}

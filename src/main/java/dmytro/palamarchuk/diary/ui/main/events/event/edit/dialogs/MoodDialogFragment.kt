/*
 * Shows a dialog listing the mood items from MoodUtil.getList. It hands the picked item to the
 * activity-scoped ShareDataModel and then closes. The view model comes from activityViewModels, so
 * it is the same instance that other fragments of the host activity obtain.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.dialogs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.adapters.BaseListAdapter
import dmytro.palamarchuk.diary.common.ui.adapters.BaseViewHolder
import dmytro.palamarchuk.diary.common.utils.MoodUtil
import dmytro.palamarchuk.diary.ui.dialogs.BaseDialogFragment
import dmytro.palamarchuk.diary.ui.main.ShareDataModel

class MoodDialogFragment : BaseDialogFragment(R.layout.dialog_moods) {

    private val viewModel: ShareDataModel by activityViewModels()

    override fun init(v: View) {
        v.findViewById<RecyclerView>(R.id.list).adapter = MoodAdapter().apply {
            onItemClick = { item: MoodUtil.MoodItem ->
                viewModel.shareLiveData?.value = item
                dismiss()
            }
            list = MoodUtil.getList()
        }
    }

    private class MoodAdapter : BaseListAdapter<MoodUtil.MoodItem, MoodHolder>() {
        override fun getLayId() = R.layout.row_dialog_mood

        override fun getViewHolder(view: View) = MoodHolder(view)
    }

    private class MoodHolder(view: View) : BaseViewHolder<MoodUtil.MoodItem>(view) {
        private val tvIcon = itemView.findViewById<TextView>(R.id.tv_icon)
        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)

        override fun bind(item: MoodUtil.MoodItem) {
            tvIcon.text = item.icon
            tvName.setText(item.name)
        }
    }
}

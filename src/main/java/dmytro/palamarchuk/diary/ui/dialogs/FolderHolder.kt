/*
 * Binds one folder row by setting the circle view's color and the folder name.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.adapters.BaseViewHolder
import dmytro.palamarchuk.diary.common.ui.views.FolderCircleView
import dmytro.palamarchuk.diary.common.utils.FoldersUtil
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.FolderDrawerItem

class FolderHolder(view: View) : BaseViewHolder<FolderDrawerItem>(view) {

    private val vColor = itemView.findViewById<FolderCircleView>(R.id.v_color)
    private val tvName = itemView.findViewById<TextView>(R.id.tv_name)

    /**
     * Every bind sets both the color and the name, so a recycled row never keeps the previous
     * folder's values. Folders other than id 1 get their stored color converted through
     * FoldersUtil.getColor.
     */
    override fun bind(item: FolderDrawerItem) {
        // The folder with id 1 is drawn without a color
        if (item.id == 1)
            vColor.setColor(0)
        else
            vColor.setColor(FoldersUtil.getColor(item.color))
        tvName.text = item.name
    }
}

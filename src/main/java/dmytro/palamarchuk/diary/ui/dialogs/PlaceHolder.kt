/*
 * Binds one place row by showing only the place name. The text view is looked up once, when the
 * holder is created.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.adapters.BaseViewHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem

class PlaceHolder(view: View) : BaseViewHolder<PlaceDrawerItem>(view) {


    private val tvName = itemView.findViewById<TextView>(R.id.tv_name)

    override fun bind(item: PlaceDrawerItem) {
        tvName.text = item.name
    }
}

/*
 * Gives the base list adapter the place row layout id and a factory that wraps a row view in a
 * PlaceHolder.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.adapters.BaseListAdapter
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem

class PlacesAdapter : BaseListAdapter<PlaceDrawerItem, PlaceHolder>() {

    override fun getLayId(): Int {
        return R.layout.row_dialog_place
    }

    override fun getViewHolder(view: View): PlaceHolder {
        return PlaceHolder(view)
    }
}

/*
 * Renders the active filters as chips; the filter values can be of mixed types. Each chip's icon
 * and label are chosen from the item's runtime type: folder, tag, place and tracker items use
 * their name, and a String is used as is. Tapping a chip hands that same item back to SortManager
 * to remove it as a filter.
 */
package dmytro.palamarchuk.diary.ui.main.events.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipsAdapter
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout
import dmytro.palamarchuk.diary.db.folder.Folder
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.db.tracker.Tracker
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem

class FiltersAdapter(context: Context) : ChipsAdapter<Any>() {

    private val inflater = LayoutInflater.from(context)

    override fun getView(parent: FlowLayout, position: Int, item: Any): View {
        val view = inflater.inflate(R.layout.item_card_filter, parent, false)
        // The calendar icon is the default, kept for String items and any unrecognised type.
        var icon = R.drawable.ic_calendar
        val text = when (item) {
            is String -> item
            is Folder -> {
                icon = R.drawable.ic_folder
                item.name
            }
            is TagDrawerItem -> {
                icon = R.drawable.ic_tag
                item.name
            }
            is Place -> {
                icon = R.drawable.ic_place
                item.name
            }
            is Tracker -> {
                icon = R.drawable.ic_statistic
                item.name
            }
            else -> ""
        }
        view.findViewById<ImageView>(R.id.iv_icon).setImageResource(icon)
        view.findViewById<TextView>(R.id.tv_name).text = text
        view.setOnClickListener {
            // The exact object shown is passed back, so removal depends on how SortManager matches
            // filter items.
            SortManager.manager.removeFilter(item)
        }
        return view
    }
}

/*
 * Shows the navigation drawer's mixed rows in a RecyclerView, using each DrawerItem's drawerId as
 * its view type to pick which holder to inflate. Binding is handed to the holder's bind method.
 * Because it is a ListAdapter, each new list is diffed against the old one through the items' own
 * identity and content checks. Most holders also get the TitleCallback, so their clicks can
 * collapse sections, re-sort them or navigate.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.AppStatusHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.BaseDrawerHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.CalDayNameHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.CalHeaderHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.CalRowHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.DropBoxHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.FolderHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.HeaderHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.PlaceHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.PremiumHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.TagHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.TitleHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders.TrackerHolder
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem

class DrawerAdapter(private val titleCallback: TitleCallback)
    : ListAdapter<DrawerItem, BaseDrawerHolder>(DIFF_CALLBACK) {

    /**
     * The view type is the item's drawerId, so the numbers matched in onCreateViewHolder must
     * match the drawerId values the item models report.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).drawerId
    }

    override fun onBindViewHolder(holder: BaseDrawerHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Ids 8, 9 and 12 build holders that get no callback. Any id outside 1 to 12 falls back to
        // a HeaderHolder rather than failing.
        return when (viewType) {
            1 -> HeaderHolder(inflater, parent, titleCallback)
            2 -> TitleHolder(inflater, parent, titleCallback)
            3 -> FolderHolder(inflater, parent, titleCallback)
            4 -> TagHolder(inflater, parent, titleCallback)
            5 -> PlaceHolder(inflater, parent, titleCallback)
            6 -> TrackerHolder(inflater, parent, titleCallback)
            7 -> CalHeaderHolder(inflater, parent, titleCallback)
            8 -> CalDayNameHolder(inflater, parent)
            9 -> CalRowHolder(inflater, parent)
            10 -> DropBoxHolder(inflater, parent, titleCallback)
            11 -> PremiumHolder(inflater, parent, titleCallback)
            12 -> AppStatusHolder(inflater, parent)
            else -> HeaderHolder(inflater, parent, titleCallback)
        }
    }

    companion object {
        /**
         * Sameness and contents are delegated to the DrawerItem subclasses, so each model decides
         * what counts as the same row and what counts as changed.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DrawerItem>() {
            override fun areItemsTheSame(oldItem: DrawerItem, newItem: DrawerItem): Boolean {
                return oldItem.areItemsTheSame(newItem)
            }
            override fun areContentsTheSame(oldItem: DrawerItem, newItem: DrawerItem): Boolean {
                return oldItem.areContentsTheSame(newItem)
            }
        }
    }
}

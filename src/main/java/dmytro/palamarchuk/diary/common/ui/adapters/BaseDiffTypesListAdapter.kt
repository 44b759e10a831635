/*
 * RecyclerView adapter built on ListAdapter, whose diff callback computes the row changes when a
 * new list is submitted. Subclasses map each item to a view type, each type to a layout id, and
 * each inflated view to a holder. Binding runs the onBind hook, then the holder's bind, and then
 * attaches the click listener.
 */
package dmytro.palamarchuk.diary.common.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import dmytro.palamarchuk.diary.common.utils.LogUtil

abstract class BaseDiffTypesListAdapter<T, P : BaseViewHolder<T>>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, P>(diffCallback) {

    fun getItemByPos(position: Int): T {
        return getItem(position)
    }

    var onItemClick: ((T) -> Unit)? = null

    abstract fun getItemViewType(item: T): Int

    override fun getItemViewType(position: Int): Int {
        return getItemViewType(getItem(position))
    }

    abstract fun getLayId(type: Int): Int

    protected open fun onBind(item: T, holder: P, position: Int) {}

    override fun onBindViewHolder(holder: P, position: Int) {
        val item = getItem(position)
        onBind(item, holder, position)
        holder.bind(item)
        if (onItemClick != null) {
            // The listener captures the item and position from this bind and is set only while
            // onItemClick is non-null. Invoke checks it again in case it is cleared later.
            holder.itemView.setOnClickListener {
                LogUtil.log("selected: $position")
                onItemClick?.invoke(item)
            }
        }
    }

    protected abstract fun getViewHolder(type: Int, view: View): P

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): P {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(getLayId(viewType), parent, false)
        return getViewHolder(viewType, view)
    }

}

/*
 * Plain RecyclerView adapter over a replaceable list, with the same type-to-layout-to-holder
 * contract as the diff-based adapter. Assigning list triggers a full rebind, with no diffing and
 * no item animations.
 */
package dmytro.palamarchuk.diary.common.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.common.utils.LogUtil

abstract class BaseListWithTypesAdapter<T, P : BaseViewHolder<T>>
    : RecyclerView.Adapter<P>() {

    /**
     * Starts empty, so the item count stays zero until a list is assigned. The list is held by
     * reference, so changes to it need a reassignment before they are shown.
     */
    var list: List<T> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onItemClick: ((T) -> Unit)? = null

    /**
     * Throws IndexOutOfBoundsException for positions outside the current list.
     */
    fun getItem(index: Int): T = list[index]

    override fun getItemCount(): Int = list.size

    abstract fun getItemViewType(item: T): Int

    override fun getItemViewType(position: Int): Int = getItemViewType(list[position])

    abstract fun getLayId(type: Int): Int

    protected open fun onBind(item: T, holder: P, position: Int) {}

    /**
     * Order: the onBind hook, then the holder's bind, then a click listener that holds the item
     * captured at bind time.
     */
    override fun onBindViewHolder(holder: P, position: Int) {
        val item = getItem(position)
        onBind(item, holder, position)
        holder.bind(item)
        if (onItemClick != null) {
            holder.itemView.setOnClickListener {
                LogUtil.log("selected: $position")
                onItemClick?.invoke(item)
            }
        }
    }

    protected abstract fun getViewHolder(type: Int, view: View): P

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): P {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(getLayId(viewType), parent, false)
        return getViewHolder(viewType, itemView)
    }

}

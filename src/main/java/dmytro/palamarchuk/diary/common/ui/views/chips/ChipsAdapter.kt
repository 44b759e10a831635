/*
 * Keeps adapter items in a list and calls notifyDataChanged after every mutation, so the group
 * rebuilds all chip views; subclasses only turn an item into a view.
 */
package dmytro.palamarchuk.diary.common.ui.views.chips

import android.view.View

abstract class ChipsAdapter<T> : BaseChipsAdapter() {

    protected var list = ArrayList<T>()
        set(value) {
            field = value
            notifyDataChanged()
        }

    /**
     * Copies the given items into the existing list rather than keeping the caller's list.
     */
    open fun set(item: List<T>) {
        list.clear()
        list.addAll(item)
        notifyDataChanged()
    }

    open fun add(item: T) {
        list.add(item)
        notifyDataChanged()
    }

    open fun add(item: List<T>) {
        list.addAll(item)
        notifyDataChanged()
    }

    fun clear() {
        list.clear()
        notifyDataChanged()
    }

    override fun getCount(): Int {
        return list.size
    }

    /**
     * Throws for a position outside 0 until getCount.
     */
    fun getItem(position: Int): T {
        return list[position]
    }

    abstract fun getView(parent: FlowLayout, position: Int, item: T): View

    override fun getView(parent: FlowLayout, position: Int): View {
        return getView(parent, position, getItem(position))
    }

}

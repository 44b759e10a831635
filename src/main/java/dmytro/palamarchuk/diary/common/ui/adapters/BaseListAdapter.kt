/*
 * Single-type form of the plain list adapter: all items use view type 0, with one layout id and
 * one holder factory.
 */
package dmytro.palamarchuk.diary.common.ui.adapters

import android.view.View

abstract class BaseListAdapter<T, P : BaseViewHolder<T>> : BaseListWithTypesAdapter<T, P>() {

    override fun getItemViewType(item: T) = 0

    abstract fun getLayId(): Int

    override fun getLayId(type: Int) = getLayId()

    protected abstract fun getViewHolder(view: View): P

    override fun getViewHolder(type: Int, view: View): P = getViewHolder(view)

}

/*
 * Single-type form of the diff-based adapter: every item reports view type 0, so one layout id and
 * one holder factory serve all rows.
 */
package dmytro.palamarchuk.diary.common.ui.adapters

import android.view.View
import androidx.recyclerview.widget.DiffUtil

abstract class BaseDiffListAdapter<T, P : BaseViewHolder<T>>(diff: DiffUtil.ItemCallback<T>) :
    BaseDiffTypesListAdapter<T, P>(diff) {

    override fun getItemViewType(item: T) = 0

    abstract val layId: Int

    override fun getLayId(type: Int) = layId

    abstract fun getViewHolder(view: View): P

    override fun getViewHolder(type: Int, view: View): P = getViewHolder(view)

}

/*
 * Holder whose subclasses fill their views from a single item in bind.
 */
package dmytro.palamarchuk.diary.common.ui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: T)

}

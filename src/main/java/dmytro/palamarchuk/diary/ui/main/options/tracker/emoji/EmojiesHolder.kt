/*
 * Shows one emoji string as the text of tv_icon, and resets the alpha to fully opaque on every
 * bind, whatever value a reused view held.
 */
package dmytro.palamarchuk.diary.ui.main.options.tracker.emoji

import android.view.View
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.adapters.BaseViewHolder

internal class EmojiesHolder(view: View) : BaseViewHolder<String>(view) {
    private val tvIcon: TextView = itemView.findViewById(R.id.tv_icon)

    override fun bind(item: String) {
        tvIcon.text = item
        tvIcon.alpha = 1f
    }
}

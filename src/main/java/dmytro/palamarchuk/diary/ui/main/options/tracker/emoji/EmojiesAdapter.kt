/*
 * Tells BaseListAdapter to use the item_emoji layout for String items, and wraps each view it is
 * given in an EmojiesHolder.
 */
package dmytro.palamarchuk.diary.ui.main.options.tracker.emoji

import android.view.View
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.adapters.BaseListAdapter

internal class EmojiesAdapter: BaseListAdapter<String, EmojiesHolder>() {

    override fun getLayId(): Int {
        return R.layout.item_emoji
    }

    override fun getViewHolder(view: View): EmojiesHolder {
        return EmojiesHolder(view)
    }
}

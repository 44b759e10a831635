/*
 * Starts selecting an event on long press.
 */
package dmytro.palamarchuk.diary.ui.main.events.adapters

import android.graphics.Color
import android.view.View
import dmytro.palamarchuk.diary.db.event.EventList

internal class HolderLongClickListener(
    private val adapter: EventsAdapter,
    private val holder: EventsAdapter.Holder,
    private val event: EventList
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Returning false leaves the press unconsumed while selection mode is already on.
        if (adapter.isSelectedModeEnabled()) return false

        holder.llRoot.setBackgroundColor(
            if (adapter.multiSelectCallback?.select(event.id) == true) adapter.selectableColor else Color.TRANSPARENT
        )
        // Returning true consumes the long press.
        return true
    }
}

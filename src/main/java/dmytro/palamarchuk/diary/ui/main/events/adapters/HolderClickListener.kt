/*
 * Handles a tap on an event row.
 */
package dmytro.palamarchuk.diary.ui.main.events.adapters

import android.graphics.Color
import android.view.View
import dmytro.palamarchuk.diary.db.event.EventList

internal class HolderClickListener(
    private val adapter: EventsAdapter,
    private val holder: EventsAdapter.Holder,
    private val event: EventList
) : View.OnClickListener {

    override fun onClick(v: View) {
        // In selection mode the tap toggles the event through the callback and colours the row; a
        // null callback or a false result leaves it transparent.
        if (adapter.isSelectedModeEnabled()) {
            holder.llRoot.setBackgroundColor(
                if (adapter.multiSelectCallback?.select(event.id) == true) adapter.selectableColor else Color.TRANSPARENT
            )
        } else {
            // Outside selection mode the tap goes to the adapter with the holder's current
            // position.
            adapter.onClick(holder.adapterPosition, event)
        }
    }
}

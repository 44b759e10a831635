/*
 * Shows the event popup at the tapped view, passing the event's reminder and notification flags,
 * then routes the picked icon id to the fragment or its model.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import android.view.View

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil

class EventButtonClickListener(private val fragment: EditEventFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        PopupUtil.showEventDialog(
            view,
            fragment.model.event.isReminder,
            fragment.model.event.isNotification
        ) { id ->
            when (id) {
                R.drawable.ic_alarm -> {
                    // Typed text is saved before the model acts; attach and share do the same.
                    fragment.saveText()
                    fragment.model.alarm()
                }
                R.drawable.ic_attachment -> {
                    fragment.saveText()
                    fragment.model.attach()
                }
                // Delete is the only choice that skips saving typed text first, and an id not
                // listed here does nothing.
                R.drawable.ic_delete -> fragment.delete()
                R.drawable.ic_share -> {
                    fragment.saveText()
                    fragment.share(view)
                }
            }
        }
    }
}

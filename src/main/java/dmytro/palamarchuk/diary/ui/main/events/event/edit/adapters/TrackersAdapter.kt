/*
 * Renders tracker chips whose look depends on whether the event already has a value for that
 * tracker, kept in a map from tracker id to TrackerToEvent. put changes that map and redraws,
 * while setValues replaces it with a copy and does not redraw. A click hands the tracker and its
 * current value, or null, to the OnTrackerClick callback.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipsAdapter
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.tracker.Tracker
import dmytro.palamarchuk.diary.db.tracker.TrackerToEvent

class TrackersAdapter(context: Context, private val onItemClick: OnTrackerClick) : ChipsAdapter<Tracker>() {

    private val inflater = LayoutInflater.from(context)
    private val setTrackerValue = context.resources.getText(R.string.set_tracker_value).toString()
    private var selected = HashMap<Int, TrackerToEvent>()

    override fun getView(parent: FlowLayout, position: Int, item: Tracker): View {
        val value = selected[item.id]
        val v = inflater.inflate(if (value == null) R.layout.item_tracker else R.layout.item_tracker_selected, parent, false)
        val icon = v.findViewById<TextView>(R.id.icon)
        val text = v.findViewById<TextView>(R.id.text)

        icon.text = item.icon

        if (value != null) {
            // A stored value shows as the name, the formatted value and the unit. Otherwise the
            // set_tracker_value string is used as a format with the name as its argument.
            text.text = String.format("%s: %s %s", item.name, StringUtil.formatWalletValue(value.value), item.unit)
        } else {
            text.text = String.format(setTrackerValue, item.name)
        }

        v.setOnClickListener { onItemClick.click(item, value?.value) }

        return v
    }

    fun put(trackerValue: TrackerToEvent) {
        // A value of exactly 0f counts as cleared and removes the entry, so that tracker goes back
        // to the unselected layout.
        if (trackerValue.value == 0f) selected.remove(trackerValue.trackerId)
        else selected.put(trackerValue.trackerId, trackerValue)
        notifyDataChanged()
    }

    fun setValues(map: HashMap<Int, TrackerToEvent>) {
        selected = HashMap(map)
    }

    interface OnTrackerClick {
        fun click(tracker: Tracker, value: Float?)
    }
}

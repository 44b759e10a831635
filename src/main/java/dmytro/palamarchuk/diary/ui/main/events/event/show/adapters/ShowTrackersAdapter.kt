/*
 * Builds one chip view for each ShowTracker: the view is inflated from item_tracker_show, the icon
 * text goes in one TextView and a "name: value unit" label in the other. A single inflater, made
 * from the constructor's context, is reused for every chip.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.show.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipsAdapter
import dmytro.palamarchuk.diary.common.ui.views.chips.FlowLayout
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.db.tracker.ShowTracker

class ShowTrackersAdapter(context: Context) : ChipsAdapter<ShowTracker>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(parent: FlowLayout, position: Int, item: ShowTracker): View {
        // The view is inflated against the parent so it gets layout params, but it is not
        // attached, because it is returned instead.
        val view = inflater.inflate(R.layout.item_tracker_show, parent, false)

        val iconTextView: TextView = view.findViewById(R.id.icon)
        val textTextView: TextView = view.findViewById(R.id.text)

        iconTextView.text = item.icon
        // For a tracker named "Sleep" with unit "h", this gives "Sleep: <formatted value> h", with
        // the value passed through formatWalletValue.
        textTextView.text = String.format(
            "%s: %s %s",
            item.name,
            StringUtil.formatWalletValue(item.value),
            item.unit
        )

        return view
    }
}

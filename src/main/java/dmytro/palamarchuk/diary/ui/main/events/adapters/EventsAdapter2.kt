/*
 * Turns a list of diary events into RecyclerView rows and supplies sticky section headers for
 * them. The list is diffed by event id and compared by whole-item equality, and rows are grouped
 * under a header by each item's headerPosition. Each row shows a title, text, date, cards and an
 * image-preview strip. Clicks depend on isSelectedModeEnabled: in selection mode a tap toggles
 * selection through multiSelectCallback, otherwise it calls onClick. Outside selection mode, a
 * long click selects the row and highlights it.
 */
package dmytro.palamarchuk.diary.ui.main.events.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.ui.views.chips.CardsAdapter
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipGroupLayout
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.ImageSizeUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.setImage
import dmytro.palamarchuk.diary.ui.main.events.EventListItem
import dmytro.palamarchuk.diary.ui.main.events.MultiSelectCallback
import dmytro.palamarchuk.diary.ui.main.events.adapters.sticky_header.BaseStickyHeaderAdapter

class EventsAdapter2(
        val multiSelectCallback: MultiSelectCallback? = null,
        val onClick: (position: Int, EventListItem) -> Unit
) : ListAdapter<EventListItem, EventsAdapter2.Holder>(DIFF_CALLBACK),
        BaseStickyHeaderAdapter<EventsAdapter2.HeaderHolder> {

    /**
     * Rows with equal headerPosition share one sticky header. If getItem yields null, the id falls
     * back to 0.
     */
    override fun getHeaderId(position: Int) = getItem(position)?.headerPosition ?: 0

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_event_header, parent, false)
        return HeaderHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
        if (position < 2) {
            LogUtil.log("DEBUG_LS: EventsAdapter2: onBindHeaderViewHolder: $position ${getItem(position).headerTitle}")
        }
        // The grouping type is read from PrefKeys at bind time, so the header always gets the
        // current preference.
        holder.bind(getItem(position), PrefKeys.groupingType)
    }

    /**
     * The sticky-header code asks for each position whether its header must be redrawn. The answer
     * comes from the item's own needToUpdate flag.
     */
    override fun needToUpdate(position: Int) = getItem(position).needToUpdate

    /**
     * Each row's click listeners read this flag only when a click happens, so changing it takes
     * effect without rebinding rows.
     */
    var isSelectedModeEnabled = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_event, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position < 2) {
            LogUtil.log("DEBUG_LS: EventsAdapter2: onBindViewHolder: $position ${getItem(position).headerTitle}")
        }
        // A null item leaves the holder showing whatever it showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * The holder is inner so its listeners can reach isSelectedModeEnabled, the callbacks and the
     * adapter-level sizes and colour.
     */
    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        private val llRoot: LinearLayout = view.findViewById(R.id.ll_root)
        private val tvDayOfWeek: TextView = view.findViewById(R.id.tv_day_of_week)

        private val tvDayOfMonth: TextView = view.findViewById(R.id.tv_day_of_month)
        private val tvTime: TextView = view.findViewById(R.id.tv_time)
        private val tvTitle: TextView = view.findViewById(R.id.tv_title)
        private val tvText: TextView = view.findViewById(R.id.tv_text)
        private val ivImagesPreview: ImageView = view.findViewById(R.id.iv_images_preview)
        private val tvImagesPreview: TextView = view.findViewById(R.id.tv_images_preview)
        private val cardsLayout: ChipGroupLayout = view.findViewById(R.id.cards_layout)

        fun bind(event: EventListItem) {
            if (adapterPosition < 2) {
                LogUtil.log("DEBUG_LS: EventsAdapter2: bind: $adapterPosition ${event.headerTitle}")
            }
            // Each optional field sets its visibility in both branches because holders are reused.
            // Without that, a previous event's title or text would stay visible.
            if (event.title != null) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = event.title
            } else {
                tvTitle.visibility = View.GONE
            }
            if (event.text != null) {
                tvText.visibility = View.VISIBLE
                tvText.text = event.text
            } else {
                tvText.visibility = View.GONE
            }
            tvDayOfWeek.text = event.dayOfWeek
            tvDayOfMonth.text = event.dayOfMonth
            // In week grouping, the day-of-month is drawn at 16sp with dateTopPadding above it.
            if (PrefKeys.isWeekType) {
                tvDayOfMonth.textSize = 16f
                tvDayOfMonth.setPadding(0, dateTopPadding, 0, 0)
            }
            tvTime.text = event.time

            if (event.cards != null) {
                cardsLayout.visibility = View.VISIBLE
                // A fresh CardsAdapter is built on every bind, filled with this event's cards.
                CardsAdapter(itemView.context).let {
                    it.add(event.cards!!)
                    cardsLayout.setAdapter(it)
                }
            } else {
                cardsLayout.visibility = View.GONE
            }

            // The preview strip appears only when the event has pictures and its preview file
            // exists on disk.
            if (event.picturesCount > 0) {
                val file = FileUtil.getImagesPreviewFile(event.id)
                if (file.exists()) {
                    ivImagesPreview.layoutParams = ivImagesPreview.layoutParams.apply {
                        // with more than five pictures only four previews are shown next to the "+N" counter
                        val mul = if (event.picturesCount > 5) 4 else 5
                        // With picWidth p, an event with 3 pictures gets width 5p. An event with 7
                        // pictures gets 4p, plus the counter.
                        this.width = picWidth.value * mul
                    }
                    ivImagesPreview.visibility = View.VISIBLE
                    if (event.picturesCount > 5) {
                        tvImagesPreview.visibility = View.VISIBLE
                        // With 7 pictures, four previews are shown and the label reads "+3".
                        tvImagesPreview.text = "+${event.picturesCount - 4}"
                    } else {
                        tvImagesPreview.visibility = View.GONE
                    }
                    ivImagesPreview.setImage(file.name)
                } else {
                    ivImagesPreview.visibility = View.GONE
                    tvImagesPreview.visibility = View.GONE
                }
            } else {
                ivImagesPreview.visibility = View.GONE
                tvImagesPreview.visibility = View.GONE
            }

            // The listeners capture this bind's event, so each rebind replaces them with ones for
            // the new item.
            itemView.setOnClickListener {
                if (isSelectedModeEnabled) {
                    // select reports whether the id is now selected. The background follows that
                    // result, and a null callback leaves it transparent.
                    llRoot.setBackgroundColor(if (multiSelectCallback?.select(event.id) == true) selectableColor else Color.TRANSPARENT)
                } else {
                    onClick(adapterPosition, event)
                }
            }
            itemView.setOnLongClickListener {
                // Returning false in selection mode leaves the long press unconsumed.
                if (isSelectedModeEnabled) return@setOnLongClickListener false
                llRoot.setBackgroundColor(if (multiSelectCallback?.select(event.id) == true) selectableColor else Color.TRANSPARENT)
                return@setOnLongClickListener true
            }
            // The highlight is recomputed from the callback on every bind, so a recycled row does
            // not keep another event's selection colour.
            llRoot.setBackgroundColor(if (multiSelectCallback?.isSelected(event.id) == true) selectableColor else Color.TRANSPARENT)
        }
    }

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvTitle: TextView = view.findViewById(R.id.title)

        /**
         * A null item leaves the old title in place. A null headerTitle shows an empty string.
         */
        fun bind(item: EventListItem?, type: Int) {
            item?.let {
                tvTitle.text = it.headerTitle ?: ""
            }
        }
    }

    /**
     * Computed once when the adapter is created and shared by all rows.
     */
    private val selectableColor = ThemeUtil.getSelectableColor()

    private val dateTopPadding = App.app.dp(2).toInt()

    /**
     * Evaluated on first access. The result is the preview size plus one eighth of it, so a size
     * of 80 gives 90.
     */
    private val picWidth = lazy { ImageSizeUtil.previewEventSize + ImageSizeUtil.previewEventSize / 8 }

    companion object {
        /**
         * Matching by id lets DiffUtil treat an edited event as the same row. Comparing with
         * equals makes any changed field trigger a rebind.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EventListItem>() {
            override fun areItemsTheSame(oldConcert: EventListItem, newConcert: EventListItem): Boolean {
                return oldConcert.id == newConcert.id
            }

            override fun areContentsTheSame(oldConcert: EventListItem, newConcert: EventListItem): Boolean {
                return oldConcert == newConcert
            }
        }
    }
}

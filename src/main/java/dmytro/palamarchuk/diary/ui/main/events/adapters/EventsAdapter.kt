/*
 * Shows event rows in a RecyclerView with sticky section headers and optional multi-select
 * highlighting. Each list given to submitList is wrapped in EventsProcessor before the diff runs.
 * The headerPosition it sets on every item is used as the header id, so items with the same value
 * sit under one header. Header text comes from the item's time and the grouping preference, and
 * each row turns its event into an EventListItem for the shown text and cards. The decoration's
 * header cache is cleared on every list change because the ids are positions that shift.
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

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.pref_models.PrefKeys
import dmytro.palamarchuk.diary.common.ui.views.chips.CardsAdapter
import dmytro.palamarchuk.diary.common.ui.views.chips.ChipGroupLayout
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.common.utils.setImage
import dmytro.palamarchuk.diary.db.event.EventList
import dmytro.palamarchuk.diary.ui.main.events.EventListItem
import dmytro.palamarchuk.diary.ui.main.events.MultiSelectCallback

import java.util.Date

/**
 * Events of one place or one statistic period (EventList rows) under sticky week/month/year
 * headers, laid out as the main list's rows. Header positions come from EventsProcessor.
 */
class EventsAdapter(
    val multiSelectCallback: MultiSelectCallback? = null,
    val onEventSelected: (position: Int, EventList) -> Unit
) : ListAdapter<EventList, EventsAdapter.Holder>(DIFF_CALLBACK),
    StickyHeaderAdapter<EventsAdapter.HeaderHolder> {

    /**
     * The owner sets this after attaching the decoration; while it is null, list changes clear no
     * cache.
     */
    var headerDecoration: StickyHeaderDecoration? = null

    /**
     * Read once when the adapter is created, so a later theme change takes effect only in a new
     * adapter.
     */
    val selectableColor = ThemeUtil.getSelectableColor()

    /**
     * Selection mode lasts while any shown event is selected.
     */
    fun isSelectedModeEnabled() =
        currentList.any { multiSelectCallback?.isSelected(it.id) == true }

    fun onClick(position: Int, event: EventList) = onEventSelected(position, event)

    override fun submitList(list: List<EventList>?) {
        // A null list passes through as null, which clears the adapter.
        super.submitList(list?.let { EventsProcessor(it) })
    }

    /**
     * Header ids are positions, so cached headers are dropped whenever the list changes.
     */
    override fun onCurrentListChanged(previousList: List<EventList>, currentList: List<EventList>) {
        headerDecoration?.clearHeaderCache()
    }

    /**
     * Consecutive rows with equal header ids share one sticky header.
     */
    override fun getHeaderId(position: Int) = getItem(position).headerPosition

    override fun onCreateHeaderViewHolder(parent: ViewGroup) = HeaderHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_event_header, parent, false)
    )

    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
        val time = getItem(position).time
        // 0 groups by year, 2 by week, and any other value by month.
        holder.tvTitle.text = when (PrefKeys.groupingType) {
            0 -> StringUtil.getYear(time)
            2 -> StringUtil.getWeekName(time, WeekTitleProvider())
            else -> StringUtil.getMonth(Date(time))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_event, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position))

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        val llRoot: LinearLayout = view.findViewById(R.id.ll_root)
        private val tvDayOfWeek: TextView = view.findViewById(R.id.tv_day_of_week)
        private val tvDayOfMonth: TextView = view.findViewById(R.id.tv_day_of_month)
        private val tvTime: TextView = view.findViewById(R.id.tv_time)
        private val tvTitle: TextView = view.findViewById(R.id.tv_title)
        private val tvText: TextView = view.findViewById(R.id.tv_text)
        private val ivImagesPreview: ImageView = view.findViewById(R.id.iv_images_preview)
        private val tvImagesPreview: TextView = view.findViewById(R.id.tv_images_preview)
        private val cardsLayout: ChipGroupLayout = view.findViewById(R.id.cards_layout)

        fun bind(event: EventList) {
            // Title and text are hidden only when EventListItem gives null for them.
            val item = EventListItem(event)
            tvTitle.text = item.title
            tvTitle.visibility = if (item.title == null) View.GONE else View.VISIBLE
            tvText.text = item.text
            tvText.visibility = if (item.text == null) View.GONE else View.VISIBLE
            tvDayOfWeek.text = item.dayOfWeek
            tvDayOfMonth.text = item.dayOfMonth
            tvTime.text = item.time

            val cards = item.cards
            cardsLayout.visibility = if (cards == null) View.GONE else View.VISIBLE
            // A fresh CardsAdapter on each bind replaces whatever cards the recycled row showed
            // for its previous event.
            if (cards != null) cardsLayout.setAdapter(CardsAdapter(itemView.context).apply { add(cards) })

            // The preview strip shows at most four pictures beside a "+N" counter, as in the main list.
            val file = FileUtil.getImagesPreviewFile(event.id)
            // The strip needs both a positive picture count and an existing preview file; if
            // either is missing, the image and counter are hidden.
            if (event.picturesCount > 0 && file.exists()) {
                ivImagesPreview.layoutParams = ivImagesPreview.layoutParams.apply {
                    // Example: 7 pictures give 4 units of width and a visible +3; 5 pictures give
                    // 5 units and a hidden counter.
                    width = PicWidthProvider() * if (event.picturesCount > 5) 4 else 5
                }
                ivImagesPreview.visibility = View.VISIBLE
                ivImagesPreview.setImage(file.name)
                tvImagesPreview.text = "+${event.picturesCount - 4}"
                tvImagesPreview.visibility = if (event.picturesCount > 5) View.VISIBLE else View.GONE
            } else {
                ivImagesPreview.visibility = View.GONE
                tvImagesPreview.visibility = View.GONE
            }

            // Listeners are replaced on every bind, so they refer to this row's current event.
            itemView.setOnClickListener(HolderClickListener(this@EventsAdapter, this, event))
            itemView.setOnLongClickListener(HolderLongClickListener(this@EventsAdapter, this, event))
            // The background is set on every bind, selected or not, so a recycled row does not
            // keep an old highlight.
            llRoot.setBackgroundColor(
                if (multiSelectCallback?.isSelected(event.id) == true) selectableColor else Color.TRANSPARENT
            )
        }
    }

    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.title)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EventList>() {
            // Rows are matched by id, and then equals decides whether a matched row must be bound
            // again.
            override fun areItemsTheSame(oldItem: EventList, newItem: EventList) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: EventList, newItem: EventList) =
                oldItem == newItem
        }
    }
}

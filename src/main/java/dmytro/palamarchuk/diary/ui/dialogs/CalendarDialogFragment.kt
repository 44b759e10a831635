/*
 * Lets the user pick a year, then a month, in a three-column grid, and passes the choice to
 * DrawerCalendarManager. One adapter shows either twelve consecutive years starting at startYear
 * or the twelve months, and selectedYear being zero marks year mode. Picking a year stores it and
 * swaps in the months. Picking a month calls moveToMonth and dismisses. Tapping the year label
 * returns to the year pages.
 */
package dmytro.palamarchuk.diary.ui.dialogs

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.DrawerCalendarManager
import dmytro.palamarchuk.diary.common.ui.adapters.BaseListAdapter
import dmytro.palamarchuk.diary.common.ui.adapters.BaseViewHolder
import dmytro.palamarchuk.diary.common.utils.CalendarUtil
import dmytro.palamarchuk.diary.common.utils.year
import java.util.Calendar

class CalendarDialogFragment : BaseDialogFragment(R.layout.dialog_calendar) {

    private lateinit var c: Calendar
    private var currentYear = 0
    private var startYear = 0
    private lateinit var months: ArrayList<Item>
    private var selectedYear = 0

    private lateinit var adapter: Adapter
    private lateinit var ibPrev: ImageButton
    private lateinit var ibNext: ImageButton
    private lateinit var tvYear: TextView


    private fun checkButtonsVisibility() {
        // With currentYear 2024 the first page starts at 2016. Next goes to 2028 and then hides.
        // Prev goes to 2004, 1992 and 1980, and hides there.
        ibPrev.visibility = if (startYear > currentYear - 36) View.VISIBLE else View.INVISIBLE
        ibNext.visibility = if (startYear < currentYear) View.VISIBLE else View.INVISIBLE
    }

    private fun hideMonths() {
        ibPrev.visibility = View.VISIBLE
        ibNext.visibility = View.VISIBLE
        tvYear.visibility = View.GONE
        // Resetting to zero makes the next select treat a tap as a year choice again.
        selectedYear = 0
        loadYears()
    }

    private fun initMonths() {
        months = arrayListOf()
        // Month items carry a 0-based index, which select passes unchanged to moveToMonth.
        for (i in 0..11) months.add(Item(i, CalendarUtil.months[i]))
    }

    private fun loadMonths() {
        ibPrev.visibility = View.GONE
        ibNext.visibility = View.GONE
        tvYear.visibility = View.VISIBLE
        tvYear.text = selectedYear.toString()
        adapter.list = months
    }

    private fun loadYears() {
        val list = ArrayList<Item>()
        for (i in 0..11) {
            val year = startYear + i
            list.add(Item(year, "" + year))
        }
        adapter.list = list
        checkButtonsVisibility()
    }

    private fun select(item: Item) {
        // The same click handler serves both modes, so item.value is a year here and a month index
        // in the else branch.
        if (selectedYear == 0) {
            selectedYear = item.value
            loadMonths()
        } else {
            DrawerCalendarManager.manager.moveToMonth(selectedYear, item.value)
            dismiss()
        }
    }

    override fun init(v: View) {
        ibPrev = v.findViewById(R.id.ib_prev)
        ibNext = v.findViewById(R.id.ib_next)
        tvYear = v.findViewById(R.id.tv_year)

        ibPrev.setOnClickListener {
            startYear -= 12
            loadYears()
        }
        ibNext.setOnClickListener {
            startYear += 12
            loadYears()
        }
        tvYear.setOnClickListener {
            hideMonths()
        }

        adapter = Adapter()
        adapter.onItemClick = { select(it) }
        val rvList = v.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = GridLayoutManager(requireContext(), 3)
        rvList.adapter = adapter

        c = Calendar.getInstance()

        initMonths()

        currentYear = c.year
        // Starting eight years back puts the current year in the ninth of the twelve cells.
        startYear = c.year - 8
        loadYears()
    }

    /**
     * value is either a full year or a 0-based month index, depending on which list the adapter
     * holds.
     */
    private data class Item(val value: Int, val name: String)

    private class Adapter : BaseListAdapter<Item, Holder>() {

        override fun getLayId(): Int = R.layout.row_dialog_calendar

        override fun getViewHolder(v: View): Holder = Holder(v)
    }

    private class Holder(v: View) : BaseViewHolder<Item>(v) {

        private val tvName = itemView.findViewById<TextView>(R.id.tv_name)

        override fun bind(item: Item) {
            tvName.text = item.name
        }
    }
}

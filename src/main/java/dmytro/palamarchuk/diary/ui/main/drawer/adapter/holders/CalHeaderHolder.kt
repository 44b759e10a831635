/*
 * Binds the drawer calendar header. It shows the month name from a CalHeader item and hides the
 * today button while that month is the current one. The previous, next and today buttons act on
 * the shared DrawerCalendarManager.manager instance, and tapping the month name asks titleCallback
 * to navigate to the calendar dialog.
 */
package dmytro.palamarchuk.diary.ui.main.drawer.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isInvisible
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.DrawerCalendarManager
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.TitleCallback
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.DrawerItem
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.calendar.CalHeader

class CalHeaderHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    val titleCallback: TitleCallback
) :
    BaseDrawerHolder(layoutInflater.inflate(R.layout.drawer_cal_header, parent, false)) {

    private val tvMonthName = itemView.findViewById<TextView>(R.id.tv_month_name)
    private val ibToday = itemView.findViewById<ImageButton>(R.id.ib_today)
    private val ibPrev = itemView.findViewById<ImageButton>(R.id.ib_prev)
    private val ibNext = itemView.findViewById<ImageButton>(R.id.ib_next)


    override fun bind(drawerItem: DrawerItem) {
        drawerItem as CalHeader
        tvMonthName.text = drawerItem.name
        // isInvisible keeps the button's space in the layout, unlike GONE, so the title and arrows
        // stay in place when the month changes.
        ibToday.isInvisible = drawerItem.isCurrentMonth

        // setOnClickListener replaces the previous listener, so rebinding a recycled holder leaves
        // one listener per button.
        ibPrev.setOnClickListener { DrawerCalendarManager.manager.prevMonth() }
        ibNext.setOnClickListener { DrawerCalendarManager.manager.nextMonth() }
        ibToday.setOnClickListener { DrawerCalendarManager.manager.currentMonth() }
        tvMonthName.setOnClickListener {
            titleCallback.navigate(R.id.calendarDialog)
        }
    }
}

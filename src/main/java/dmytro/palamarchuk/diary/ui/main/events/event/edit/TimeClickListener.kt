/*
 * Opens a 24-hour time picker seeded from the event's time. When the user confirms, it writes the
 * hour and minute back into the event and redraws the date and time.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import android.app.TimePickerDialog
import android.view.View
import android.widget.TimePicker
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import java.util.Calendar

internal class TimeClickListener(private val fragment: EditEventFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        KeyboardUtil.hideKeyboard(fragment.activity)
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(fragment.model.event.time)
        // Seconds and milliseconds are zeroed, so a stored 09:15:42 becomes 09:15:00 after any
        // pick.
        calendar.set(13, 0)
        calendar.set(14, 0)

        val timePickerDialog: TimePickerDialog = TimePickerDialog(
            fragment.context,
            object : TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(timePicker: TimePicker?, hours: Int, minutes: Int) {
                    // Fields 11 and 12 are HOUR_OF_DAY and MINUTE, and the date part of calendar
                    // is kept.
                    calendar.set(11, hours)
                    calendar.set(12, minutes)
                    fragment.model.event.time = calendar.getTimeInMillis()
                    fragment.showDate()
                    fragment.model.event.isReminder
                }
            },
            calendar.get(11),
            calendar.get(12),
            true
        )

        timePickerDialog.show()
    }
}

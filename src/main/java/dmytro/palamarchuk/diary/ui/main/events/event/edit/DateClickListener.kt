/*
 * Opens a date picker seeded from the event's time. When the user confirms, it writes the picked
 * day back into the event and redraws the date on the fragment.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.DatePicker
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import java.util.Calendar

internal class DateClickListener(private val fragment: EditEventFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        KeyboardUtil.hideKeyboard(fragment.activity)
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(fragment.model.event.time)
        // Fields 13 and 14 are Calendar.SECOND and MILLISECOND, and zeroing them stores whole
        // minutes, so 10:30:45.123 becomes 10:30:00.000.
        calendar.set(13, 0)
        calendar.set(14, 0)

        val context: Context? = fragment.getContext()
        // Without a context no dialog is shown, and the event stays unchanged.
        if (context != null) {
            val datePickerDialog: DatePickerDialog = DatePickerDialog(
                context,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                        // Only year, month and day change here, so the hour and minute held in
                        // calendar survive the pick.
                        calendar.set(year, month, dayOfMonth)
                        fragment.model.event.time = calendar.getTimeInMillis()
                        fragment.showDate()
                        fragment.model.event.isReminder
                    }
                },
                calendar.get(1),
                calendar.get(2),
                calendar.get(5)
            )

            datePickerDialog.show()
        }
    }
}

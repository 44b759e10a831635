/*
 * Returns the localized week label, read from the application on every call.
 */
package dmytro.palamarchuk.diary.ui.main.events.adapters

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R

internal object WeekTitleProvider : () -> String {
    override fun invoke() = App.app.getString(R.string.week)
}

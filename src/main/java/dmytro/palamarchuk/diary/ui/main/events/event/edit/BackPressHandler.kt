package dmytro.palamarchuk.diary.ui.main.events.event.edit

import dmytro.palamarchuk.diary.common.utils.LogUtil

class BackPressHandler(private val fragment: EditEventFragment) : () -> Boolean {
    // The first press saves and goes back once saving is done; later presses are let through.
    override fun invoke(): Boolean {
        if (!fragment.saveAndBack) {
            LogUtil.log("DEBUG_LL: BackPress")
            // Set before saving starts, so a repeat press during the save returns true instead of
            // starting a second save.
            fragment.saveAndBack = true
            fragment.save {
                LogUtil.log("DEBUG_LL: BackPress saved")
                fragment.back()
            }
            return false
        }
        return true
    }
}

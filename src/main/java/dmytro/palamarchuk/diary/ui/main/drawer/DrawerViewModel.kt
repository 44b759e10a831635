/*
 * Holds the drawer's live data for DrawerFragment and decides whether adding a tracker is blocked.
 */
package dmytro.palamarchuk.diary.ui.main.drawer

import androidx.lifecycle.ViewModel
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.DrawerLiveData

class DrawerViewModel : ViewModel() {
    val drawerLiveData = DrawerLiveData()


    fun isNotAllowAddTracker(): Boolean {
        val trackers = drawerLiveData.liveTrackers.value?.size ?: 0

        // Blocked only when unpurchased with more than one tracker: 2 trackers gives true, 1 gives
        // false, and a null list counts as 0.
        return !PrefUtil.isPurchased && (trackers > 1)
    }
}

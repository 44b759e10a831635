/*
 * Finds the device's current location after a short wait and selects the matching place on the
 * fragment. The lookup works through callbacks on one shared LocationFinder. A result is matched
 * against stored locations off the main thread, and a permission denial leads to a permission
 * request from the host activity.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit

import android.app.Activity
import android.location.Address
import androidx.lifecycle.lifecycleScope
import dmytro.palamarchuk.diary.common.managers.LocationFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FindLocationCoroutine(private val fragment: EditEventFragment) {

    // Waits briefly, then looks up the current location and selects the matching place.
    suspend fun findLocation() {
        // The 500 ms pause comes before any lookup and, being a suspending delay, ends early if
        // the calling coroutine is cancelled.
        delay(500L)

        val context = fragment.getContext()
        // A detached fragment has no context, so nothing is looked up and nothing is selected.
        if (context != null) {
            val locationFinder = LocationFinder(context)
            locationFinder.setCallbackResult(object : LocationFinder.CallbackResult {
                override fun onLocationResult(address: Address, name: String) {
                    // checkLocations runs on Dispatchers.Default, then selectPlace runs back in
                    // the fragment's lifecycleScope, which is cancelled once the fragment's
                    // lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        val place = withContext(Dispatchers.Default) {
                            fragment.model.checkLocations(address, name)
                        }
                        fragment.selectPlace(place)
                    }
                }
            })

            locationFinder.setCallbackError(object : LocationFinder.CallbackError() {
                override fun onPermissionDenied() {
                    // A fragment that is no longer added has no activity to ask for permissions,
                    // so the denial is then ignored.
                    if (fragment.isAdded()) {
                        locationFinder.requestPermissionsAndFind(
                            (fragment.act as Activity)
                        )
                    }
                }
            })

            locationFinder.findCurrentLocation()
        }
    }
}

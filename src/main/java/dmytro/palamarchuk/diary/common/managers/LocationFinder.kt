/*
 * Finds the device's current position, turns it into a street address and reports the outcome
 * through listener objects. findCurrentLocation checks permissions and location providers, then
 * asks the fused location client for its last known location and passes the coordinates to
 * searchAddressByPoint. That method geocodes on an IO coroutine and sends the first match to the
 * main thread through initCurrentAddress. Listeners are read only when an outcome is reached, so
 * anything that happens before a listener is set is not reported.
 */
package dmytro.palamarchuk.diary.common.managers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.PermissionUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationFinder @JvmOverloads constructor(
    private val context: Context,
    // кол-во искомых адресов, по умолчанию - 1
    private val resultsCount: Int = 1
) {

    /**
     * Both listeners stay null until their setters run; every outcome is sent with a safe call, so
     * a missing listener drops that outcome without any error.
     */
    private var callbackResult: CallbackResult? = null
    private var callbackError: CallbackError? = null

    /**
     * Поиск текущего местоположения
     */
    @SuppressLint("MissingPermission")
    fun findCurrentLocation() {
        // When permission is missing, the search ends here before any system service is queried.
        if (!PermissionUtil.checkPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            callbackError?.onPermissionDenied()
            return
        }

        // If the location service is unavailable, this is reported the same way as disabled GPS,
        // through onGpsDisable.
        val locationManager: LocationManager? = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) {
            callbackError?.onGpsDisable()
            return
        }

        // Both the GPS and the network providers must be on; if either is off, the search ends
        // with onGpsDisable.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            callbackError?.onGpsDisable()
            return
        }
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            callbackError?.onGpsDisable()
            return
        }

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        try {
            // This returns only a cached position; if the task fails or its result is null, no
            // listener is called.
            val lastLocation: Task<Location> = fusedLocationClient.lastLocation
            LogUtil.log("FIND_LOCATION: 1 " + Thread.currentThread().name)
            lastLocation.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    LogUtil.log("FIND_LOCATION: onComplete true " + Thread.currentThread().name)
                    LogUtil.log("onComplete: found location!")
                    val location = task.result
                    if (location != null) {
                        LogUtil.log("FIND_LOCATION: search 1 " + Thread.currentThread().name)
                        searchAddressByPoint(location.latitude, location.longitude)
                    }
                } else {
                    LogUtil.log("FIND_LOCATION: onComplete current location is null " + Thread.currentThread().name)
                }
            }
        } catch (e: SecurityException) {
            // A SecurityException is only logged here and no listener is called.
            LogUtil.log(e)
        }


    }

    /**
     * Запрос прав на получение местоположения
     */
    fun requestPermissionsAndFind(activity: Activity) {
        PermissionUtil.request(activity, {
            findCurrentLocation()
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Поиск информации по координатам
     */
    fun searchAddressByPoint(lat: Double, lon: Double) {
        // Geocoder blocks on I/O, so the lookup runs on Dispatchers.IO in GlobalScope, which is
        // not tied to any lifecycle.
        GlobalScope.launch (Dispatchers.IO){
            val geocoder = Geocoder(context)
            try {
                LogUtil.log("FIND_LOCATION: search 2 " + Thread.currentThread().name)
                val list = geocoder.getFromLocation(lat, lon, resultsCount)
                LogUtil.log("FIND_LOCATION: search 3 " + Thread.currentThread().name)
                // A null or empty list ends the search without calling any listener.
                if (list != null && list.size > 0) {
                    val address = list[0]
                    // The address's own coordinates are replaced with the queried point, so the
                    // listener receives exactly what was searched; for example, a query at 50.45,
                    // 30.52 returns those numbers even if the matched address lies elsewhere.
                    address.latitude = lat
                    address.longitude = lon
                    LogUtil.log("FIND_LOCATION: search 4 " + Thread.currentThread().name)
                    initCurrentAddress(address)
                }
            } catch (e: IOException) {
                LogUtil.log("FIND_LOCATION: search error ${e.message} " + Thread.currentThread().name)
                e.printStackTrace()
                // Switches to the main thread so that onError runs where UI code can handle it.
                withContext(Dispatchers.Main){
                    callbackError?.onError()
                }
            }
        }
    }

    /**
     * Builds the place name on the caller's IO thread, then delivers the address and name on the
     * main thread.
     */
    internal suspend fun initCurrentAddress(item: Address) {
        val placeName = StringUtil.getPlaceName(item)
        withContext(Dispatchers.Main){ callbackResult?.onLocationResult(item, placeName) }

    }

    fun setCallbackError(callbackError: CallbackError) {
        this.callbackError = callbackError
    }

    fun setCallbackResult(callbackResult: CallbackResult) {
        this.callbackResult = callbackResult
    }

    interface CallbackResult {
        fun onLocationResult(address: Address, name: String)
    }

    /**
     * The empty open methods let a caller override only the outcomes it cares about.
     */
    abstract class CallbackError {
        open fun onGpsDisable() {}
        open fun onError() {}
        open fun onPermissionDenied() {}
    }
}

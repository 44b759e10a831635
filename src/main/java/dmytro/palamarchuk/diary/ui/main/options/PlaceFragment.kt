/*
 * Lets the user pick and name a place on a map, either a new one or an existing one chosen by id.
 * During view setup the view model loads the stored place. Its callback fills the name field,
 * keeps the stored point and only then asks for the map. When the map is ready it either centres
 * on that point or asks LocationFinder for the current position. Found locations and picked search
 * results go through onLocationResult, which sets currentAddress, the name and the marker.
 * saveValues pushes the name and point to the view model on done and on pause.
 */
package dmytro.palamarchuk.diary.ui.main.options

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.LocationFinder
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.ui.views.SearchLocationLinearLayout
import dmytro.palamarchuk.diary.common.utils.AnimUtil
import dmytro.palamarchuk.diary.common.utils.KeyboardUtil
import dmytro.palamarchuk.diary.common.utils.LogUtil
import dmytro.palamarchuk.diary.common.utils.MapUtil
import dmytro.palamarchuk.diary.common.utils.StringUtil
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.common.utils.toast
import dmytro.palamarchuk.diary.common.utils.trimText

import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaceFragment : BaseFragment(R.layout.fragment_place), OnMapReadyCallback,
    LocationFinder.CallbackResult {

    private val args: PlaceFragmentArgs by navArgs()
    private val model: PlaceViewModel by viewModels()
    /**
     * Only latitude and longitude are read from this. It stays null until a stored point, a
     * location result or a search pick arrives, and while it is null saveValues pushes nothing.
     */
    private var currentAddress: Address? = null

    /**
     * moveCamera removes this marker before adding a new one, so this code shows at most one
     * marker.
     */
    private var marker: Marker? = null
    internal var map: GoogleMap? = null
    internal lateinit var locationFinder: LocationFinder
    internal var popup: ListPopupWindow? = null
    /**
     * The GPS-disabled dialog is shown only while this flag is true; nothing in this class sets
     * it.
     */
    internal var showErrorMsg = false
    /**
     * The running geocoder lookup. Each edit of the query cancels it, so only the latest query can
     * open a result popup.
     */
    private var searchJob: Job? = null

    companion object {
        private const val DEFAULT_ZOOM = 15f
    }

    /**
     * The camera never zooms out here, because the zoom used is the larger of the requested and
     * the current one. At a current zoom of 17 and a request of 15 it stays at 17; from 10 it goes
     * to 15. While the map is null nothing moves and no marker is placed.
     */
    private fun moveCamera(latLng: LatLng, zoom: Float, anim: Boolean) {
        map?.let {
            var z = zoom
            val position = it.cameraPosition
            if (position.zoom > z) {
                z = position.zoom
            }

            if (anim) {
                it.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, z))
            } else {
                it.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, z))
            }

            marker?.remove()
            marker = it.addMarker(MarkerOptions().position(latLng))
        }
    }

    /**
     * A name typed while no point is set is not pushed, since the whole save is skipped when
     * currentAddress is null.
     */
    internal fun saveValues() {
        currentAddress?.let {
            val name = requireView().findViewById<EditText>(R.id.et_name).trimText
            model.saveValues(name, it.latitude, it.longitude)
        }
    }

    override fun initView() {
        // An id of 0 means a new place.
        val toolbarTitle = if (args.id == 0) R.string.new_place else R.string.edit_place
        requireView().findViewById<TextView>(R.id.tv_title).setText(toolbarTitle)
        requireView().findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            back()
        }

        requireView().findViewById<ImageButton>(R.id.b_done).setOnClickListener {
            // Values are pushed first so save works on the current name and point. The first
            // callback shows an error as a toast and the second navigates back.
            saveValues()
            model.save({ toast(it) }, {
                back()
            })
        }

        requireView().findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // The clear button is shown only while the name is not empty.
                requireView().findViewById<ImageButton>(R.id.ib_clear_name)
                    .setVisibility(if (editable.toString().isEmpty()) View.GONE else View.VISIBLE)
            }
        })
        requireView().findViewById<ImageButton>(R.id.ib_clear_name).setOnClickListener {
            requireView().findViewById<EditText>(R.id.et_name).setText("")
        }

        // The fragment is registered as the result callback, so every location this finder reports
        // arrives in onLocationResult.
        locationFinder = LocationFinder(requireContext(), 3).apply {
            setCallbackResult(this@PlaceFragment)
            setCallbackError(object : LocationFinder.CallbackError() {
                override fun onPermissionDenied() {
                    // Once detached, requireActivity would throw, so the retry is skipped.
                    // Otherwise permissions are requested again and the search is repeated.
                    if (!isAdded) {
                        return
                    }
                    locationFinder.requestPermissionsAndFind(requireActivity())
                }

                override fun onGpsDisable() {
                    if (!showErrorMsg) {
                        return
                    }
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.gps_network_not_enabled)
                        .setPositiveButton(R.string.open_location_settings) { _, _ ->
                            startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                }
            })
        }

        // The zoom buttons animate one level in or out over 200 ms around the current target, and
        // do nothing until the map is ready.
        requireView().findViewById<FloatingActionButton>(R.id.b_plus).setOnClickListener {
            map?.let {
                val position = it.cameraPosition
                it.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        position.target,
                        position.zoom + 1f
                    ), 200, null
                )
            }
        }
        requireView().findViewById<FloatingActionButton>(R.id.b_minus).setOnClickListener {
            map?.let {
                val position = it.cameraPosition
                it.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        position.target,
                        position.zoom - 1f
                    ), 200, null
                )
            }
        }

        requireView().findViewById<FloatingActionButton>(R.id.b_find_location).setOnClickListener {
            // A found location moves the camera, and moveCamera does nothing without a map, so the
            // search is refused with a message instead.
            if (map == null) {
                context?.t(R.string.map_does_not_ready)
                return@setOnClickListener
            }
            locationFinder.findCurrentLocation()

        }
        requireView().findViewById<FloatingActionButton>(R.id.b_map_type).setOnClickListener {
            PopupUtil.showMapTypePopup(it) {
                MapUtil.updateMapStyle(map)
            }
        }

        requireView().findViewById<FloatingActionButton>(R.id.b_search).setOnClickListener {
            // While the panel is visible, this hides the keyboard, fades the panel out and
            // restores the search icon. Clearing the query fires the watcher below, which also
            // dismisses any popup and cancels a pending lookup. Otherwise the panel is shown with
            // the keyboard, and the icon becomes a close icon.
            if (requireView().findViewById<SearchLocationLinearLayout>(R.id.ll_search)
                    .getVisibility() == View.VISIBLE
            ) {
                KeyboardUtil.hideKeyboard(
                    requireContext(),
                    requireView().findViewById<EditText>(R.id.et_find_request)
                )
                AnimUtil.hideAnimationAlpha(requireView().findViewById<SearchLocationLinearLayout>(R.id.ll_search))
                requireView().findViewById<FloatingActionButton>(R.id.b_search).setImageResource(
                    R.drawable.ic_search
                )
                requireView().findViewById<EditText>(R.id.et_find_request).setText("")
            } else {
                AnimUtil.showAnimationAlpha(requireView().findViewById<SearchLocationLinearLayout>(R.id.ll_search))
                KeyboardUtil.openKeyboard(
                    requireContext(),
                    requireView().findViewById<EditText>(R.id.et_find_request)
                )
                requireView().findViewById<FloatingActionButton>(R.id.b_search).setImageResource(
                    R.drawable.ic_close
                )
            }
        }

        requireView().findViewById<EditText>(R.id.et_find_request).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    val value = editable.toString()
                    // Every edit first drops the old popup and lookup. A query under 3 characters
                    // therefore leaves nothing shown: "Ky" shows nothing, while "Kyi" starts a
                    // lookup.
                    popup?.dismiss()
                    popup = null
                    searchJob?.cancel()
                    searchJob = null
                    if (value.length < 3) return
                    searchJob = lifecycleScope.launch {
                        // The blocking Geocoder call runs off the main thread and asks for at most
                        // 5 matches. A null result or an IOException leaves an empty list.
                        val addresses = withContext(Dispatchers.Default) {
                            val geocoder = Geocoder(requireContext())
                            var list: List<Address> = ArrayList()
                            try {
                                list = geocoder.getFromLocationName(value, 5) ?: list
                            } catch (e: IOException) {
                                LogUtil.log("geoLocate: IOException: ${e.message}")
                            }
                            return@withContext list
                        }
                        // With no matches, no popup appears; the previous one was already
                        // dismissed by the watcher.
                        if (addresses.isEmpty()) {
                            return@launch
                        }
                        // Any popup still open is closed before this one is shown.
                        popup?.dismiss()
                        popup = PopupUtil.showSearchResult(
                            requireView().findViewById<SearchLocationLinearLayout>(R.id.ll_search),
                            addresses
                        ) { address ->
                            val name = StringUtil.getPlaceName(address)
                            // A picked address takes the same path as a found location. Clearing
                            // the query afterwards then dismisses this popup through the watcher.
                            onLocationResult(address, name)
                            requireView().findViewById<EditText>(R.id.et_find_request).setText("")
                            KeyboardUtil.hideKeyboard(act)
                        }
                    }
                }
            })

        // The map is requested only after the stored data arrives, so onMapReady already sees
        // currentAddress.
        model.init(args.id) {
            // A rotation before the read ends leaves this call to a fragment without a view.
            if (!isSafe()) return@init
            requireView().findViewById<EditText>(R.id.et_name).apply {
                setText(it.name)
                setSelection(it.name.length)
            }
            // A latitude of exactly 0.0 counts as no stored point. Such a place is not restored,
            // and the map looks up the current location instead.
            if (it.latitude != 0.0) {
                currentAddress = Address(Locale.getDefault()).apply {
                    latitude = it.latitude
                    longitude = it.longitude
                }
            }
            val fragment = childFragmentManager.findFragmentById(R.id.map)
            (fragment as SupportMapFragment).getMapAsync(this)
        }
    }

    /**
     * Fills the name with the cursor at its end, then animates to DEFAULT_ZOOM, or stays closer if
     * already zoomed in further.
     */
    override fun onLocationResult(address: Address, name: String) {
        currentAddress = address
        requireView().findViewById<EditText>(R.id.et_name).apply {
            setText(name)
            setSelection(name.length)
        }
        moveCamera(LatLng(address.latitude, address.longitude), DEFAULT_ZOOM, true)
    }

    override fun onMapReady(mGoogleMap: GoogleMap?) {
        // A null map returns early and leaves map null, so the buttons that need it stay inactive.
        map = mGoogleMap ?: return
        MapUtil.updateMapStyle(map)
        map?.setOnMapClickListener {
            // A tap on the map asks LocationFinder for the address at that point.
            locationFinder.searchAddressByPoint(it.latitude, it.longitude)
        }
        // The built-in my-location button is turned off; the b_find_location button starts
        // location searches here instead.
        map?.uiSettings?.setMyLocationButtonEnabled(false)
        if (currentAddress == null) {
            locationFinder.findCurrentLocation()
        } else {
            moveCamera(
                LatLng(currentAddress!!.latitude, currentAddress!!.longitude),
                DEFAULT_ZOOM,
                false
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Pushing values on pause lets the view model hold the latest name and point whenever the
        // fragment leaves the foreground.
        saveValues()
        KeyboardUtil.hideKeyboard(requireContext(), requireView().findViewById<EditText>(R.id.et_name))
    }
}

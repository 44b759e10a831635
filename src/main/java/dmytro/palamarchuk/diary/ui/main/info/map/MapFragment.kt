/*
 * Shows place entries from MapViewModel as count-labelled markers on a Google map, with zoom,
 * map-type and list buttons. initView wires the buttons and requests the map asynchronously only
 * while no map is held; onMapReady then stores it and observes placesData, which feeds show.
 * Before navigating from a marker or the list button, the fragment subscribes to live data from
 * ShareDataModel; onChanged then centers on a returned Place or opens a returned EventList, and
 * ends the subscription. The camera position saved in onPause is restored in place of fitting all
 * markers.
 */
package dmytro.palamarchuk.diary.ui.main.info.map

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.utils.MapUtil
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.common.utils.dp
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventList
import dmytro.palamarchuk.diary.db.place.Place
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.PlaceDrawerItem
import com.google.maps.android.ui.IconGenerator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapFragment : BaseFragment(R.layout.fragment_map), OnMapReadyCallback, Observer<Any>,
        GoogleMap.OnMarkerClickListener {
    private val model: MapViewModel by viewModels()
    private val shareDataModel: ShareDataModel by activityViewModels()
    private lateinit var iconGenerator: IconGenerator
    /**
     * Null until onMapReady; the fragment instance keeps it across view recreation, so initView
     * skips getMapAsync when it is set.
     */
    private var map: GoogleMap? = null

    private fun moveToPlace(place: Place) {
        val map = map ?: return
        val oldZoom = map.cameraPosition.zoom
        // Zoom never drops below 15: a current zoom of 12 becomes 15, while 17 stays 17.
        val zoom = if (oldZoom > 15F) oldZoom else 15F
        val latLng = LatLng(place.latitude, place.longitude)
        val update = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
        map.animateCamera(update)
    }

    private fun show(data: List<PlaceDrawerItem>) {
        // Returning here matters, since LatLngBounds.Builder.build throws when no point was
        // included.
        if(data.isEmpty()) {
            map?.clear()
            App.app.t(R.string.no_events_with_places)
            return
        }
        requireView().findViewById<FloatingActionButton>(R.id.b_list).visibility = View.VISIBLE
        val populated = LatLngBounds.Builder()
        map?.clear()
        data.forEach {
            val latLng = LatLng(it.latitude, it.longitude)
            // Each icon is an IconGenerator bubble whose text is the item's count, anchored where
            // the generator says.
            map?.addMarker(
                    MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon("${it.count}")))
                            .anchor(iconGenerator.anchorU, iconGenerator.anchorV)
            )
            populated.include(latLng)
        }
        // moveCamera returns Unit, so when lastPosition exists the chain is non-null and the
        // second let returns, skipping the bounds fit; a null lastPosition falls through.
        model.lastPosition?.let {
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(it.target, it.zoom))
        }?.let { return }
        // 40 multiplied by App.app.dp(), truncated; a factor of 2.5 gives 100.
        val padding = (40 * App.app.dp()).toInt()
        val update = CameraUpdateFactory.newLatLngBounds(populated.build(), padding)
        map?.moveCamera(update)
    }

    override fun initView() {
        requireView().findViewById<ImageButton>(R.id.ib_back).setOnClickListener { back() }
        // Built before getMapAsync is requested below, so it is set by the time show draws
        // markers.
        iconGenerator = IconGenerator(requireContext())
        iconGenerator.setColor(ThemeUtil.getThemeColor())
        iconGenerator.setTextAppearance(R.style.MapIconText)
        requireView().findViewById<FloatingActionButton>(R.id.b_plus).setOnClickListener {
            val map = map ?: return@setOnClickListener
            val pos = map.cameraPosition
            // Zooms in one level over 200 ms, keeping the current target.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos.target, pos.zoom + 1), 200, null)
        }
        requireView().findViewById<FloatingActionButton>(R.id.b_minus).setOnClickListener {
            val map = map ?: return@setOnClickListener
            val pos = map.cameraPosition
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(pos.target, pos.zoom - 1), 200, null)
        }
        requireView().findViewById<FloatingActionButton>(R.id.b_list).setOnClickListener {
            // Subscribes before navigating so a result chosen in the places list reaches
            // onChanged; no subscription happens if createShareLiveData returns null.
            shareDataModel.createShareLiveData()?.observe(this, this)
            val direction = MapFragmentDirections.actionPlaces().apply {
                showAddButton = false
                eventsMapList = true
            }
            findNavController().navigate(direction)
        }
        requireView().findViewById<FloatingActionButton>(R.id.b_map_type).setOnClickListener {
            PopupUtil.showMapTypePopup(it) {
                // Reapplies the style to the current map once a type is picked.
                MapUtil.updateMapStyle(map)
            }
        }
        if (map == null) {
            val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            mapFragment.getMapAsync(this)
        } else {
            // With the map already held, only the list button's visibility is restored here from
            // the view model.
            if (model.isEventsExist()) {
                requireView().findViewById<FloatingActionButton>(R.id.b_list).visibility = View.VISIBLE
            }
        }
    }

    override fun onChanged(data: Any?) {
        when (data) {
            is Place -> moveToPlace(data)
            is EventList -> {
                val direction = MapFragmentDirections.actionShowEvent().apply {
                    eventId = data.id
                }
                findNavController().navigate(direction)
            }
        }
        // Clearing after every delivery keeps each subscription to a single result.
        shareDataModel.clearShareLiveData(this)
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap ?: return
        map = googleMap
        MapUtil.updateMapStyle(map)
        map?.setOnMarkerClickListener(this)
        // The fragment is the lifecycle owner; null values are skipped rather than cleared from
        // the map.
        model.placesData.observe(this) {
            it ?: return@observe
            show(it)
        }
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Returning true consumes the click, so the map's default marker behavior does not run.
        marker ?: return false
        val lat = marker.position.latitude
        val long = marker.position.longitude
        lifecycleScope.launch {
            // The place is looked up by the marker's exact coordinates on Dispatchers.Default;
            // lifecycleScope cancels this if the fragment is destroyed.
            val place = withContext(Dispatchers.Default) {
                AppDb.db.placeDao().find(lat, long)
            }
            // No matching place means no navigation.
            place ?: return@launch
            shareDataModel.createShareLiveData()?.observe(this@MapFragment, this@MapFragment)
            val direction = MapFragmentDirections.actionMapEvents().apply {
                placeId = place.id
            }
            findNavController().navigate(direction)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Saved so the next show restores this view instead of fitting all markers.
        model.lastPosition = map?.cameraPosition
    }

    companion object {
        private const val DEFAULT_ZOOM = 15F
    }
}

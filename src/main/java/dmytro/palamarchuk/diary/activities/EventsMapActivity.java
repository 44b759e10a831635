/*
 * Shows a map of the places that have events and lets the user pick one to hand back to the
 * calling screen. Two asynchronous sources feed it: the map becoming ready and the loader
 * delivering the place list. Each callback stores its result and calls showResult only once the
 * other has arrived, so markers are drawn exactly when both are present. Each place gets one
 * marker labelled with its event count, and the camera is fitted to all of them. Tapping a marker
 * finishes the activity with RESULT_OK and the place's id and name as extras.
 */
package dmytro.palamarchuk.diary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.ThemeUtil;
import dmytro.palamarchuk.diary.util.loaders.EventsLoader;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;

public class EventsMapActivity extends BaseCompatActivity implements OnMapReadyCallback, EventsLoader.MapEventsCallback, GoogleMap.OnMarkerClickListener {

    public static final String PLACE_ID = "PLACE_ID";
    public static final String PLACE_NAME = "PLACE_NAME";

    private ArrayList<EventsLoader.MapEventsData> list;
    private IconGenerator iconGenerator;
    private GoogleMap map;

    /**
     * Screen density, used to turn the 40 dp camera padding into pixels.
     */
    private float dp;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_map);

        ButterKnife.bind(this);
        dp = getResources().getDisplayMetrics().density;

        iconGenerator = new IconGenerator(this);
        iconGenerator.setColor(ThemeUtil.getThemeColor());
        iconGenerator.setTextAppearance(R.style.MapIconText);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map and the event load both complete asynchronously, and either may finish first.
        mapFragment.getMapAsync(this);
        EventsLoader.loadEventsMap(this);
    }

    @OnClick(R.id.ib_back)
    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }

    @Override
    public void onMapReady (GoogleMap googleMap) {
        map = googleMap;

        if (PrefUtil.isDarkTheme()) {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.dark_map_style));
        }

        map.setOnMarkerClickListener(this);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setCompassEnabled(true);

        // Covers the case where the event list arrived before the map; onReady covers the reverse
        // order.
        if (list != null) showResult();
    }

    @Override
    public void onReady (ArrayList<EventsLoader.MapEventsData> result) {
        list = result;
        if (map != null) showResult();
    }

    private void showResult () {
        // With no places there is nothing to show, and LatLngBounds.Builder.build needs at least
        // one point, so the screen closes with a message instead.
        if (list.isEmpty()) {
            Toast.makeText(this, R.string.no_events_with_places, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (EventsLoader.MapEventsData data : list) {
            LatLng latLng = new LatLng(data.getLat(), data.getLon());

            // The icon's text is the place's event count, for example "3", and the anchor keeps
            // the generated bubble's tip on the coordinate.
            map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            iconGenerator.makeIcon(String.valueOf(data.getCount()))))
                    .anchor(iconGenerator.getAnchorU(), iconGenerator.getAnchorV()));

            builder.include(latLng);
        }

        // Fits every marker on screen with a 40 dp margin, for example 80 px at a density of 2.0.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), (int) (40 * dp));
        map.moveCamera(cameraUpdate);
    }

    @Override
    public boolean onMarkerClick (Marker marker) {
        // The place is found by exact equality of latitude and longitude, and the first match
        // wins. If nothing matches, the activity stays open.
        for (EventsLoader.MapEventsData data : list) {
            if (data.getLat() != marker.getPosition().latitude
                    || data.getLon() != marker.getPosition().longitude) continue;

            Intent intent = new Intent();
            intent.putExtra(PLACE_ID, data.getId());
            intent.putExtra(PLACE_NAME, data.getName());

            setResult(RESULT_OK, intent);
            finish();

            break;
        }

        // Returning true consumes the tap, so the map's default marker behaviour does not run.
        return true;
    }

}

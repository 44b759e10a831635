/*
 * Screen for creating or editing a named place on a map. A location can come from the device
 * position found by LocationFinder, from a tap on the map looked up by point, or from a pick in
 * the list that a Geocoder name search fills while the user types. LocationFinder results arrive
 * through the CallbackResult registered in onCreate, and list picks call onLocationResult
 * directly. onLocationResult stores the address, prefills the name and moves the camera and
 * marker. onClickDone requires a chosen point and a non-empty, unused name, then saves or edits
 * the Place and returns its id under KEY_ID.
 */
package dmytro.palamarchuk.diary.activities.items;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dmytro.palamarchuk.diary.R;
import dmytro.palamarchuk.diary.activities.helpers.BaseCompatActivity;
import dmytro.palamarchuk.diary.adapters.FoundPlacesAdapter;
import dmytro.palamarchuk.diary.database.models.Place;
import dmytro.palamarchuk.diary.database.tables.PlaceTable;
import dmytro.palamarchuk.diary.util.EventUtil;
import dmytro.palamarchuk.diary.util.KeyboardUtil;
import dmytro.palamarchuk.diary.common.managers.LocationFinder;
import dmytro.palamarchuk.diary.util.LogUtil;
import dmytro.palamarchuk.diary.util.PermissionUtil;
import dmytro.palamarchuk.diary.common.utils.PrefUtil;
import dmytro.palamarchuk.diary.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaceActivity extends BaseCompatActivity implements OnMapReadyCallback,
        LocationFinder.CallbackResult {

    /**
     * Zoom level for every camera move made from onLocationResult.
     */
    private static final float DEFAULT_ZOOM = 15f;

    public static final String KEY_ID = "KEY_ID";

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.et_find_request) EditText etFindRequest;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.ib_clear_request) ImageButton ibClearRequest;
    @BindView(R.id.ib_clear_name) ImageButton ibClearName;
    @BindView(R.id.rv_places) RecyclerView rvPlaces;

    private LocationFinder locationFinder;
    private FoundPlacesAdapter foundPlacesAdapter;
    /**
     * Holds the running name search so that a newer query or onDestroy can cancel it; it is set
     * back to null when a search completes.
     */
    private AsyncTask<Void, Void, List<Address>> searchTask;

    private PlaceTable table;
    private Place place;
    /**
     * Stays null for a new place until a location is chosen, and onClickDone refuses to save while
     * it is null.
     */
    private Address currentAddress;

    private GoogleMap mMap;
    /**
     * The only marker on the map; moveCamera removes it before adding a new one.
     */
    private Marker marker;

    public static void open(Activity activity, Integer id, int requestCode) {
        Intent intent = new Intent(activity, PlaceActivity.class);
        if (id != null) intent.putExtra(KEY_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        ButterKnife.bind(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so mMap stays null for the rest of onCreate.
        mapFragment.getMapAsync(this);

        table = new PlaceTable();
        int placeId = getIntent().getIntExtra(KEY_ID, -1);
        if (placeId == -1) {
            place = new Place();
            tvTitle.setText(R.string.new_place);
        } else {
            place = table.getById(placeId);
            tvTitle.setText(R.string.edit_place);
            etName.setText(place.getName());
            // Only the coordinates are copied into this Address, which is all onClickDone reads
            // back when no new point is chosen.
            currentAddress = new Address(Locale.getDefault());
            currentAddress.setLatitude(place.getLatitude());
            currentAddress.setLongitude(place.getLongitude());
        }

        foundPlacesAdapter = new FoundPlacesAdapter();
        // Picking a result acts like any other location result. Clearing the query then empties
        // the list through onChangeRequest, because the text falls under three characters.
        foundPlacesAdapter.setOnItemClick(address -> {
            onLocationResult(address, StringUtil.getPlaceName(address));
            etFindRequest.setText("");
            KeyboardUtil.hideKeyboard(this);
        });
        rvPlaces.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvPlaces.setAdapter(foundPlacesAdapter);
        locationFinder = new LocationFinder(this);
        locationFinder.setCallbackResult(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // With the dark theme, the map uses the raw dark style resource.
        if (PrefUtil.isDarkTheme()) mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                this, R.raw.dark_map_style));
        mMap.setOnMapClickListener(lng -> {
            // A tap is turned into an address by LocationFinder, and the result comes back through
            // the registered callback.
            locationFinder.searchAddressByPoint(lng.latitude, lng.longitude);
        });
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        // alert false: the automatic lookup stays silent if location services are off.
        getDeviceLocation(false);
    }

    @Override
    @OnClick(R.id.ib_back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.b_done)
    public void onClickDone() {
        String name = etName.getText().toString().trim();
        // The location is checked before the name, so with neither set the user is asked to choose
        // a place first.
        if (currentAddress == null) {
            Toast.makeText(this, R.string.choose_a_place, Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.name_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (table.isExist(place.getId(), name)) {
            Toast.makeText(this, R.string.name_alresy_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        place.setName(name);
        place.setLatitude(currentAddress.getLatitude());
        place.setLongitude(currentAddress.getLongitude());
        // Id 0 means the place is not yet stored, so table.save handles it; a stored place goes to
        // EventUtil.editPlace.
        if (place.getId() == 0) {
            table.save(place);
        } else {
            EventUtil.editPlace(place);
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_ID, place.getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(2131361845)
    public void onClickFindLocation() {
        // The lookup's result moves the camera on mMap, so the button refuses to run until the map
        // is ready.
        if (mMap == null) {
            Toast.makeText(this, R.string.map_does_not_ready, Toast.LENGTH_SHORT).show();
            return;
        }
        getDeviceLocation(true);
    }

    private void getDeviceLocation(boolean alert) {
        // The error callback is replaced on each call, so onGpsDisable sees the alert flag of the
        // latest request.
        locationFinder.setCallbackError(new LocationFinder.CallbackError() {
            @Override
            public void onPermissionDenied() {
                // onClickFindLocation is handed over as the follow-up to the permission request;
                // run again, it passes alert true.
                PermissionUtil.request(PlaceActivity.this,
                        PlaceActivity.this::onClickFindLocation,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION});
            }

            @Override
            public void onError() {

            }

            @Override
            public void onGpsDisable() {
                // Stays quiet for the lookup from onMapReady; only a button press shows the
                // dialog.
                if (!alert) return;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlaceActivity.this);
                alertDialog.setMessage(getResources().getString(R.string.gps_network_not_enabled));
                alertDialog.setPositiveButton(getResources().getString(R.string.open_location_settings),
                        (dialog, which) -> {
                            // Opens the system location source settings screen.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        });
                alertDialog.setNegativeButton(getString(android.R.string.cancel), null);
                alertDialog.show();
            }
        });
        locationFinder.findCurrentLocation();
    }

    private void moveCamera(LatLng position, float zoom) {
        // The camera jumps to the point without animation, and the old marker is replaced so only
        // one stays on the map.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        if (marker != null) marker.remove();
        marker = mMap.addMarker(new MarkerOptions().position(position));
    }

    @OnTextChanged(R.id.et_name)
    public void onChangeName(CharSequence name) {
        ibClearName.setVisibility(name.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.ib_clear_name)
    public void onClickClearName() {
        etName.setText("");
    }

    @OnClick(R.id.ib_clear_request)
    public void onClickClearRequest() {
        etFindRequest.setText("");
    }

    @SuppressLint("StaticFieldLeak")
    @OnTextChanged(R.id.et_find_request)
    public void onChangeRequest(CharSequence querySeq) {
        String searchString = querySeq.toString().trim();

        ibClearRequest.setVisibility(searchString.isEmpty() ? View.GONE : View.VISIBLE);
        // After trimming, queries under three characters cancel any search and clear the list; for
        // example, "ab " trims to "ab", which has length 2.
        if (searchString.length() < 3) {
            if (searchTask != null) searchTask.cancel(true);
            foundPlacesAdapter.setList(new ArrayList<>());
            return;
        }

        // Only the latest query may finish: the previous task is cancelled before a new one
        // starts.
        if (searchTask != null) searchTask.cancel(true);
        searchTask = new AsyncTask<Void, Void, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Void... voids) {
                // Runs off the main thread because a Geocoder lookup can block, and it asks for at
                // most 10 matches.
                Geocoder geocoder = new Geocoder(PlaceActivity.this);
                List<Address> addressList = new ArrayList<>();
                try {
                    // On IOException the empty list is returned, and onPostExecute then leaves the
                    // list as it was.
                    addressList = geocoder.getFromLocationName(searchString, 10);
                } catch (IOException e) {
                    LogUtil.log("geoLocate: IOException: " + e.getMessage());
                }
                return addressList;
            }

            @Override
            protected void onPostExecute(List<Address> addressList) {
                // A null or empty result does not touch the adapter, so earlier matches stay
                // visible.
                if (addressList != null && addressList.size() > 0) {
                    foundPlacesAdapter.setList(new ArrayList<>(addressList));
                    Address address = addressList.get(0);
                }
                // A cancelled AsyncTask skips onPostExecute, so a superseded search cannot
                // overwrite newer results or clear the field for the newer task.
                searchTask = null;
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending search from posting results after the screen is
        // destroyed.
        if (searchTask != null) searchTask.cancel(true);
    }

    @Override
    public void onLocationResult(Address address, String mDefaultLocation) {
        // The chosen point is replaced, and any name the user typed is overwritten by the
        // suggested one; for example, a 12-character suggestion puts the cursor at 12.
        currentAddress = address;
        etName.setText(mDefaultLocation);
        etName.setSelection(mDefaultLocation.length());
        moveCamera(new LatLng(address.getLatitude(), address.getLongitude()), DEFAULT_ZOOM);
    }
}

/*
 * Lets the user pick a point on a Google map for a scene condition and returns it to the caller.
 * initData reads an optional ConditionExtraInfo, whose geotitle holds "latitude,longitude", to
 * seed the coordinates, along with title, button and error texts from the intent. onMapReady marks
 * that point, and each map tap replaces the coordinates and cityName with the tapped point and its
 * reverse-geocoded name. The next button sends the current coordinates to the scene condition
 * service, and a result with a city id is returned as a LocationCity extra.
 */
package com.ps.lib_google.activity;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.WifiPopWindowUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_google.R;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.condition.ConditionExtraInfo;
import com.calverex.smart.scene.model.condition.LocationCity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SceneMapActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap mGoogleMap;
    private Geocoder gcd;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private String[] split;
    /**
     * Coordinates are kept as strings; both stay null until extraInfo or a map tap sets them.
     */
    private String latitude;
    private String longitude;
    /**
     * Set only by a map tap, so it stays null if the user keeps the preset point.
     */
    private String cityName;
    private ConditionExtraInfo extraInfo;
    private String titleName;
    private String nextButtonName;
    private String errorToast;

    private Titlebar title_bar;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_scene_map;
    }

    @Override
    public void initView() {
        title_bar = findViewById(R.id.title_bar);
        title_bar.setLeftTitleClickListener(v -> finish());
        // When the permission callback reports true, the activity finishes.
        WifiPopWindowUtils.permissionQuest(SceneMapActivity.this,
                this.getWindow().getDecorView(), isSuccess -> {
                    if (isSuccess) {
                        finish();
                    }
                });
        // The Geocoder uses the device locale, so place names come back in that language.
        gcd = new Geocoder(this, Locale.getDefault());
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        extraInfo = (ConditionExtraInfo) intent.getSerializableExtra("extraInfo");
        titleName = intent.getStringExtra("titleName");
        nextButtonName = intent.getStringExtra("nextButtonName");
        errorToast = intent.getStringExtra("errorToast");
        if (extraInfo!=null){
            String s = extraInfo.getGeotitle();
            // Example: geotitle "30.5,114.3" gives latitude "30.5" and longitude "114.3"; the
            // first part is always read as latitude.
            split = s.split(",");
            latitude=split[0];
            longitude=split[1];
        }

        title_bar.setTitle(titleName);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously, and onMapReady later reads the coordinates set above.
        mapFragment.getMapAsync(this);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        TextView next_tv = ((TextView) findViewById(R.id.next_tv));
        next_tv.setText(nextButtonName);
        next_tv.setOnClickListener(v -> {
            // Sends whatever coordinates are current at click time: the preset, the last tap, or
            // null if neither exists.
            getLocalByCoordinate(longitude, latitude);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the permission popup so it does not outlive the activity.
        WifiPopWindowUtils.cancelPermissionPop();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        updateLocationUI();
        // Turns on the device location layer, which needs location permission to have been
        // granted.
        mGoogleMap.setMyLocationEnabled(true);
        UiSettings settings = googleMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks the preset point when one came in and installs the tap handler; it is called from
     * onMapReady and returns early before the map exists.
     */
    private void updateLocationUI() {
        if (mGoogleMap == null) {
            return;
        }

        if (extraInfo != null) {
            LatLng latLng = new LatLng(Double.parseDouble(latitude),
                    Double.parseDouble(longitude));
            mGoogleMap.addMarker(new MarkerOptions().position(latLng)
                    .title(extraInfo.getCityName()));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }

        mGoogleMap.setOnMapClickListener(latLng -> {
            // A tap overwrites the coordinates that the next button sends.
            longitude = String.valueOf(latLng.longitude);
            latitude = String.valueOf(latLng.latitude);
            // Removes earlier markers, including the preset one, so only the tapped point stays
            // marked.
            mGoogleMap.clear();
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            List < Address > addresses;
            cityName = "";
            try {
                // Asks for up to 5 addresses but uses only the first; the lookup runs
                // synchronously inside the click handler.
                addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 5);
                if (addresses != null && addresses.size() > 0) {
                    Address adr = addresses.get(0);
                    // Falls back from locality to admin area to country name; if all are empty or
                    // geocoding throws, the marker title is an empty string.
                    cityName = adr.getLocality();
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = adr.getAdminArea();
                    }
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = adr.getCountryName();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(cityName));
        });
    }

    /**
     * Queries the scene condition service for the city at these coordinates; note that the
     * parameter order is longitude first, then latitude.
     */
    public void getLocalByCoordinate(String longitude, String latitude) {
        ThingHomeSdk.getSceneServiceInstance().conditionService()
                .getLocalByCoordinate(longitude, latitude,
                        new IResultCallback < LocationCity > () {
                            @Override
                            public void onSuccess(LocationCity locationCity) {
                                // An empty city id means no city matched, so the error text is
                                // shown and the activity stays open.
                                if (TextUtils.isEmpty(locationCity.getCityId())) {
                                    ToastUtils.getDefaultMaker().show(errorToast);
                                } else {
                                    // Pinyin is set to "latitude,longitude", the same order
                                    // initData splits geotitle in, and the city becomes the
                                    // geocoded name.
                                    locationCity.setPinyin(latitude + "," + longitude);
                                    locationCity.setCity(cityName);
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("LocationCity", locationCity);
                                    // The caller receives the LocationCity under key
                                    // "LocationCity" with RESULT_OK, and then the activity closes.
                                    setResult(RESULT_OK, intent.putExtras(bundle));
                                    finish();
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                // On failure the error text is shown and the activity stays open
                                // for another try.
                                hideTransLoadingView();
                                ToastUtils.getDefaultMaker().show(errorToast);
                            }
                        });
    }
}

// Stands in for Google Play services Maps' GoogleMap (not on Maven Central): a plain view in place
// of the map. A tap on it at (x, y) is the point at that place of a flat world map
// (left to right -180..180 longitude, top to bottom 90..-90 latitude).
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private boolean myLocationEnabled;

    GoogleMap(View view) {
        view.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP && listener != null) {
                float x = e.getX() / Math.max(1, v.getWidth());
                float y = e.getY() / Math.max(1, v.getHeight());
                listener.onMapClick(new LatLng(90 - 180 * y, 360 * x - 180));
            }
            return true;
        });
    }

    private OnMapClickListener listener;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.listener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}

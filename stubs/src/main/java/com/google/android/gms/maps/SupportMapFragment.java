// Stands in for Google Play services Maps' SupportMapFragment (not on Maven Central): a fragment
// whose view is a plain grey view that stands for the map.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private OnMapReadyCallback pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        view.setMinimumHeight(400);
        map = new GoogleMap(view);
        if (pending != null) {
            OnMapReadyCallback callback = pending;
            pending = null;
            view.post(() -> callback.onMapReady(map));
        }
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null && getView() != null) {
            getView().post(() -> callback.onMapReady(map));
        } else {
            pending = callback;
        }
    }
}

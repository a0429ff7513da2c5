/*
 * Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment, a replacement written
 * for this project: a support Fragment whose view is a plain View (no tiles are fetched or drawn).
 * getMapAsync hands its GoogleMap to the callback on the main looper once the view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private GoogleMap googleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        for (OnMapReadyCallback callback : pendingCallbacks) {
            deliverMap(callback);
        }
        pendingCallbacks.clear();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() == null) {
            pendingCallbacks.add(callback);
        } else {
            deliverMap(callback);
        }
    }

    private void deliverMap(final OnMapReadyCallback callback) {
        if (googleMap == null) {
            googleMap = new GoogleMap(this);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fragment removed in the meantime gets no map, as with the real one.
                if (isAdded()) {
                    callback.onMapReady(googleMap);
                }
            }
        });
    }
}

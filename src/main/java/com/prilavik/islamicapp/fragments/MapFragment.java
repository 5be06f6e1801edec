/*
 * Shows one place on a hybrid Google map. newInstance packs latitude, longitude and title into the
 * arguments. afterViews reads them back, posts the title on the bus and hides the notification and
 * share items. It then drops a titled marker at the point and animates the camera onto it.
 */
package com.prilavik.islamicapp.fragments;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.adapters.MosqueAdapter;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.services.MapsService;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_map)
public class MapFragment extends BaseFragment {
    @Bean
    DialogUtil dialogUtil;

    @Bean
    MosqueAdapter adapter;

    @Bean
    MapsService mapsService;

    GoogleMap googleMap;
    /**
     * Built from the arguments in afterViews and used both as the marker position and as the
     * camera target.
     */
    LatLng loc;

    @AfterViews
    protected void afterViews() {
        Bundle bundle = getArguments();

        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        if (bundle != null) {
            // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates would give the
            // point 0,0.
            loc = new LatLng(bundle.getDouble("latitude"), bundle.getDouble("longitude"));
            BusUtil.BUS.post(bundle.getString("title"));

            title = bundle.getString("title");
        }

        // The map is a child fragment declared in this fragment's layout, so it is looked up
        // through the child fragment manager and not the activity's.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        googleMap = mapFragment.getMap();
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        googleMap.addMarker(new MarkerOptions().position(loc).title(title));

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(loc)      // Sets the center of the map to the given location
                .zoom(16)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .tilt(0)                   // Sets the tilt of the camera to 0 degrees
                .build();                   // Creates a CameraPosition from the builder
        // Passing null means no callback runs when the animation finishes or is cancelled.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);
    }

    String title;

    /**
     * The three keys written here are the ones afterViews reads back.
     */
    public static MapFragment newInstance(double latitude, double longitude, String title) {
        MapFragment fragment = new MapFragment_();

        Bundle args = new Bundle();
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        args.putString("title", title);

        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Shows one place on a map. newInstance packs latitude, longitude, a title and an HTML "extra"
 * text into the fragment's arguments, and afterViews reads them back once the views are bound. It
 * then sets a hybrid map, drops one titled marker at the point, renders the extra text under the
 * map as HTML, and animates the camera there. The keys written in newInstance must match the ones
 * read in afterViews.
 */
package com.prilavik.islamicapp.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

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
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_musollah_map)
public class MusollahMapFragment extends BaseFragment {

    @Bean
    DialogUtil dialogUtil;
    @Bean
    MapsService mapsService;
    @ViewById(R.id.extra)
    protected TextView extra_tv;
    @Bean
    MosqueAdapter adapter;
    GoogleMap googleMap;
    LatLng loc;
    String title, extra;

    @AfterViews
    protected void afterViews() {

        Bundle extras = getArguments();

        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        if (extras != null) {
            // Bundle.getDouble returns 0.0 for a missing key, so a bundle without coordinates puts
            // the point at latitude 0, longitude 0.
            loc = new LatLng(extras.getDouble("latitude"), extras.getDouble("longitude"));
            // Posts the title as a plain String event on the bus, then keeps it for the marker.
            BusUtil.BUS.post(extras.getString("title"));
            title = extras.getString("title");
            extra = extras.getString("extra");
        }
        googleMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        googleMap.addMarker(new MarkerOptions().position(loc).title(title));
        // Zoom 16 with bearing 0 and tilt 0 gives a north-up, flat, street-level view centred on
        // the point.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(loc)
                .zoom(16).bearing(0).tilt(0).build();
        extra_tv.setText(Html.fromHtml(extra));
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);
    }

    public static MusollahMapFragment newInstance(double lat, double longitude, String title, String extra) {
        // Creates the underscore-suffixed class that carries the injected beans and bound views; a
        // plain MusollahMapFragment would leave them unset.
        MusollahMapFragment fragment = new MusollahMapFragment_();
        Bundle args = new Bundle();
        args.putDouble("latitude", lat);
        args.putDouble("longitude", longitude);
        args.putString("title", title);
        args.putString("extra", extra);
        fragment.setArguments(args);
        return fragment;
    }
}

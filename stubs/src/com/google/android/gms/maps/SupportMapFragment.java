/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment, written for this app: the served
 * play-services-maps has no getMap() and needs Google Play services. Draws no map, only a plain
 * coloured view; getMap() gives the fragment's one GoogleMap, which keeps what it is given.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFF3B5E3B);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}

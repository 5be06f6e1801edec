package com.prilavik.islamicapp.fragments;

import android.support.v4.app.Fragment;

import com.prilavik.islamicapp.utils.BusUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base for every screen. A screen is registered on the bus only while it is resumed, so it hears
 * only the results that arrive while it is on screen.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        BusUtil.BUS.register(this);
    }

    @Override
    public void onPause() {
        BusUtil.BUS.unregister(this);
        super.onPause();
    }

    /**
     * Today's date as text, for example "17 December 2026".
     */
    protected String getDate() {
        return new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(new Date());
    }
}

/*
 * Extends QiblaCompassFragment. onCreate fetches the SensorManager from the host activity, and
 * onCreateView inflates R.layout.fragment_compass unless the superclass supplies a view.
 * onViewCreated fires a private notifier so that onViewChanged binds the compass image, the line
 * image and tvHeading before calling afterViews.
 */
package com.prilavik.islamicapp.fragments;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.islamicapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the layout in onCreateView and binds the view fields in onViewCreated.
 */
public final class QiblaCompassFragment_
    extends QiblaCompassFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's notifier is current only while init_ and super.onCreate run, so the
        // registration in init_ targets it; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null while no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The view is not attached here; the fragment manager adds the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_compass, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        image = null;
        line = null;
        // All three views come from the destroyed hierarchy and are cleared. mSensorManager is
        // kept because it is obtained in init_, not from the view.
        tvHeading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is available here because onCreate runs after the fragment is attached;
        // mSensorManager is set before super.onCreate.
        mSensorManager = ((SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.findViewById(R.id.imageViewCompass));
        line = ((ImageView) hasViews.findViewById(R.id.line));
        tvHeading = ((TextView) hasViews.findViewById(R.id.tvHeading));
        afterViews();
    }

}

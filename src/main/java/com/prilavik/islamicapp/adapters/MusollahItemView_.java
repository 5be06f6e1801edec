/*
 * Makes a MusollahItemView usable. The constructor's init_ registers this view with its own
 * notifier and sets mapsService. build then runs onFinishInflate, which inflates musollah_item
 * once and fires the notifier, and onViewChanged then fills vicinity, distance and title. bind
 * must only run after build, because those fields are null before it.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.services.MapsService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MusollahItemView_
    extends MusollahItemView
    implements OnViewChangedListener
{

    /**
     * Guards the single inflation; without it a second onFinishInflate call would inflate
     * musollah_item into this view again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MusollahItemView_(Context context) {
        super(context);
        init_();
    }

    public static MusollahItemView build(Context context) {
        MusollahItemView_ instance = new MusollahItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.musollah_item, this);
            // The lambda lets the listener look ids up inside this view, which now holds the
            // inflated layout.
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The earlier current notifier is saved and then restored on the last line, so registering
        // this view does not change the notifier of any other view being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mapsService = MapsService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        vicinity = ((TextView) hasViews.findViewById(R.id.mosque_distinct));
        distance = ((TextView) hasViews.findViewById(R.id.distance));
        title = ((TextView) hasViews.findViewById(R.id.mosque_name));
    }

}

/*
 * Builds one announcement list row. The constructor injects mapsService and registers the view for
 * view-change callbacks under its own notifier. onFinishInflate then inflates
 * announcement_list_item into the view and has that notifier bind image and title. build runs both
 * steps, so a row made in code is ready to use.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.services.MapsService_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnnounceItemView_
    extends AnnounceItemView
    implements OnViewChangedListener
{

    /**
     * Makes the inflate and bind run only on the first onFinishInflate call, even if the framework
     * calls it again after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AnnounceItemView_(Context context) {
        super(context);
        init_();
    }

    public static AnnounceItemView build(Context context) {
        AnnounceItemView_ instance = new AnnounceItemView_(context);
        // The constructor does not inflate; this call does, so image and title are set before the
        // caller binds data.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.announcement_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Puts this view's notifier in place so the registration on the next line goes to it, and
        // the previous notifier is restored after the bean is injected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mapsService = MapsService_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must match announcement_list_item. findViewById returns null for a missing id.
        image = ((ImageView) hasViews.findViewById(R.id.image));
        title = ((TextView) hasViews.findViewById(R.id.title));
    }

}

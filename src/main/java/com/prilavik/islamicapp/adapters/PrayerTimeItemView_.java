/*
 * Builds a PrayerTimeItemView in code. The constructor gets the TooltipUtil and registers this
 * view for view-change notices. build then inflates the row layout, which fills the title, toggle
 * and time fields, so bind can be called on the result.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.utils.TooltipUtil_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrayerTimeItemView_
    extends PrayerTimeItemView
    implements OnViewChangedListener
{

    /**
     * Makes sure onFinishInflate inflates the layout and wires the fields only once, whichever
     * caller reaches it first.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PrayerTimeItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Creates the view and inflates it in one step; bind can then be called on the result.
     */
    public static PrayerTimeItemView build(Context context) {
        PrayerTimeItemView_ instance = new PrayerTimeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.prayer_list_item, this);
            // This triggers onViewChanged, which looks up title, checkBox and time in the row that
            // was just inflated.
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener is registered on this view's own notifier. The previous notifier is put
        // back afterwards, so views built later register elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        tooltipUtil = TooltipUtil_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = ((TextView) hasViews.findViewById(R.id.prayer_name));
        checkBox = ((ToggleButton) hasViews.findViewById(R.id.checkbox));
        time = ((TextView) hasViews.findViewById(R.id.prayer_time));
    }

}

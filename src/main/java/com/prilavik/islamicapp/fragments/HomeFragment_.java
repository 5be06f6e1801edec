/*
 * Connects HomeFragment to four beans, the fragment_home views and the bus. onCreate injects
 * DialogUtil, PrilaVikService, VerseService and PrayerService before the superclass onCreate, and
 * onCreateView keeps the layout in contentView_. onViewCreated makes onViewChanged bind the
 * slider, verse texts and scroll view and route eight button clicks to superclass handlers.
 * BannersResult and AyahResult posts reach the superclass through the subscriber overrides, and
 * onDestroyView clears the view fields.
 */
package com.prilavik.islamicapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.events.AyahResult;
import com.prilavik.islamicapp.events.BannersResult;
import com.prilavik.islamicapp.services.PrayerService_;
import com.prilavik.islamicapp.services.PrilaVikService_;
import com.prilavik.islamicapp.services.VerseService_;
import com.prilavik.islamicapp.utils.DialogUtil_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the layout in onCreateView and binds the view fields in onViewCreated.
 */
public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so the listener registers with it. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Assigns the beans before super.onCreate, so the superclass's onCreate can use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before returning, so a later registration does not land on this fragment's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view to search.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A superclass that builds its own view takes precedence; null means fall back to
        // fragment_home.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to
            // container.
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so these five references are cleared, and
        // findViewById returns null until the next onCreateView.
        contentView_ = null;
        slider = null;
        verseText = null;
        verseDetailText = null;
        scroll = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current in onCreate, so notifyViewChanged in
        // onViewCreated reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(getActivity());
        service = PrilaVikService_.getInstance_(getActivity());
        verseService = VerseService_.getInstance_(getActivity());
        prayerService = PrayerService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as HasViews, so onViewChanged searches contentView_ through the
        // findViewById override above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must match fragment_home. findViewById returns null for a missing id.
        slider = ((SliderLayout) hasViews.findViewById(R.id.slider));
        verseText = ((TextView) hasViews.findViewById(R.id.verse));
        verseDetailText = ((TextView) hasViews.findViewById(R.id.verse_detail));
        // scroll is bound like the other fields; all four are cleared again in onDestroyView.
        scroll = ((ScrollView) hasViews.findViewById(R.id.scroll));
        {
            // Each button block looks up one id and attaches a listener only when the view exists,
            // so a layout without that id gets no handler and no error.
            View view = hasViews.findViewById(R.id.prayer_button);
            if (view!= null) {
                // The anonymous listener holds the outer fragment, and HomeFragment_.this sends
                // the call to the handler on this instance.
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.onPrayerButtonClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.mosques_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.onMosquesClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.musollas_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.onMusollahsClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.announs_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.onAnnouncementsClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.events_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.onEventsClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.quran_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.onQuranClicked();
                    }

                }
                );
            }
        }
        {
            // The remaining buttons follow the same pattern, so adding one means a new id in
            // fragment_home plus a matching block here.
            View view = hasViews.findViewById(R.id.services_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HomeFragment_.this.onServicesClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.others_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // This is the last of the eight buttons, and afterViews below runs once
                        // all of them are wired.
                        HomeFragment_.this.onOthersClicked();
                    }

                }
                );
            }
        }
        // Runs only after every view field and listener above is set.
        afterViews();
    }

    /**
     * Otto looks for subscribers only among this class's own methods, so each one is declared
     * again here.
     */
    @Subscribe
    @Override
    public void onBannersResult(BannersResult result) {
        // Receives BannersResult posts while this fragment is registered on the bus and passes
        // them to the superclass.
        super.onBannersResult(result);
    }

    @Subscribe
    @Override
    public void onVerseResult(AyahResult result) {
        // Handles AyahResult posts the same way, passing them up unchanged.
        super.onVerseResult(result);
    }

}

/*
 * Extends OthersFragment to show announcements. onCreate injects dialogUtil, service and adapter,
 * and onCreateView falls back to inflating R.layout.fragment_mosques, the same layout the mosque
 * list uses. onViewCreated fires a private notifier so that onViewChanged can bind listView, wire
 * row clicks to onListItemClicked and call afterViews. AnnouncementResult events from the Otto bus
 * are passed through to the superclass.
 */
package com.prilavik.islamicapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.adapters.AnnounceAdapter_;
import com.prilavik.islamicapp.events.AnnouncementResult;
import com.prilavik.islamicapp.models.Announcement;
import com.prilavik.islamicapp.services.PrilaVikService_;
import com.prilavik.islamicapp.utils.DialogUtil_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates the layout in onCreateView and binds the view fields in onViewCreated.
 */
public final class OthersFragment_
    extends OthersFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current notifier, hence the swap; the previous
        // notifier returns once super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // No view exists before onCreateView or after onDestroyView, so null is returned then.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The R.id.listView that onViewChanged looks up must exist in this layout. Passing
            // false leaves attaching to the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_mosques, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing both lets the old hierarchy be collected; onViewChanged rebinds listView for
        // the next view.
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(getActivity());
        service = PrilaVikService_.getInstance_(getActivity());
        adapter = AnnounceAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        {
            AdapterView<?> view = ((AdapterView<?> ) hasViews.findViewById(R.id.listView));
            // Without a list in the layout, no click listener is set.
            if (view!= null) {
                view.setOnItemClickListener(new OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Items are read back from the adapter by position and cast to
                        // Announcement; a different item type throws ClassCastException.
                        OthersFragment_.this.onListItemClicked(((Announcement) parent.getAdapter().getItem(position)));
                    }

                }
                );
            }
        }
        afterViews();
    }

    /**
     * Otto looks for subscribers only among this class's own methods, so each one is declared
     * again here.
     */
    @Subscribe
    @Override
    public void onAnnouncementResult(AnnouncementResult event) {
        super.onAnnouncementResult(event);
    }

}

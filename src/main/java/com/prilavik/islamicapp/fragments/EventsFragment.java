/*
 * Lists events. afterViews posts the screen name on the bus, hides the notification and share
 * items, shows a loading dialog, attaches the EventAdapter and calls getEvents. onEventsResult
 * closes the dialog and shows either an error message or the new list. A tapped event opens a
 * DetailFragment with its title, description and image.
 */
package com.prilavik.islamicapp.fragments;

import android.view.View;
import android.widget.ListView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.adapters.EventAdapter;
import com.prilavik.islamicapp.events.ChangeFragment;
import com.prilavik.islamicapp.events.EventsResult;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.models.Event;
import com.prilavik.islamicapp.services.PrilaVikService;
import com.prilavik.islamicapp.services.MapsService;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mosques)
public class EventsFragment extends BaseFragment {

    @Bean
    DialogUtil dialogUtil;

    @Bean
    EventAdapter adapter;

    @ViewById(R.id.listView)
    protected ListView listView;

    @Bean
    PrilaVikService service;

    @Bean
    MapsService mapsService;

    @AfterViews
    protected void afterViews() {
        BusUtil.BUS.post("Events");

        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        dialogUtil.showLoadingDialog(getString(R.string.events_loading_message));

        // The adapter is attached before the request, so the result only has to swap the list and
        // notify.
        listView.setAdapter(adapter);

        service.getEvents();
    }

    @Subscribe
    public void onEventsResult(EventsResult result) {
        dialogUtil.dismissCurrentDialog();

        if (result.hasError()) {
            dialogUtil.showMessageDialog(getString(R.string.connection_error_message));
        } else {
            // The adapter's list is replaced wholesale, so a second result discards the first.
            adapter.events = result.events;
            adapter.notifyDataSetChanged();
        }
    }

    @ItemClick(R.id.listView)
    public void onListItemClicked(Event item) {
        BusUtil.BUS.post(new ChangeFragment(DetailFragment.newInstance(item.title, item.description, item.image)));
    }

    public static EventsFragment newInstance() {
        // Uses the underscore subclass so that the annotated fields are injected and afterViews
        // runs.
        return new EventsFragment_();
    }
}

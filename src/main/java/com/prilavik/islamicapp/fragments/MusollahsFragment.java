/*
 * Lists musollahs and lets the user search them. afterViews records the current GPS location in
 * MapsService, shows a loading dialog, attaches the adapter and asks the service for the list. The
 * answer comes back later as a MusollahsResult on the bus, which closes the dialog and either
 * shows an error or appends the items to the adapter. Typing in the search box filters the
 * adapter, and tapping an item opens MusollahMapFragment for that place.
 */
package com.prilavik.islamicapp.fragments;

import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.adapters.MusollahAdapter;
import com.prilavik.islamicapp.events.ChangeFragment;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.events.MusollahsResult;
import com.prilavik.islamicapp.models.Musollah;
import com.prilavik.islamicapp.services.GPSTracker;
import com.prilavik.islamicapp.services.PrilaVikService;
import com.prilavik.islamicapp.services.MapsService;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_musollahss)
public class MusollahsFragment extends BaseFragment {

    @Bean
    DialogUtil dialogUtil;
    @Bean
    PrilaVikService service;
    @Bean
    MapsService mapsService;
    @Bean
    MusollahAdapter adapter;
    List<Musollah> musollahs = new ArrayList<>();
    Location location = null;
    GPSTracker gps;
    @ViewById(R.id.listView)
    protected ListView listView;
    @ViewById(R.id.search)
    protected EditText editText;

    @AfterViews
    protected void afterViews() {

        BusUtil.BUS.post("Search Musollahs");
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        gps = new GPSTracker(getContext());
        mapsService.setLastLocation(gps.getLocation());

        dialogUtil.showLoadingDialog(getString(R.string.musollahs_loading_message));

        // The adapter is attached before the request, so the result handler only has to add rows
        // and notify.
        listView.setAdapter(adapter);
        service.getMusollahs();
    }

    @Subscribe
    public void onMusollahsResult(MusollahsResult event) {
        // The loading dialog opened in afterViews is dismissed on both the error and the success
        // path.
        dialogUtil.dismissCurrentDialog();
        if (event.hasError()) {
            dialogUtil.showMessageDialog(getString(R.string.connection_error_message));
        } else {
            musollahs = event.musollahs;
            // Items are appended to the adapter's own list rather than replacing it, so a second
            // result would add its rows after the first.
            adapter.musollahs.addAll(musollahs);
            adapter.notifyDataSetChanged();
        }
    }

    @TextChange(R.id.search)
    public void onTextChange(CharSequence text, TextView textView, int before, int start, int count) {
        // Each keystroke passes the whole current text to the adapter's filter.
        adapter.filter(text.toString());
    }

    @ItemClick(R.id.listView)
    public void onListItemClicked(Musollah musollah) {
        // The model keeps coordinates as strings; Double.parseDouble turns them into the numbers
        // the map fragment stores, e.g. "1.3521" becomes 1.3521.
        BusUtil.BUS.post(new ChangeFragment(MusollahMapFragment.newInstance(Double.parseDouble(musollah.lat), Double.parseDouble(musollah.lng), musollah.name, musollah.extra)));
    }

    public static MusollahsFragment newInstance() {
        return new MusollahsFragment_();
    }
}

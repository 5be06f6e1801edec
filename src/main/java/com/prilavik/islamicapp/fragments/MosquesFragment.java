/*
 * Lists nearby mosques in pages. afterViews shows a loading dialog and, one second later, reads
 * the location from GPSTracker, stores it on MapsService and requests the first page. Each
 * MosquesResult appends its mosques to the adapter and keeps the returned page token. Scrolling to
 * the last row makes onScroll ask for the next page with that token. A tapped row opens a
 * MapFragment at the mosque's coordinates.
 */
package com.prilavik.islamicapp.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.adapters.MosqueAdapter;
import com.prilavik.islamicapp.events.ChangeFragment;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.events.MosquesResult;
import com.prilavik.islamicapp.models.MosqueResult;
import com.prilavik.islamicapp.services.GPSTracker;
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
public class MosquesFragment extends BaseFragment implements AbsListView.OnScrollListener {

    @Bean
    DialogUtil dialogUtil;

    @Bean
    MosqueAdapter adapter;

    @ViewById(R.id.listView)
    protected ListView listView;

    @Bean
    MapsService mapsService;

    GPSTracker gps;

    @AfterViews
    protected void afterViews() {
        BusUtil.BUS.post("Mosques");

        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        gps = new GPSTracker(getContext());

        dialogUtil.showLoadingDialog(getString(R.string.mosques_loading_message));

        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        // Give the location lookup a moment before querying nearby mosques
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler is created on the thread running afterViews, so this code runs there
                // about 1000 ms later, possibly after the user has left the screen.
                location = gps.getLocation();
                // With no location, the loading dialog closes, the user is sent to the location
                // settings and no request is made; a screen already left opens nothing.
                if (location != null) {
                    mapsService.setLastLocation(location);
                    // The location is sent as "lat,lng"; for example, 1.5 and 103.8 give
                    // "1.5,103.8". An empty token is passed here, while onScroll passes the stored
                    // one.
                    mapsService.getMosques(String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()), "");
                } else if (isAdded()) {
                    dialogUtil.dismissCurrentDialog();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        }, 1000);
    }

    @Subscribe
    public void onMosquesResult(MosquesResult result) {
        dialogUtil.dismissCurrentDialog();

        if (result.hasError()) {
            dialogUtil.showMessageDialog(getString(R.string.connection_error_message));
        } else {
            if (!result.result.mosques.isEmpty()) {
                Log.d("item1", result.result.mosques.get(0).name);
            }
            // addAll appends, so pages accumulate in the order they arrive.
            adapter.mosques.addAll(result.result.mosques);
            // The new token replaces the old one; a null or empty token stops onScroll from
            // requesting more.
            token = result.result.token;
            adapter.notifyDataSetChanged();
        }
    }

    @ItemClick(R.id.listView)
    public void onListItemClicked(MosqueResult.Mosque item) {
        // The coordinates come from the mosque's geometry.location, and its name becomes the
        // marker title on the map.
        MosqueResult.Mosque.Geometry.Location loc = item.geometry.location;
        BusUtil.BUS.post(new ChangeFragment(MapFragment.newInstance(loc.lat, loc.lng, item.name)));
    }

    public static MosquesFragment newInstance() {
        return new MosquesFragment_();
    }

    /**
     * Set by the delayed runnable, and reused by onScroll for every later page.
     */
    Location location = null;
    String token = "";

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    /**
     * The row count at the last end-of-list request, so that one arrival at the end of the list
     * triggers only one request.
     */
    private int preLast;

    @Override
    public void
    onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final int lastItem = firstVisibleItem + visibleItemCount;

        // With 20 rows, a first visible row of 12 and 8 visible rows give lastItem 20, which
        // equals totalItemCount, so preLast becomes 20 and the next page is requested. Repeated
        // scroll events at that end are ignored until appended rows raise the total. On an empty
        // list, 0 + 0 equals 0 and preLast is already 0, so nothing fires.
        if(lastItem == totalItemCount) {
            if(preLast!=lastItem){ //to avoid multiple calls for last item
                Log.d("Last", "Last");
                preLast = lastItem;

                if (token != null && !token.equals("")) {
                    mapsService.getMosques(String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude()), token);
                }
            }
        }
    }
}

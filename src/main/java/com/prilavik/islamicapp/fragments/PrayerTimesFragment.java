/*
 * Fetches prayer times for the user's region. afterViews shows a loading dialog, reads the GPS
 * position, and on a background thread reverse-geocodes it to an admin area before asking
 * PrayerService for times. When an admin area is found, it is also saved to preferences under
 * "city". The answer comes back as a PrayerTimesResult on the bus, which closes the dialog and
 * either reports a connection error or attaches the adapter to the list.
 */
package com.prilavik.islamicapp.fragments;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.ListView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.adapters.PrayerTimeAdapter;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.events.PrayerTimesResult;
import com.prilavik.islamicapp.services.GPSTracker;
import com.prilavik.islamicapp.services.PrayerService;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;
import com.prilavik.islamicapp.utils.Utils;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_prayer_time)
public class PrayerTimesFragment extends BaseFragment {

    @Bean
    DialogUtil dialogUtil;
    @Bean
    PrayerTimeAdapter adapter;
    @Bean
    PrayerService prayerService;
    GPSTracker gps;
    @ViewById(R.id.listView)
    protected ListView listView;

    @AfterViews
    protected void afterViews() {

        // Posts the value of getDate() where other screens post a fixed label.
        BusUtil.BUS.post(getDate());
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        dialogUtil.showLoadingDialog(getString(R.string.prayer_time_loading_message));

        gps = new GPSTracker(getContext());

        // context and gcd are final so the anonymous Runnable can capture them.
        final Context context = getContext();
        final Geocoder gcd = new Geocoder(context, Locale.getDefault());
        // The geocoder may ask a server, so the lookup runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> addresses = null;
                try {
                    // Asks for at most one address at the GPS point; an IOException is only
                    // printed and leaves addresses null, which falls through to the empty-region
                    // request below.
                    addresses = gcd.getFromLocation(gps.getLatitude(), gps.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Needs a non-empty list and a non-null admin area; otherwise getPrayerTimes gets
                // an empty string, so a request is made on every path.
                if (addresses != null && addresses.size() > 0 && addresses.get(0).getAdminArea() != null) {
                    prayerService.getPrayerTimes(addresses.get(0).getAdminArea());
                    Utils.savePrefs(context, "city", addresses.get(0).getAdminArea());
                } else {
                    prayerService.getPrayerTimes("");
                }
            }
        }).start();
    }

    @Subscribe
    public void onPrayerTimesResult(PrayerTimesResult event) {
        dialogUtil.dismissCurrentDialog();
        if (event.hasError()) {
            dialogUtil.showMessageDialog(getString(R.string.connection_error_message));
        } else {
            // The adapter is attached only on success, so the list stays empty after an error.
            listView.setAdapter(adapter);
        }
    }

    public static PrayerTimesFragment newInstance() {
        return new PrayerTimesFragment_();
    }
}

/*
 * Lists "Other" announcements. afterViews shows a loading dialog, attaches the adapter and calls
 * service.getOthers(). The result arrives on the bus as an AnnouncementResult; it closes the
 * dialog and either shows a connection error or swaps the adapter's list for the received one.
 * Tapping a row opens DetailFragment with that announcement's title, description and image.
 */
package com.prilavik.islamicapp.fragments;

import android.location.Location;
import android.view.View;
import android.widget.ListView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.adapters.AnnounceAdapter;
import com.prilavik.islamicapp.events.AnnouncementResult;
import com.prilavik.islamicapp.events.ChangeFragment;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.models.Announcement;
import com.prilavik.islamicapp.services.PrilaVikService;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mosques)
public class OthersFragment extends BaseFragment {

    @Bean
    DialogUtil dialogUtil;
    @Bean
    PrilaVikService service;
    @Bean
    AnnounceAdapter adapter;
    Location location = null;
    @ViewById(R.id.listView)
    protected ListView listView;

    @AfterViews
    protected void afterViews() {

        BusUtil.BUS.post("Other");
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        // The dialog stays up until onAnnouncementResult dismisses it, whatever the outcome.
        dialogUtil.showLoadingDialog(getString(R.string.others_loading_message));

        listView.setAdapter(adapter);
        service.getOthers();
    }

    @Subscribe
    public void onAnnouncementResult(AnnouncementResult event) {
        dialogUtil.dismissCurrentDialog();
        if (event.hasError()) {
            dialogUtil.showMessageDialog(getString(R.string.connection_error_message));
        } else {
            // The adapter's list is replaced, not appended to, so each result shows only its own
            // announcements.
            adapter.announcements = event.announces;
            adapter.notifyDataSetChanged();
        }
    }

    @ItemClick(R.id.listView)
    public void onListItemClicked(Announcement announcement) {
        // ChangeFragment carries the new fragment on the bus; this class does not perform the
        // fragment transaction itself.
        BusUtil.BUS.post(new ChangeFragment(DetailFragment.newInstance(announcement.title, announcement.description, announcement.image)));
    }

    public static OthersFragment newInstance() {
        return new OthersFragment_();
    }
}

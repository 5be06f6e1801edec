/*
 * Lists announcements in a ListView. afterViews names the screen on the shared bus, hides the
 * notification and share items, shows a loading dialog and requests the announcements.
 * onAnnouncementResult then closes the dialog and either shows an error or hands the list to the
 * adapter. Tapping a row opens a DetailFragment built from that announcement's title, description
 * and image.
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
public class AnnouncementsFragment extends BaseFragment {

    @Bean
    DialogUtil dialogUtil;

    @Bean
    AnnounceAdapter adapter;

    @ViewById(R.id.listView)
    protected ListView listView;

    @Bean
    PrilaVikService service;

    @Bean
    MapsService mapsService;

    Location location = null;

    @AfterViews
    protected void afterViews() {
        // The screen name is posted as a bare String event, and then both menu item ids are set to
        // GONE.
        BusUtil.BUS.post("Announcements");
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        dialogUtil.showLoadingDialog(getString(R.string.announcements_loading_message));

        // The adapter is attached before the request, so a result that arrives later only needs
        // notifyDataSetChanged.
        listView.setAdapter(adapter);

        service.getAnnouncements();
    }

    @Subscribe
    public void onAnnouncementResult(AnnouncementResult result) {
        dialogUtil.dismissCurrentDialog();

        if (result.hasError()) {
            dialogUtil.showMessageDialog(getString(R.string.connection_error_message));
        } else {
            // The adapter's list is replaced rather than appended to, so each result shows only
            // its own announcements.
            adapter.announcements = result.announces;
            adapter.notifyDataSetChanged();
        }
    }

    @ItemClick(R.id.listView)
    public void onListItemClicked(Announcement item) {
        BusUtil.BUS.post(new ChangeFragment(DetailFragment.newInstance(item.title, item.description, item.image)));
    }

    public static AnnouncementsFragment newInstance() {
        // Returns the AndroidAnnotations underscore subclass, which fills the @Bean and @ViewById
        // fields and calls afterViews; a plain new AnnouncementsFragment() would leave them unset.
        return new AnnouncementsFragment_();
    }
}

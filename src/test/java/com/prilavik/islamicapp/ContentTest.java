/*
 * Checks the content screens end to end with the local server on the test data. Each list check
 * goes through opens. It runs an action, waits until a new dialog has been shown and closed, and
 * then checks that the dialog was a ProgressDialog with that screen's message. It also checks the
 * toolbar title and that the list has its data file's two rows. The detail tests tap a first row
 * and then read the DetailFragment, the image preview dialog and the text of the share chooser
 * intent. The last test stops the server and checks the order of the dialogs, restarting the
 * server in finally.
 */
package com.prilavik.islamicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavik.islamicapp.fragments.DetailFragment;
import com.prilavik.islamicapp.utils.AspectRatioImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The content screens against the replacement server: the five lists, the detail screen, its
 * image preview and the toolbar share; and a list with the server down.
 */
public class ContentTest extends AppTestBase {

    @Test
    public void eachListScreenShowsItsOwnRowsFromItsEndpoint() {
        giveLocation();
        launch();
        // Home's buttons and the drawer both open list screens; opens is used for each, so every
        // screen's own loading message and first row are checked.
        opens(() -> click(R.id.announs_button), "Announcements",
                R.string.announcements_loading_message, "Announcement One");
        // Announcements waits in the back stack, off the bus, while Ramadan loads; then returns.
        opens(() -> drawerRow(1), "Ramadan Info",
                R.string.announcements_loading_message, "Ramadan One");
        // Going back reloads Announcements, so opens sees a fresh loading dialog and the same rows
        // again.
        opens(this::back, "Announcements",
                R.string.announcements_loading_message, "Announcement One");
        back();
        opens(() -> click(R.id.services_button), "Services",
                R.string.services_loading_message, "Service One");
        back();
        // For Events the first row's date text is checked as well, as the adapter shows it.
        ListView events = opens(() -> click(R.id.events_button), "Events",
                R.string.events_loading_message, "Event One");
        assertEquals("1 May 2025", row(events, R.id.date));
        back();
        opens(() -> click(R.id.others_button), "Other",
                R.string.others_loading_message, "Other One");
    }

    @Test
    public void aRowOpensTheDetailWithItsTitleHtmlBodyAndImage() {
        giveLocation();
        launch();
        ListView list = opens(() -> click(R.id.announs_button), "Announcements",
                R.string.announcements_loading_message, "Announcement One");
        // The share view stays hidden on a list screen and shows once a detail opens.
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());
        tapFirstRow(list);

        assertTrue(current() instanceof DetailFragment);
        View detail = current().getView();
        assertEquals("Announcement One", text(R.id.title));
        // The title is shown twice, in the toolbar and in the detail view, and both are checked.
        assertEquals("Announcement One", textOf(detail, R.id.title));
        assertEquals("Announcement one text", textOf(detail, R.id.detail));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share).getVisibility());
        ImageView image = detail.findViewById(R.id.image);
        // The image loads off the main thread, so the test polls until a drawable is set.
        waitFor(() -> image.getDrawable() != null);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap() != null);
    }

    @Test
    public void tappingTheDetailImageOpensTheFullSizePreview() {
        giveLocation();
        launch();
        tapFirstRow(opens(() -> click(R.id.events_button), "Events",
                R.string.events_loading_message, "Event One"));
        assertEquals("Event One", text(R.id.title));

        current().getView().findViewById(R.id.image).performClick();
        // The click opens the preview at once, so the latest dialog is the preview.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        AspectRatioImageView full = preview.findViewById(R.id.imageview);
        waitFor(() -> full.getDrawable() != null);
        // The served image (img/a.png) is 16 x 16: the preview shows it unscaled.
        Bitmap bitmap = ((BitmapDrawable) full.getDrawable()).getBitmap();
        assertEquals(16, bitmap.getWidth());
        assertEquals(16, bitmap.getHeight());
    }

    @Test
    public void shareSendsTheDetailTextAndStoreLinkThereAndTheAppMessageElsewhere() {
        giveLocation();
        launch();
        tapFirstRow(opens(() -> click(R.id.services_button), "Services",
                R.string.services_loading_message, "Service One"));
        click(R.id.shareIcon);
        // The expected text is the body with its markup kept, followed directly by the store link
        // that carries the package name.
        assertEquals("<b>Service</b> one text"
                + "find more by downloading : play.google.com/store/apps/details?id="
                + activity.getPackageName(), sharedText());

        // Back on Home (the list screens hide the share view), the app message is shared.
        opens(this::back, "Services", R.string.services_loading_message, "Service One");
        back();
        assertEquals("Home", text(R.id.title));
        // Home shows the share view again, and this time it shares the app message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share).getVisibility());
        click(R.id.shareIcon);
        assertEquals(activity.getString(R.string.share_app_message, activity.getPackageName()),
                sharedText());
    }

    @Test
    public void aListScreenShowsTheConnectionErrorWhenTheServerIsDown() throws Exception {
        // The server is restarted in finally, so a failure here does not leave it down for later
        // tests.
        stopApiServer();
        try {
            giveLocation();
            launch();
            // Home's banners and verse fail first; its error is closed as a user would.
            waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
            ((AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            click(R.id.announs_button);
            // Two dialogs come from Home; then this screen's loading dialog is at index 2 and its
            // error at index 3.
            waitFor(() -> ShadowDialog.getShownDialogs().size() == 4);

            Dialog loading = ShadowDialog.getShownDialogs().get(2);
            assertEquals(activity.getString(R.string.announcements_loading_message),
                    message(loading));
            // The loading dialog has to be closed by the time the error shows.
            assertFalse(loading.isShowing());
            Dialog error = ShadowDialog.getLatestDialog();
            assertTrue(error.isShowing());
            assertEquals(activity.getString(R.string.connection_error_message), message(error));
        } finally {
            startApiServer();
        }
    }

    /**
     * Opens a list screen and waits for its own loading dialog to close; checks the posted title,
     * the dialog's message and the rows (two in each data file, first row's title).
     */
    private ListView opens(Runnable open, String title, int loading, String first) {
        // Counting first lets the wait ignore dialogs left over from earlier screens.
        int shown = ShadowDialog.getShownDialogs().size();
        open.run();
        // A new dialog has appeared and the latest one is no longer showing, meaning that loading
        // has finished.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown
                && !ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertEquals(activity.getString(loading), message(dialog));
        assertEquals(title, text(R.id.title));
        ListView list = list();
        // Each list data file holds two items.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(first, row(list, R.id.title));
        return list;
    }

    /** A view of the first row as the list's adapter builds it. */
    private static String row(ListView list, int id) {
        // Asks the adapter for row 0 instead of reading a laid-out child, so it works even before
        // the list has laid out its rows.
        return textOf(list.getAdapter().getView(0, null, list), id);
    }

    private static String textOf(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        // The cast also covers loading dialogs, since ProgressDialog extends AlertDialog.
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /** The text of the share chooser's intent. */
    private String sharedText() {
        // Sharing starts a chooser that wraps a send intent; the text is read from the wrapped
        // intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}

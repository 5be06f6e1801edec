/*
 * Robolectric tests that start MainActivity_, drive it through inherited helpers (launch, click,
 * drawerRow, back, idle) and then check the fragment shown, the toolbar title, the started
 * intents, the dialogs and the popup windows. The tests share state only through the base class's
 * activity and controller fields and the application returned by app(). Because launch is
 * overridden here, every test starts with a location already given. The private helpers read back
 * what Robolectric records: the newest popup window, the newest dialog, and the drawer's sliding
 * position.
 */
package com.prilavik.islamicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;

import com.prilavik.islamicapp.events.ShowTooltip;
import com.prilavik.islamicapp.fragments.HijriCalendarFragment;
import com.prilavik.islamicapp.fragments.HomeFragment;
import com.prilavik.islamicapp.fragments.QuranFragment;
import com.prilavik.islamicapp.fragments.RamadanFragment;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.TooltipUtil;
import com.prilavik.islamicapp.utils.TooltipUtil_;
import com.prilavik.islamicapp.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Drawer, back key, toolbar, Hijri calendar, Qur'an reader and the tooltip event from Home. */
public class NavigationTest extends AppTestBase {

    @Override
    protected MainActivity_ launch() {
        // The location has to exist before super.launch creates the activity, so any screen that
        // reads it at start-up finds it already set.
        giveLocation();
        return super.launch();
    }

    private static PopupWindow popup() {
        // The application's shadow keeps only the most recent popup window, so the tooltip test
        // compares identities to tell whether a new popup appeared.
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** The exit dialog, which must be showing now. */
    private AlertDialog exitDialog() {
        // The cast fails if the newest dialog is not an AlertDialog. The check of the message text
        // is what shows it is the exit dialog and not some other alert.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_dialog_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** The frames that run the drawer's slide: Robolectric draws none. */
    private static void settle(DrawerLayout drawer) {
        // This gives thirty rounds of 20 ms of looper time, 600 ms in all, each followed by
        // computeScroll so the drawer's scroller moves one step. That is enough to finish a full
        // open or close.
        for (int i = 0; i < 30; i++) {
            idle(20);
            drawer.computeScroll();
        }
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawer() {
        launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View list = activity.findViewById(R.id.left_drawer);
        // The same menu button toggles the drawer: the first click opens it and the second one
        // closes it.
        click(R.id.menu);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(list));
        click(R.id.menu);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(list));
    }

    @Test
    public void drawerHomeMakesHomeTheRootAgain() {
        launch();
        // The drawer rows by position are 0 Home, 1 Ramadan Info and 2 Hijri Calendar, as the
        // titles asserted below show.
        drawerRow(1);
        assertTrue(current() instanceof RamadanFragment);
        assertEquals("Ramadan Info", text(R.id.title));
        drawerRow(2);
        drawerRow(0);
        assertTrue(current() instanceof HomeFragment);
        assertEquals("Home", text(R.id.title));
        // Picking Home empties the back stack, so the next back goes straight to the exit dialog
        // instead of returning to Hijri or Ramadan.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        back();
        exitDialog();
    }

    @Test
    public void drawerRateShareAndContactStartTheirIntents() {
        launch();
        String pkg = activity.getPackageName();
        drawerRow(4);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), rate.getData());

        drawerRow(5);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(activity.getString(R.string.share_app_message, pkg),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        drawerRow(6);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.contact_email), inner.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(activity.getString(R.string.contact_us_mail_subject), inner.getStringExtra(Intent.EXTRA_SUBJECT));

        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent. The two toasts show that the app catches that failure for both
        // contact and rate.
        shadowOf(app()).checkActivities(true);
        drawerRow(6);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        drawerRow(4);
        assertEquals("There is no app store installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerExitAsksAndItsPositiveButtonFinishes() {
        launch();
        drawerRow(7);
        // Each idle lets the looper run: the first one shows the dialog, and the second one
        // processes the click that leads to finish().
        idle(50);
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertTrue(activity.isFinishing());
    }

    /** Back walks the history Home, Ramadan, Hijri in reverse, then asks to exit at the root. */
    @Test
    public void backReturnsThroughTheHistoryThenAsksToExit() {
        launch();
        drawerRow(1);
        drawerRow(2);
        assertTrue(current() instanceof HijriCalendarFragment);
        back();
        assertTrue(current() instanceof RamadanFragment);
        // After a back, the activity's own currentFragment field must point at the restored
        // fragment, not the one that was popped.
        assertSame(current(), activity.currentFragment);
        assertEquals("Ramadan Info", text(R.id.title));
        back();
        assertTrue(current() instanceof HomeFragment);
        assertEquals("Home", text(R.id.title));
        back();
        exitDialog();
    }

    @Test
    public void toolbarShareFollowsTheScreenAndNotificationToggleIsSaved() {
        launch();
        View share = activity.findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        drawerRow(2);
        // The share button is hidden on the Hijri screen and comes back when back returns to Home.
        assertEquals(View.GONE, share.getVisibility());
        back();
        assertEquals(View.VISIBLE, share.getVisibility());

        ToggleButton toggle = activity.findViewById(R.id.notification);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // The toggle starts checked, and one click stores "notactive" under the preference key
        // "notification".
        assertEquals("notactive", Utils.getPrefValue(app(), "notification", null));

        // Destroying the activity and launching it again shows that the toggle's state is read
        // back from the stored preference.
        controller.pause().stop().destroy();
        launch();
        toggle = activity.findViewById(R.id.notification);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        assertEquals("active", Utils.getPrefValue(app(), "notification", null));
    }

    /** Today's date, as the civil (tabular) Islamic calendar of ICU gives it. */
    @Test
    public void hijriCalendarShowsTodaysHijriDate() {
        launch();
        drawerRow(2);
        assertEquals("Hijri Calendar", text(R.id.title));
        // The expected date is built independently with ICU's civil calculation for the current
        // instant. MONTH is zero-based, so it indexes the app's hijri_months array directly.
        android.icu.util.IslamicCalendar hijri = new android.icu.util.IslamicCalendar();
        hijri.setCalculationType(android.icu.util.IslamicCalendar.CalculationType.ISLAMIC_CIVIL);
        hijri.setTimeInMillis(System.currentTimeMillis());
        String[] months = activity.getResources().getStringArray(R.array.hijri_months);
        assertEquals(hijri.get(hijri.DAY_OF_MONTH) + " " + months[hijri.get(hijri.MONTH)] + " "
                + hijri.get(hijri.YEAR) + " AH", text(R.id.hijri_date));
    }

    @Test
    public void quranReaderLoadsThePageHidesTheProgressAndPlaysMp3() {
        launch();
        click(R.id.quran_button);
        assertTrue(current() instanceof QuranFragment);
        WebView web = activity.findViewById(R.id.webview);
        String page = "http://www.houseofquran.com/mobileqsys/mobile.html";
        // The reader has to load this exact page with JavaScript enabled.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // The Robolectric WebView loads nothing, so the test calls the fragment's client callbacks
        // itself. On page finished, the fragment hides the progress bar and loads a javascript:
        // URL into the same view.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, page);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));

        String mp3 = "http://localhost:8321/a.mp3";
        // The media info gives the mp3 a duration of 1000 ms with no preparing delay, so prepare
        // succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(mp3)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the MediaPlayer the app makes. A one-element array is used
        // because a lambda cannot assign a local variable.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        client.onLoadResource(web, mp3);
        assertTrue(player[0].isPlaying());
        // Released once played through.
        idle(1100);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());

        // One that can't be prepared plays nothing.
        String broken = "http://localhost:8321/b.mp3";
        // addException makes setDataSource throw IOException for this source. The test passes as
        // long as onLoadResource lets no exception out.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app(), Uri.parse(broken)), new IOException());
        client.onLoadResource(web, broken);
    }

    /** Anchored by id, then by view; a key shows once until reset. */
    @Test
    public void tooltipShowsOncePerKeyUntilReset() {
        launch();
        // The event carries a key, a text and an anchor view id. The idle lets the bus subscriber
        // show the popup.
        BusUtil.BUS.post(new ShowTooltip("k", "Hello", R.id.title));
        idle(50);
        PopupWindow first = popup();
        assertTrue(first.isShowing());
        assertEquals("Hello", ((TextView) first.getContentView()).getText().toString());
        BusUtil.BUS.post(new ShowTooltip("k", "Hello", R.id.title));
        idle(50);
        // A second post with the same key leaves the same popup as the latest one, so nothing new
        // was shown.
        assertSame(first, popup());

        String key = TooltipUtil.NOTIFICATION_TOOLTIP_KEY;
        // This uses the other constructor, which anchors to a View instead of an id.
        BusUtil.BUS.post(new ShowTooltip(key, "Tip", activity.findViewById(R.id.menu)));
        idle(50);
        PopupWindow tip = popup();
        assertNotSame(first, tip);
        BusUtil.BUS.post(new ShowTooltip(key, "Tip", R.id.title));
        idle(50);
        assertSame(tip, popup());
        // resetTooltips on the TooltipUtil_ instance forgets the keys already shown, so the next
        // post with this key opens a new popup.
        TooltipUtil_.getInstance_(activity).resetTooltips();
        BusUtil.BUS.post(new ShowTooltip(key, "Tip", R.id.title));
        idle(50);
        assertNotSame(tip, popup());
    }
}

/*
 * Robolectric tests of prayer times: the list screen, the per-prayer toggles kept in preferences,
 * and the six alarms set through AlarmManager. They also cover NotifyService_ posting a
 * notification and rescheduling, BootReceiver_ rescheduling after boot, and PrayerService_'s rule
 * for turning a time of day into the next alarm. Expected times are fetched straight from the
 * replacement server by times(city), so the checks follow whatever that server returns.
 * assertAlarmsAt then compares every scheduled alarm's title extra, id extra, clock time and
 * distance from now. The list of alarms comes from HomeTest's alarms().
 */
package com.prilavik.islamicapp;

import static com.prilavik.islamicapp.HomeTest.alarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.prilavik.islamicapp.alarm.NotifyService_;
import com.prilavik.islamicapp.models.PrayerTimes;
import com.prilavik.islamicapp.services.BootReceiver_;
import com.prilavik.islamicapp.services.PrayerService_;
import com.prilavik.islamicapp.utils.Utils;

import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Prayer times, their toggles, alarms, notifications and boot, against the replacement server. */
public class PrayerTest extends AppTestBase {
    /**
     * The order here is both the row order of the list and the index order of the six alarms.
     */
    static final String[] TITLES = {"Fajr", "Shurooq", "Dhuhr", "Asr", "Maghrib", "Isha"};

    /** The device's geocoder: the location lies in the admin area "Northern". */
    @Implements(Geocoder.class)
    public static class NorthernGeocoder {
        static boolean askedOnMainThread;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // This is true only when the lookup runs on the main looper's thread. The first test
            // expects it to be false.
            askedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.getDefault());
            address.setAdminArea("Northern");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = NorthernGeocoder.class)
    public void prayerTimesShowTheGeocodedCityAndSetItsAlarms() throws Exception {
        giveLocation();
        launch();
        // The alarms are already set from launch, before the prayer list is ever opened.
        waitFor(() -> alarms().size() == 6);
        click(R.id.prayer_button);
        ListView list = list();
        waitFor(() -> list.getChildCount() == 6);

        // The title is today's date in "d MMMM yyyy" form for the default locale.
        assertEquals(new SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(new Date()),
                text(R.id.title));
        assertEquals("Northern", Utils.getPrefValue(app(), "city", ""));
        assertFalse(NorthernGeocoder.askedOnMainThread);
        List<String> times = times("Northern");
        for (int i = 0; i < 6; i++) {
            assertEquals(TITLES[i], ((TextView) list.getChildAt(i).findViewById(R.id.prayer_name)).getText());
            assertEquals(times.get(i), ((TextView) list.getChildAt(i).findViewById(R.id.prayer_time)).getText());
        }
        assertAlarmsAt(times);
    }

    @Test
    public void toggleSavesItsPrayerAndTheTooltipShowsOnce() throws Exception {
        giveLocation();
        ListView list = openPrayerTimes();
        // Row 3 is Asr.
        ToggleButton asr = list.getChildAt(3).findViewById(R.id.checkbox);
        assertTrue(asr.isChecked());
        asr.performClick();
        // One click stores "notactive" under the prayer's own name and shows the notification
        // tooltip exactly once.
        assertEquals("notactive", Utils.getPrefValue(app(), "Asr", ""));
        assertEquals(1, tooltips());

        // Started again as a new process: the state and the tooltip's flag come back from storage.
        controller.pause().stop().destroy();
        startServer();
        list = openPrayerTimes();
        asr = list.getChildAt(3).findViewById(R.id.checkbox);
        assertFalse(asr.isChecked());
        assertTrue(((ToggleButton) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        // The tooltip's shown flag is kept in storage, so it does not appear again after the
        // restart.
        assertEquals(0, tooltips());
        asr.performClick();
        assertEquals("active", Utils.getPrefValue(app(), "Asr", ""));

        // Asr's row reused for Fajr, which is off, leaves Asr's setting as it was.
        Utils.savePrefs(app(), "Fajr", "notactive");
        // Calling getView with Asr's row as the convertView is what a ListView does when it
        // recycles a row while scrolling.
        list.getAdapter().getView(0, list.getChildAt(3), list);
        assertFalse(asr.isChecked());
        assertEquals("active", Utils.getPrefValue(app(), "Asr", ""));
    }

    @Test
    public void alarmNotifiesAnActivePrayerAndSetsTheAlarmsAgain() throws Exception {
        giveLocation();
        launch();
        waitFor(() -> alarms().size() == 6);
        // These are the saved intents of the Fajr and Asr alarms, kept to replay later through the
        // service.
        Intent fajr = shadowOf(alarms().get(0).operation).getSavedIntent();
        Intent asr = shadowOf(alarms().get(3).operation).getSavedIntent();
        Utils.savePrefs(app(), "Fajr", "notactive");
        Utils.savePrefs(app(), "city", "Northern");
        // Cancelling first means the next count of six can only come from alarms set again by the
        // service.
        cancelAlarms();

        // Starting the service with Fajr's intent sets all six alarms again but posts nothing,
        // because Fajr is off.
        Robolectric.buildService(NotifyService_.class, fajr).create().startCommand(0, 1);
        waitFor(() -> alarms().size() == 6);
        assertAlarmsAt(times("Northern"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        Robolectric.buildService(NotifyService_.class, asr).create().startCommand(0, 1);
        // With Asr active, the service posts "Prayer Time" with the alarm's own "Asr Time" text.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Prayer Time", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Asr Time", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bootSetsTheAlarmsAgainForTheSavedCity() throws Exception {
        // The boot receiver only needs the saved city to fetch its times and set the six alarms
        // again.
        Utils.savePrefs(app(), "city", "Northern");
        new BootReceiver_().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> alarms().size() == 6);
        assertAlarmsAt(times("Northern"));
    }

    /** am/pm to 24-hour; a time not yet come is today, a passed one tomorrow. */
    @Test
    public void prayerTimeRuleTurnsAmPmIntoTheNextAlarm() {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        // Now is cut to a whole minute so the "h:mm a" strings convert back to the exact same
        // millisecond.
        long now = System.currentTimeMillis() / 60000 * 60000;
        String passed = format.format(new Date(now - 60000)).toLowerCase();
        String coming = format.format(new Date(now + 120000)).toLowerCase();
        // Gson accepts the single-quoted JSON. Dhuhr is set one minute in the past and Asr two
        // minutes ahead.
        PrayerTimes times = new Gson().fromJson("{'items':[{'fajr':'12:30 pm','shurooq':'1:05 pm','dhuhr':'"
                + passed + "','asr':'" + coming + "','maghrib':'9:15 am','isha':'12:30 am'}]}", PrayerTimes.class);
        PrayerService_.getInstance_(app()).setPrayerTimesList(times.getPrayerTimes());

        List<ScheduledAlarm> alarms = alarms();
        // A passed time goes to tomorrow: now - 60000 + 86400000.
        assertEquals(now - 60000 + 86400000, alarms.get(2).triggerAtTime);
        assertEquals(now + 120000, alarms.get(3).triggerAtTime);
        // These are the expected 24-hour values. For example, "1:05 pm" becomes 13:05 and "12:30
        // am" becomes 0:30. Indexes 2 and 3 are checked above, so their entries are empty.
        int[][] hourMinute = {{12, 30}, {13, 5}, {}, {}, {9, 15}, {0, 30}};
        for (int i : new int[]{0, 1, 4, 5}) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarms.get(i).triggerAtTime);
            assertEquals(hourMinute[i][0], at.get(Calendar.HOUR_OF_DAY));
            assertEquals(hourMinute[i][1], at.get(Calendar.MINUTE));
            // Each alarm falls no more than one day after now.
            assertTrue(alarms.get(i).triggerAtTime - now <= 86400000);
        }
    }

    ListView openPrayerTimes() {
        launch();
        click(R.id.prayer_button);
        ListView list = list();
        // The list fills after the times arrive in the background, so the test waits for all six
        // rows.
        waitFor(() -> list.getChildCount() == 6);
        idle(50);
        return list;
    }

    /** Tooltips with the notification text shown on this activity. */
    int tooltips() {
        int shown = 0;
        // This scans every window root, popups included. Only views whose context is this activity
        // are counted, so windows left by an earlier activity are ignored.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, app().getString(R.string.notification_tooltip), View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                shown += view.getContext() == activity ? 1 : 0;
            }
        }
        return shown;
    }

    /** The server's six times for a city, in prayer order. */
    static List<String> times(String city) throws Exception {
        // The same PrayerTimes model reads the server's JSON, and the times keep the server's
        // order.
        URL url = new URL("http://localhost:8321/prayer/" + city + ".json?key=local");
        List<String> times = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(url.openStream())) {
            for (PrayerTimes.PrayerTime time : new Gson().fromJson(in, PrayerTimes.class).getPrayerTimes()) {
                times.add(time.time);
            }
        }
        return times;
    }

    static String at(ScheduledAlarm alarm) {
        // This gives back the server's format. For example, 13:05 prints as "1:05 pm".
        return new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date(alarm.triggerAtTime)).toLowerCase();
    }

    /** Six alarms "<title> Time", id index + 19073020, at the next coming of each time. */
    static void assertAlarmsAt(List<String> times) {
        long now = System.currentTimeMillis();
        List<ScheduledAlarm> alarms = alarms();
        for (int i = 0; i < 6; i++) {
            Intent intent = shadowOf(alarms.get(i).operation).getSavedIntent();
            assertEquals(TITLES[i] + " Time", intent.getStringExtra("medicinename"));
            assertEquals(19073020 + i, intent.getIntExtra("id", 0));
            assertEquals(times.get(i), at(alarms.get(i)));
            long in = alarms.get(i).triggerAtTime - now;
            // An alarm may be up to a minute behind now, as one set for the current minute is, and
            // at most one day ahead.
            assertTrue(in > -60000 && in <= 86400000);
        }
    }

    static void cancelAlarms() {
        // Cancelling each scheduled PendingIntent removes it from the shadow's list.
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : alarms()) {
            am.cancel(alarm.operation);
        }
    }
}

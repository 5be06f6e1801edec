/*
 * Checks Home after launch: the verse and its reference filled in, the first banner's URL on the
 * slider, and six scheduled alarms. A second test checks that the connection error dialog shows
 * when the server is down. alarms reads AlarmManager's scheduled list sorted by request code, so a
 * list index always refers to the same alarm.
 */
package com.prilavik.islamicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.prilavik.islamicapp.alarm.NotifyService;
import com.prilavik.islamicapp.alarm.NotifyService_;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** Home against the replacement server: banners, a verse, today's alarms; and with it down. */
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsBannersAVerseAndSetsTodaysAlarms() {
        giveLocation();
        launch();
        // Waits for both the verse and all six alarms, since they come from separate background
        // fetches.
        waitFor(() -> text(R.id.verse).length() > 0 && alarms().size() == 6);

        assertTrue(text(R.id.verse_detail).matches("Al Quran \\d+:\\d+"));
        SliderLayout slider = activity.findViewById(R.id.slider);
        // The banner URL points at img/a.png under the local server's content path on port 8321.
        assertEquals("http://localhost:8321/content/img/a.png", slider.getCurrentSlider().getUrl());

        // After sorting, index 3 is the alarm whose intent carries the Asr title.
        ScheduledAlarm asr = alarms().get(3);
        assertEquals(AlarmManager.RTC_WAKEUP, asr.getType());
        // The alarm's PendingIntent has to target NotifyService_ and carry the title, id and
        // notify extras.
        Intent intent = shadowOf(asr.operation).getSavedIntent();
        assertEquals(NotifyService_.class.getName(), intent.getComponent().getClassName());
        assertEquals("Asr Time", intent.getStringExtra("medicinename"));
        assertEquals(19073023, intent.getIntExtra("id", 0));
        assertTrue(intent.getBooleanExtra(NotifyService.INTENT_NOTIFY, false));
    }

    @Test
    public void homeShowsTheConnectionErrorWhenTheServerIsDown() throws Exception {
        stopApiServer();
        try {
            giveLocation();
            launch();
            // Waits for a dialog that is showing; the latest dialog is expected to be the error.
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(activity.getString(R.string.connection_error_message),
                    message.getText().toString());
        } finally {
            startApiServer();
        }
    }

    static List<ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> list = shadowOf(am).getScheduledAlarms();
        // Sorted by each PendingIntent's request code, so the order does not depend on the order
        // in which the alarms were scheduled.
        list.sort((a, b) -> Integer.compare(shadowOf(a.operation).getRequestCode(),
                shadowOf(b.operation).getRequestCode()));
        return list;
    }
}

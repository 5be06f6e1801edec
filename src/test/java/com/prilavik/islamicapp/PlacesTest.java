/*
 * Robolectric tests of the location screens. They cover the mosque and musollah lists filled from
 * the replacement API server, the map screen opened from a row, the qibla compass driven by a
 * shadow orientation sensor, and the warning dialog shown when no location source exists. Each
 * test sets the location state first, then launches and opens a screen by button or drawer row. It
 * waits on the background loads with waitFor and idle before reading the ListView's laid-out child
 * rows. assertRow, assertMap and degrees are the shared checks, and the failed-reload test
 * restarts the server in a finally block so later tests find it running.
 */
package com.prilavik.islamicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.prilavik.islamicapp.fragments.QiblaCompassFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Mosques, musollahs, their maps and the qibla compass from the device's location. */
public class PlacesTest extends AppTestBase {

    @Test
    public void mosquesListNearestWithDistanceLoadTheNextPageAndOpenTheMap() throws Exception {
        giveLocation();
        launch();
        click(R.id.mosques_button);
        idle(1000);
        // All three rows fit, so the ListView's own onScroll is at the last row: page 2 comes
        // with the token and is appended; it brings no token, so nothing more is asked for.
        ListView list = list();
        // Four rows means the three from the first page plus the one appended from the page
        // fetched with the token.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The real sleep gives any further page request time to come back, so a count that stays
        // at four shows no third page was asked for.
        Thread.sleep(500);
        idle(50);
        assertEquals(4, list.getAdapter().getCount());
        // Rows are sorted by ascending distance, and each distance is printed with two decimals
        // and " km".
        assertRow(list, 0, "Near Mosque", "1 Near Road", "1.00 km");
        assertRow(list, 1, "Middle Mosque", "5 Middle Road", "2.22 km");
        assertRow(list, 2, "Far Mosque", "9 Far Road", "5.56 km");
        assertRow(list, 3, "Fourth Mosque", "4 Fourth Road", "6.67 km");

        // Tapping a row opens the map at that place's position, with its name as both the marker
        // title and the screen title.
        tapFirstRow(list);
        assertMap(1.2990, 103.8500, "Near Mosque");
    }

    /**
     * GPS on without a fix: a fix that comes within the first second is used; with none, the
     * spinner closes and the settings open, or nothing opens once the screen is gone.
     */
    @Test
    public void mosquesTakeAFixFromTheFirstSecondElseCloseTheSpinnerAndOfferTheSettings() {
        LocationManager lm = locationManager();
        // GPS is enabled but has no fix at launch. The location given just after the click arrives
        // inside the one-second wait and is used.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        launch();
        click(R.id.mosques_button);
        giveLocation();
        idle(1000);
        ListView list = list();
        waitFor(() -> list.getAdapter().getCount() >= 3);

        back();
        // With no last known GPS location, no fix arrives within the second. The progress dialog
        // is dismissed and the location settings activity is started.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        click(R.id.mosques_button);
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        back();
        click(R.id.mosques_button);
        // In the third round the activity is destroyed while the one-second wait is still pending.
        // The idle then runs that wait out with no screen left, and the test passes if nothing
        // throws.
        controller.pause().stop().destroy();
        controller = null;
        idle(1000);
    }

    @Test
    public void musollahsListWithDistanceFilterBySearchAndOpenTheirMap() {
        giveLocation();
        launch();
        click(R.id.musollas_button);
        ListView list = list();
        waitFor(() -> list.getAdapter().getCount() == 3);
        idle(50);
        // All three rows are sorted by distance, and the first two are at the same 1.00 km.
        assertRow(list, 0, "North Room", "Level 2, North Tower", "1.00 km");
        assertRow(list, 1, "Mall Room", "Basement, Riverside Mall", "1.00 km");
        assertRow(list, 2, "Library Room", "Near the north gate", "1.57 km");

        // Name or description, ignoring case.
        EditText search = current().getView().findViewById(R.id.search);
        // "NORTH" keeps North Room by its name and Library Room by "north gate" in its
        // description. Mall Room matches neither field.
        search.setText("NORTH");
        idle(50);
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list, 0, "North Room", "Level 2, North Tower", "1.00 km");
        assertRow(list, 1, "Library Room", "Near the north gate", "1.57 km");
        // Clearing the search brings back all three rows.
        search.setText("");
        idle(50);
        assertEquals(3, list.getAdapter().getCount());

        tapFirstRow(list);
        assertMap(1.2990, 103.8500, "North Room");
        // The musollah map screen also shows the place's extra text.
        assertEquals("Open daily", text(R.id.extra));
    }

    /** Opened again with the server down, the last rows stay, and searching keeps them all. */
    @Test
    public void musollahsSearchKeepsEveryRowAfterAFailedReload() throws Exception {
        giveLocation();
        launch();
        click(R.id.musollas_button);
        waitFor(() -> list().getAdapter().getCount() == 3);
        back();
        // With the server stopped, reopening the list fails. The progress dialog is replaced by an
        // error alert, which its positive button dismisses.
        stopApiServer();
        try {
            click(R.id.musollas_button);
            waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            EditText search = current().getView().findViewById(R.id.search);
            search.setText("NORTH");
            search.setText("");
            // Typing a filter and then clearing it must bring back the three rows kept from the
            // first successful load.
            assertEquals(3, list().getAdapter().getCount());
        } finally {
            // The server is restarted even when an assertion fails, so later tests still get
            // answers.
            startApiServer();
        }
    }

    @Test
    public void qiblaCompassTurnsWithTheHeadingTowardsTheKaaba() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor has to be registered with the shadow SensorManager before launch
        // so the compass fragment finds it and listens.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        giveLocation();
        launch();
        drawerRow(3);
        QiblaCompassFragment qibla = (QiblaCompassFragment) current();
        assertEquals("Qibla Compass", text(R.id.title));

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{90.4f, 0, 0}).setTimestamp(1).build());
        // An azimuth of 90.4 is shown as "90.0", which is rounded to a whole degree.
        assertEquals("Heading: 90.0 degrees", text(R.id.tvHeading));
        RotateAnimation compass = (RotateAnimation) activity.findViewById(R.id.imageViewCompass).getAnimation();
        RotateAnimation line = (RotateAnimation) activity.findViewById(R.id.line).getAnimation();
        assertEquals(0, degrees(compass, "mFromDegrees"), 0);
        // The compass dial turns to minus the heading, from 0 to -90.
        assertEquals(-90, degrees(compass, "mToDegrees"), 0);
        // The line keeps the bearing to the Kaaba from Singapore, -67 (293) degrees, off the
        // compass.
        assertEquals(-67, degrees(line, "mFromDegrees"), 1);
        // The line turns from its Kaaba offset, about -67, by minus the heading: -67 - 90 = -157,
        // within one degree.
        assertEquals(-157, degrees(line, "mToDegrees"), 1);

        controller.pause();
        // Pausing unregisters the fragment as a sensor listener, and resuming registers it again.
        assertFalse(shadowOf(sensors).hasListener(qibla));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(qibla));
    }

    @Test
    public void withoutALocationSourceTheLocationScreensOfferTheSettings() {
        noLocation();
        launch();
        // The 0 entry stands for opening the qibla compass by drawer row 3 instead of a button.
        for (int button : new int[]{R.id.prayer_button, R.id.mosques_button, R.id.musollas_button, 0}) {
            // The reset makes sure the latest dialog comes from this round and not an earlier one.
            ShadowDialog.reset();
            if (button == 0) {
                drawerRow(3);
            } else {
                click(button);
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.warning_message_gps),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(50);
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                    shadowOf(activity).getNextStartedActivity().getAction());
        }
    }

    static void assertRow(ListView list, int row, String name, String vicinity, String distance) {
        // getChildAt only reaches rows that are laid out, so the row asked for must be on screen.
        View view = list.getChildAt(row);
        assertEquals(name, ((TextView) view.findViewById(R.id.mosque_name)).getText().toString());
        assertEquals(vicinity, ((TextView) view.findViewById(R.id.mosque_distinct)).getText().toString());
        assertEquals(distance, ((TextView) view.findViewById(R.id.distance)).getText().toString());
    }

    void assertMap(double lat, double lng, String title) {
        // The map comes from the SupportMapFragment in the current fragment's child manager. It
        // must be hybrid with exactly one marker.
        GoogleMap map = ((SupportMapFragment) current().getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(title, marker.getTitle());
        // The marker and the camera target must both sit on the place, to within 1e-9 of a degree.
        for (LatLng at : new LatLng[]{marker.getPosition(), map.getCameraPosition().target}) {
            assertEquals(lat, at.latitude, 1e-9);
            assertEquals(lng, at.longitude, 1e-9);
        }
        assertEquals(title, text(R.id.title));
    }

    static float degrees(RotateAnimation animation, String field) throws Exception {
        // RotateAnimation has no getters for its angles, so the private float fields are read by
        // reflection under the names passed in.
        Field f = RotateAnimation.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getFloat(animation);
    }
}

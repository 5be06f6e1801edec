/*
 * Base for Robolectric tests that drive the app through MainActivity_ against a local ApiServer on
 * port 8321. Before each test it nulls the static singletons of the four services and of
 * ObjectCache, so no cached state carries over. It also starts the server if no earlier test has.
 * Tests set the device position with giveLocation or noLocation, call launch, and then use waitFor
 * to run the main looper while the background fetches reach the server. The tap and Back helpers
 * each idle briefly afterwards so that posted main-thread work has run before the next check.
 */
package com.prilavik.islamicapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

/**
 * Starts the app as a user would: the replacement server on the test data, a device location,
 * then MainActivity_ on Home. Singletons of the app are dropped between tests, as a new process
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The fix that giveLocation puts on the GPS provider.
     */
    static final double LAT = 1.2900, LNG = 103.8500;
    /**
     * Static so that one server serves every test; a test that stops it must call startApiServer
     * again afterwards.
     */
    static HttpServer server;

    protected ActivityController<MainActivity_> controller;
    protected MainActivity_ activity;

    @Before
    public void startServer() throws Exception {
        // The names must match the singleton fields: instance_ in the four service subclasses and
        // instance in ObjectCache. A rename there makes getDeclaredField throw
        // NoSuchFieldException here.
        for (String name : new String[]{"services.MapsService_", "services.PrilaVikService_",
                "services.PrayerService_", "services.VerseService_"}) {
            java.lang.reflect.Field f = Class.forName("com.prilavik.islamicapp." + name)
                    .getDeclaredField("instance_");
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field cache = com.prilavik.islamicapp.utils.ObjectCache.class
                .getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        // The null check keeps port 8321 from being bound twice.
        if (server == null) startApiServer();
    }

    static void startApiServer() throws Exception {
        // Serves the test data directory and a Quran JSON file; both paths are relative to the
        // working directory, so the tests must run from the module root.
        server = ApiServer.start(8321, new File("src/test/resources/data"),
                new File("node_modules/quran-json/dist/quran_en.json"));
    }

    static void stopApiServer() {
        server.stop(0);
        server = null;
    }

    @After
    public void finish() {
        // Skipped when a test never called launch.
        if (controller != null) controller.pause().stop().destroy();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device's part: GPS on, with a fix at (LAT, LNG). */
    protected static void giveLocation() {
        LocationManager lm = locationManager();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LAT);
        location.setLongitude(LNG);
        // Stamping the fix with the current time makes it the newest, so GPSTracker keeps it over
        // any older fix.
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected static void noLocation() {
        LocationManager lm = locationManager();
        // With both providers off, GPSTracker.canGetLocation is false and getLocation returns
        // null.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** Launches the app and lets its start settle (the drawer is set up after 250 ms). */
    protected MainActivity_ launch() {
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        idle(300);
        return activity;
    }

    /** Runs the main looper until done holds, while the background threads talk to the server. */
    protected static void waitFor(BooleanSupplier done) {
        // Gives up after 15 seconds. Each round runs due main-thread work for 20 ms of looper time
        // and then sleeps 20 ms of real time, so the worker threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment current() {
        // The fragment now in the fragment container, which is the screen shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of the screen shown. */
    protected ListView list() {
        return current().getView().findViewById(R.id.listView);
    }

    protected void tapFirstRow(ListView list) {
        // Clicks position 0 with id 0; the list must already have laid out a child, or getChildAt
        // returns null.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle(50);
    }

    /** Taps a row of the drawer, in the order of R.array.drawer_titles. */
    protected void drawerRow(int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The row index is passed as both the position and the id.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        idle(50);
    }

    protected void back() {
        activity.onBackPressed();
        idle(50);
    }

    protected void click(int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle(50);
    }
}

package com.prilavik.islamicapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start example (build/start.sh runs it beside the replacement server): gives the
 * device a location, launches MainActivity_, runs its main looper and prints the Home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(1.29);
        here.setLongitude(103.85);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        TextView verse = activity.findViewById(R.id.verse);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 150 && verse.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        System.out.println("Title:   " + ((TextView) activity.findViewById(R.id.title)).getText());
        System.out.println("Verse:   " + verse.getText());
        System.out.println("         " + ((TextView) activity.findViewById(R.id.verse_detail)).getText());
        SliderLayout slider = activity.findViewById(R.id.slider);
        System.out.println("Banner:  " + slider.getCurrentSlider().getUrl());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer:  " + drawer.getAdapter().getItem(i));
        }
    }
}

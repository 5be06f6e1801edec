/*
 * Prints the Home screen once its data has loaded. It borrows AppTestBase's static helpers without
 * extending it, so it sets up its own activity.
 */
package com.prilavik.islamicapp;

import static com.prilavik.islamicapp.AppTestBase.giveLocation;
import static com.prilavik.islamicapp.AppTestBase.idle;
import static com.prilavik.islamicapp.AppTestBase.waitFor;

import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example (build/start.sh runs it beside the replacement server): gives the
 * device a location, launches MainActivity_, runs its main looper and prints the Home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        giveLocation();
        // setup() creates, starts, resumes and shows the activity in one call.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        TextView verse = activity.findViewById(R.id.verse);
        idle(300);
        // The verse is filled in after loading, so the example waits until it has text before
        // printing.
        waitFor(() -> verse.getText().length() > 0);

        System.out.println("Title:   " + ((TextView) activity.findViewById(R.id.title)).getText());
        System.out.println("Verse:   " + verse.getText());
        System.out.println("         " + ((TextView) activity.findViewById(R.id.verse_detail)).getText());
        SliderLayout slider = activity.findViewById(R.id.slider);
        // This prints the image URL of the banner slide currently shown.
        System.out.println("Banner:  " + slider.getCurrentSlider().getUrl());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Each drawer entry is printed through its adapter item's toString.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer:  " + drawer.getAdapter().getItem(i));
        }
    }
}

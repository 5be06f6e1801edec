/*
 * Checks that a launch with a location given opens HomeFragment as the current screen, titled
 * Home, with an eight-row navigation drawer whose third row reads Hijri Calendar.
 */
package com.prilavik.islamicapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.prilavik.islamicapp.fragments.HomeFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void startShowsHomeAsRootAndTheDrawerRows() {
        giveLocation();
        launch();
        assertTrue(current() instanceof HomeFragment);
        assertEquals("Home", text(R.id.title));
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(8, drawer.getAdapter().getCount());
        // Adapter positions count from 0, so index 2 is the third row.
        assertEquals("Hijri Calendar", drawer.getAdapter().getItem(2));
    }
}

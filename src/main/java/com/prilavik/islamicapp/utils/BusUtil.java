package com.prilavik.islamicapp.utils;

import com.squareup.otto.Bus;

/**
 * The one bus of the app: navigation, titles and network results. Default enforcement, so
 * register, unregister and post must happen on the main thread.
 */
public class BusUtil {
    public static final Bus BUS = new Bus();
}

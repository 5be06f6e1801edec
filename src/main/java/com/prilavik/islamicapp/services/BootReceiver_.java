/*
 * Receiver subclass that, on each broadcast, sets the prayerService field to the shared
 * PrayerService_ instance and then passes the intent to BootReceiver's onReceive.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;
import android.content.Intent;

public final class BootReceiver_ extends BootReceiver {

	private void init_(Context context) {
		prayerService = PrayerService_.getInstance_(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		init_(context);
		super.onReceive(context, intent);
	}
}

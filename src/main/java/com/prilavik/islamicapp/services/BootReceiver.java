package com.prilavik.islamicapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilavik.islamicapp.utils.Utils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;

/**
 * Sets the prayer alarms again after the device boots, for the saved city; with none saved,
 * setAlarms takes "daily".
 */
@EReceiver
public class BootReceiver extends BroadcastReceiver {
    @Bean
    PrayerService prayerService;

    @Override
    public void onReceive(Context context, Intent intent) {
        prayerService.setAlarms(Utils.getPrefValue(context.getApplicationContext(), "city", ""));
    }
}

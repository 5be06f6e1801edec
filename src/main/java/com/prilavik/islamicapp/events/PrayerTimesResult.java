package com.prilavik.islamicapp.events;

import com.prilavik.islamicapp.models.PrayerTimes;

import retrofit.RetrofitError;

/**
 * Holds either prayer times or a Retrofit error. prayerTimes stays null on error.
 */
public class PrayerTimesResult extends BaseEvent {

    public PrayerTimes prayerTimes;

    public PrayerTimesResult(PrayerTimes temp) {
        prayerTimes = temp;
    }

    public PrayerTimesResult(RetrofitError e) {
        super(e);
    }
}

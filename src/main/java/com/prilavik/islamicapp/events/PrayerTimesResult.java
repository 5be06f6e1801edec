/*
 * An event holding the fetched PrayerTimes, or a Retrofit error passed to BaseEvent with
 * prayerTimes left null.
 */
package com.prilavik.islamicapp.events;

import com.prilavik.islamicapp.models.PrayerTimes;

import retrofit.RetrofitError;

public class PrayerTimesResult extends BaseEvent {

    public PrayerTimes prayerTimes;

    public PrayerTimesResult(PrayerTimes prayerTimes) {
        this.prayerTimes = prayerTimes;
    }

    public PrayerTimesResult(RetrofitError e) {
        super(e);
    }
}

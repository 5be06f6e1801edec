/*
 * Builds and wires a PrayerTimeAdapter. init_ fetches PrayerService and sets the context before
 * calling initAdapter, so prayerTimesList is read from a service that is already set; rebind
 * reruns init_ for a new context.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;

import com.prilavik.islamicapp.services.PrayerService_;

public final class PrayerTimeAdapter_
    extends PrayerTimeAdapter
{

    private Context context_;

    private PrayerTimeAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PrayerTimeAdapter_ getInstance_(Context context) {
        return new PrayerTimeAdapter_(context);
    }

    private void init_() {
        prayerService = PrayerService_.getInstance_(context_);
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

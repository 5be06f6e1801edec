package com.prilavik.islamicapp.alarm;

import android.app.NotificationManager;
import android.content.Context;

import com.prilavik.islamicapp.services.PrayerService_;

public final class NotifyService_
    extends NotifyService
{

    @Override
    public void onCreate() {
        // The system service and the bean must be set before the superclass code can use them.
        init_();
        super.onCreate();
    }

    private void init_() {
        mNM = ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE));
        prayerService = PrayerService_.getInstance_(this);
    }

}

/*
 * Singleton subclass of PrayerService whose getPrayerTimes and setAlarms return at once and run
 * the inherited method on BackgroundExecutor. getInstance_ builds the instance on its first call
 * with the application context, copies that into the inherited context field and runs init before
 * any caller gets it.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrayerService_
    extends PrayerService
{

    private static PrayerService_ instance_;
    private Context context_;

    private PrayerService_(Context context) {
        context_ = context;
    }

    public static PrayerService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current OnViewChangedNotifier is swapped for null while the instance is built
            // and is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PrayerService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Context has to be set before init runs, so that init sees a non-null context.
        context = context_;
        init();
    }

    @Override
    public void getPrayerTimes(final String city) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The super call names the inherited method; a plain call here would re-enter
                    // this override and queue tasks without end.
                    PrayerService_.super.getPrayerTimes(city);
                } catch (Throwable e) {
                    // The caller has already returned, so a failure is handed to the default
                    // handler rather than thrown back.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setAlarms(final String city) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PrayerService_.super.setAlarms(city);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}

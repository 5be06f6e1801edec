/*
 * Singleton subclass of MapsService that builds the one instance from the application context,
 * sets its context and runs init. It also makes getMosques run on AndroidAnnotations'
 * BackgroundExecutor.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapsService_
    extends MapsService
{

    private static MapsService_ instance_;
    private Context context_;

    private MapsService_(Context context) {
        context_ = context;
    }

    public static MapsService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the active view-change notifier during construction and restores it
            // afterwards, so building this bean does not register with whatever notifier is
            // current.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MapsService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        init();
    }

    @Override
    public void getMosques(final String location, final String pageToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MapsService_.super.getMosques(location, pageToken);
                } catch (Throwable e) {
                    // Any exception from the call goes to the default uncaught-exception handler
                    // instead of being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}

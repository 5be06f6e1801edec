/*
 * Singleton subclass of VerseService whose getVerse returns at once and runs the inherited
 * getVerse on BackgroundExecutor, passing any Throwable to the default uncaught exception handler.
 * getInstance_ builds the instance once with the application context, sets context and then calls
 * init; later calls reuse it.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerseService_
    extends VerseService
{

    private static VerseService_ instance_;
    private Context context_;

    private VerseService_(Context context) {
        context_ = context;
    }

    public static VerseService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the first caller's context is used, and its application context outlives any
            // activity.
            instance_ = new VerseService_(context.getApplicationContext());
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
    public void getVerse() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    VerseService_.super.getVerse();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}

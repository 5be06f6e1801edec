/*
 * Singleton subclass of PrilaVikService. Its seven fetch methods, getBanners through getOthers,
 * each return at once and run the inherited method on BackgroundExecutor. getInstance_ creates the
 * single instance on its first call with the application context, sets the inherited context field
 * and runs init. Later calls return that same object and ignore their argument. A Throwable from
 * any background call goes to the default uncaught exception handler, because the caller has
 * already returned.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrilaVikService_
    extends PrilaVikService
{

    /**
     * Held statically for the life of the process; AppTestBase nulls it by reflection before each
     * test to get a fresh service.
     */
    private static PrilaVikService_ instance_;
    private Context context_;

    private PrilaVikService_(Context context) {
        context_ = context;
    }

    public static PrilaVikService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current OnViewChangedNotifier is replaced with null around construction and
            // init, then put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is kept, so the singleton does not hold on to the
            // activity that asked for it.
            instance_ = new PrilaVikService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Set before init so init can use context.
        context = context_;
        init();
    }

    @Override
    public void getBanners() {
        // No value comes back to the caller; the inherited fetch runs on the worker thread after
        // this method has returned.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Naming the superclass selects the inherited implementation; calling
                    // getBanners() here would reach this override again and queue another task
                    // each time.
                    PrilaVikService_.super.getBanners();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getMusollahs() {
        // Each call queues its own task, so two quick calls run the inherited fetch twice.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PrilaVikService_.super.getMusollahs();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getEvents() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PrilaVikService_.super.getEvents();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getAnnouncements() {
        // Same pattern as getBanners: the announcement fetch runs later on the worker, and only a
        // Throwable escaping it reaches the handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PrilaVikService_.super.getAnnouncements();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getRamadans() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PrilaVikService_.super.getRamadans();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getServices() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PrilaVikService_.super.getServices();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getOthers() {
        // The last of the seven methods that are wrapped the same way; a new fetch method added to
        // PrilaVikService runs on the caller's thread unless it is overridden like these.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    PrilaVikService_.super.getOthers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}

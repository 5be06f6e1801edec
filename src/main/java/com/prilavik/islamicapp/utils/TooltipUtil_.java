/*
 * Subclass of TooltipUtil that binds a Context and posts showTooltip and dismissTooltip to a
 * main-Looper Handler, so callers on any thread can use them. resetTooltips is not overridden and
 * runs on the caller's thread.
 */
package com.prilavik.islamicapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import it.sephiroth.android.library.tooltip.Tooltip;

public final class TooltipUtil_
    extends TooltipUtil
{

    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private TooltipUtil_(Context context) {
        context_ = context;
        init_();
    }

    public static TooltipUtil_ getInstance_(Context context) {
        return new TooltipUtil_(context);
    }

    private void init_() {
        context = context_;
    }

    /**
     * Replaces the Context used for later tooltips and cache lookups; a posted call reads the
     * field when it runs.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void showTooltip(final String message, final String prefKey, final View anchorView, final Tooltip.Gravity gravity) {
        handler_.post(new Runnable() {


            public void run() {
                TooltipUtil_.super.showTooltip(message, prefKey, anchorView, gravity);
            }

        }
        );
    }

    @Override
    public void dismissTooltip() {
        handler_.post(new Runnable() {


            public void run() {
                TooltipUtil_.super.dismissTooltip();
            }

        }
        );
    }

}

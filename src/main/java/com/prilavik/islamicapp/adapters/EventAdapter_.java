/*
 * Builds and wires an EventAdapter. init_ fetches PrilaVikService and sets the context before
 * calling initAdapter, so whatever initAdapter reads from the service is already set; rebind
 * reruns init_ with a new context.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;

import com.prilavik.islamicapp.services.PrilaVikService_;

public final class EventAdapter_
    extends EventAdapter
{

    private Context context_;

    private EventAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static EventAdapter_ getInstance_(Context context) {
        return new EventAdapter_(context);
    }

    private void init_() {
        service = PrilaVikService_.getInstance_(context_);
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

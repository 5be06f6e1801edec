/*
 * Builds and wires an AnnounceAdapter. init_ fetches PrilaVikService and sets the context before
 * calling initAdapter, so the list is read from a service that is already set; rebind reruns init_
 * for a new context.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;

import com.prilavik.islamicapp.services.PrilaVikService_;

public final class AnnounceAdapter_
    extends AnnounceAdapter
{

    private Context context_;

    private AnnounceAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static AnnounceAdapter_ getInstance_(Context context) {
        return new AnnounceAdapter_(context);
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

/*
 * Builds and wires a MusollahAdapter. init_ fetches PrilaVikService and MapsService and sets the
 * context, and only then calls initAdapter, so the musollah list is read from a service that is
 * already set. rebind reruns all of it for a new context.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;

import com.prilavik.islamicapp.services.PrilaVikService_;
import com.prilavik.islamicapp.services.MapsService_;

public final class MusollahAdapter_
    extends MusollahAdapter
{

    private Context context_;

    private MusollahAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MusollahAdapter_ getInstance_(Context context) {
        return new MusollahAdapter_(context);
    }

    private void init_() {
        service = PrilaVikService_.getInstance_(context_);
        mapsService = MapsService_.getInstance_(context_);
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

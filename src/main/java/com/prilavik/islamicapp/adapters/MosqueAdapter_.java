/*
 * Builds and wires a MosqueAdapter. init_ fetches MapsService and sets the context before calling
 * initAdapter, so mosqueList is read from a service that is already set; rebind reruns init_ with
 * a new context.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;

import com.prilavik.islamicapp.services.MapsService_;

public final class MosqueAdapter_
    extends MosqueAdapter
{

    private Context context_;

    private MosqueAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MosqueAdapter_ getInstance_(Context context) {
        return new MosqueAdapter_(context);
    }

    private void init_() {
        mapsService = MapsService_.getInstance_(context_);
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

/*
 * An event holding a single MosqueResult, or a Retrofit error passed to BaseEvent with result left
 * null.
 */
package com.prilavik.islamicapp.events;

import com.prilavik.islamicapp.models.MosqueResult;

import retrofit.RetrofitError;

public class MosquesResult extends BaseEvent {

    public MosqueResult result;

    public MosquesResult(MosqueResult mosqueResult) {
        result = mosqueResult;
    }

    public MosquesResult(RetrofitError e) {
        super(e);
    }
}

/*
 * An event holding an ayah object and its id, or a Retrofit error with ayah left null and id left
 * at 0.
 */
package com.prilavik.islamicapp.events;

import retrofit.RetrofitError;

public class AyahResult extends BaseEvent {

    public Object ayah;
    public int id;

    public AyahResult(Object ayah, int id) {
        this.ayah = ayah;
        this.id = id;
    }

    public AyahResult(RetrofitError e) {
        super(e);
    }
}

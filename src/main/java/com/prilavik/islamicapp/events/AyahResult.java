package com.prilavik.islamicapp.events;

import retrofit.RetrofitError;

/**
 * id says which request the ayah answers. Both fields stay unset on error.
 */
public class AyahResult extends BaseEvent {

    public Object ayah;
    public int id;

    public AyahResult(Object temp, int id) {
        ayah = temp;
        this.id = id;
    }

    public AyahResult(RetrofitError e) {
        super(e);
    }
}

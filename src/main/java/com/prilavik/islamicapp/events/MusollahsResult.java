/*
 * An event holding a list of musollahs, or a Retrofit error passed to BaseEvent with the list left
 * null.
 */
package com.prilavik.islamicapp.events;

import com.prilavik.islamicapp.models.Musollah;

import java.util.List;

import retrofit.RetrofitError;

public class MusollahsResult extends BaseEvent {

    public List<Musollah> musollahs;

    public MusollahsResult(List<Musollah> musollahs) {
        this.musollahs = musollahs;
    }

    public MusollahsResult(RetrofitError e) {
        super(e);
    }
}

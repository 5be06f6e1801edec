/*
 * An event holding a list of events, or a Retrofit error passed to BaseEvent with events left
 * null.
 */
package com.prilavik.islamicapp.events;

import com.prilavik.islamicapp.models.Event;

import java.util.List;

import retrofit.RetrofitError;

public class EventsResult extends BaseEvent {

    public List<Event> events;

    public EventsResult(List<Event> events) {
        this.events = events;
    }

    public EventsResult(RetrofitError e) {
        super(e);
    }
}

/*
 * An event holding either a list of announcements or a Retrofit error passed to BaseEvent. In the
 * error case, announces stays null.
 */
package com.prilavik.islamicapp.events;

import com.prilavik.islamicapp.models.Announcement;

import java.util.List;

import retrofit.RetrofitError;

public class AnnouncementResult extends BaseEvent {

    public List<Announcement> announces;

    public AnnouncementResult(List<Announcement> announces) {
        this.announces = announces;
    }

    public AnnouncementResult(RetrofitError e) {
        super(e);
    }
}

/*
 * An event asking for a tooltip with a key and a message, anchored either by a view id or by a
 * View. Whichever anchor isn't given stays 0 or null. A third constructor holds a Retrofit error
 * instead.
 */
package com.prilavik.islamicapp.events;

import android.view.View;

import retrofit.RetrofitError;

public class ShowTooltip extends BaseEvent {
public String key;
public String message;
public int viewId;
    public View v;

    public ShowTooltip(String key, String message, int viewId) {
        this.key = key;
        this.message = message;
        this.viewId = viewId;
    }

   public ShowTooltip(String key, String message, View v) {
        this.key = key;
        this.message = message;
        this.v = v;
    }


    public ShowTooltip(RetrofitError e) {
        super(e);
    }
}

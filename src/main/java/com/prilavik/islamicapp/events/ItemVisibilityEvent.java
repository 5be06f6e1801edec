/*
 * An event pairing a view id with a visibility value; no constructor takes an error.
 */
package com.prilavik.islamicapp.events;

public class ItemVisibilityEvent extends BaseEvent {

    public int viewID ;
    public int visibility ;

    public ItemVisibilityEvent(int viewid, int visibility) {
        this.viewID = viewid;
        this.visibility = visibility;
    }
}

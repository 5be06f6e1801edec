/*
 * Feeds events to a list view as EventItemView rows. getView builds a row only when no convertView
 * is given and otherwise reuses the one passed in, then binds the event at that position. getCount
 * and getItem read the shared list at each call, so they follow any change made to it.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilavik.islamicapp.models.Event;
import com.prilavik.islamicapp.services.PrilaVikService;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Adapter for events. The list comes from PrilaVikService after injection, so it shows whatever
 * that service holds at that moment.
 */
@EBean
public class EventAdapter extends BaseAdapter {
    @RootContext
    Context context;

    @Bean
    PrilaVikService service;

    public List<Event> events;
    @AfterInject
    void initAdapter(){
        // Keeps the service's own list reference, not a copy.
        events = service.events;
    }


    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Event getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names the same event only while the list order
        // stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventItemView eventItemView;

        if (convertView == null) {
            eventItemView = EventItemView_.build(context);
        } else {
            // Relies on convertView being a row this adapter built; any other view type would fail
            // this cast.
            eventItemView = (EventItemView) convertView;
        }

        eventItemView.bind(getItem(position));

        return eventItemView;
    }
}

/*
 * Supplies announcement rows to an Android list view. initAdapter runs once the service has been
 * injected and points the adapter at the service's own list. getCount, getItem and getView then
 * all read that one list by position. getView reuses a recycled row when the list view offers one,
 * otherwise it builds a new AnnounceItemView, and then binds the item at that position.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilavik.islamicapp.models.Announcement;
import com.prilavik.islamicapp.services.PrilaVikService;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Adapter for announcements. The list comes from PrilaVikService after injection, so it shows
 * whatever that service holds at that moment.
 */
@EBean
public class AnnounceAdapter extends BaseAdapter {
    @RootContext
    Context context;

    @Bean
    PrilaVikService service;

    public List<Announcement> announcements;
    @AfterInject
    void initAdapter(){
        // Only the reference is taken, so changes made later to this same list object appear after
        // notifyDataSetChanged. If the service's list is null here, getCount throws.
        announcements = service.announces;
    }


    @Override
    public int getCount() {
        return announcements.size();
    }

    @Override
    public Announcement getItem(int position) {
        return announcements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnnounceItemView announceItemView;

        if (convertView == null) {
            announceItemView = AnnounceItemView_.build(context);
        } else {
            // The cast holds because this adapter only ever hands AnnounceItemView rows to its
            // list view, so any recycled row is one of them.
            announceItemView = (AnnounceItemView) convertView;
        }

        announceItemView.bind(getItem(position));

        return announceItemView;
    }
}

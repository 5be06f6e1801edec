/*
 * Supplies prayer-time rows to a list view from PrayerService. initAdapter runs after injection
 * and takes the service's list by reference. getCount and getItem read it by position, and getView
 * reuses a recycled PrayerTimeItemView or builds one, then binds the entry at that position.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilavik.islamicapp.models.PrayerTimes;
import com.prilavik.islamicapp.services.PrayerService;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PrayerTimeAdapter extends BaseAdapter {
    @RootContext
    Context context;

    @Bean
    PrayerService prayerService;

    /**
     * Package-private, unlike the public lists in the other adapters, so only code in this package
     * can swap it.
     */
    List<PrayerTimes.PrayerTime> prayerTimes;
    @AfterInject
    void initAdapter(){
        // The same list object as the service's, so additions to it show once notifyDataSetChanged
        // is called. If the service's list is null here, getCount throws.
        prayerTimes = prayerService.prayerTimesList;
    }


    @Override
    public int getCount() {
        return prayerTimes.size();
    }

    @Override
    public PrayerTimes.PrayerTime getItem(int position) {
        return prayerTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when earlier entries are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrayerTimeItemView prayerTimeItemView;

        if (convertView == null) {
            prayerTimeItemView = PrayerTimeItemView_.build(context);
        } else {
            prayerTimeItemView = (PrayerTimeItemView) convertView;
        }

        prayerTimeItemView.bind(getItem(position));

        return prayerTimeItemView;
    }


}

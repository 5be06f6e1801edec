/*
 * Supplies mosque rows to a list view from the list held by MapsService. initAdapter takes that
 * list by reference after injection and logs it as JSON. getCount and getItem read it by position,
 * and getView reuses a recycled MosqueItemView or builds a new one, then binds the mosque.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.prilavik.islamicapp.models.MosqueResult;
import com.prilavik.islamicapp.services.MapsService;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class MosqueAdapter extends BaseAdapter {
    @RootContext
    Context context;

    @Bean
    MapsService mapsService;
    public List<MosqueResult.Mosque> mosques;


    @AfterInject
    void initAdapter(){
       mosques = mapsService.mosqueList;
        // Serializes the whole list on every initAdapter call, and so again on each rebind. If the
        // service has no list yet, it logs the text "null".
        Log.d("adapter", new Gson().toJson(mosques));
    }


    @Override
    public int getCount() {
        // Throws when mapsService.mosqueList was null at the time initAdapter ran.
        return mosques.size();
    }

    @Override
    public MosqueResult.Mosque getItem(int position) {
        return mosques.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MosqueItemView mosqueItemView;

        if (convertView == null) {
            mosqueItemView = MosqueItemView_.build(context);
        } else {
            mosqueItemView = (MosqueItemView) convertView;
        }

        mosqueItemView.bind(getItem(position));

        return mosqueItemView;
    }
}

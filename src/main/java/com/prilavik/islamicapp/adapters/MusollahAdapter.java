package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilavik.islamicapp.models.Musollah;
import com.prilavik.islamicapp.services.PrilaVikService;
import com.prilavik.islamicapp.services.MapsService;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Adapter for musollahs from PrilaVikService. It can narrow the shown entries by search text.
 */
@EBean
public class MusollahAdapter extends BaseAdapter {
    @RootContext
    Context context;

    @Bean
    PrilaVikService service;

    @Bean
    MapsService mapsService;

    public List<Musollah> musollahs;

    @AfterInject
    void initAdapter(){
       // Holds the service's own list object, not a copy, so changes to musollahs are changes to
       // that list.
       musollahs = service.musollahs;
    }


    @Override
    public int getCount() {
        return musollahs.size();
    }

    @Override
    public Musollah getItem(int position) {
        return musollahs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusollahItemView musollahItemView;

        if (convertView == null) {
            musollahItemView = MusollahItemView_.build(context);
        } else {
            musollahItemView = (MusollahItemView) convertView;
        }

        musollahItemView.bind(getItem(position));

        return musollahItemView;
    }

    // Keeps only entries whose name or vicinity contains the text, ignoring case
    public void filter(String text){
        List<Musollah> temp = new ArrayList<>();
        // Case-insensitive substring match, so an empty text keeps every entry. Name and vicinity
        // must be non-null, or toLowerCase throws.
        for(Musollah musollah: service.musollahs){
            if(musollah.name.toLowerCase().contains(text.toLowerCase()) || musollah.vicinity.toLowerCase().contains(text.toLowerCase())){
                temp.add(musollah);
            }
        }

        // Shows the matches as a list of the adapter's own, so the service's list keeps every
        // entry for the next search, then notifies so the ListView redraws.
        musollahs = temp;
        notifyDataSetChanged();

    }
}

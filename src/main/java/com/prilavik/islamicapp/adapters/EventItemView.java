/*
 * One event row from event_list_item. bind fills in the title and date text and loads the event
 * image through Picasso.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.models.Event;
import com.prilavik.islamicapp.services.MapsService;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.event_list_item)
public class EventItemView extends LinearLayout {
    @ViewById(R.id.image)
    ImageView image;

    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.date)
    TextView date;



    /**
     * Kept from the constructor so that bind has a context to hand to Picasso.
     */
    Context context;

    @Bean
    MapsService mapsService;

    public EventItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * image, title and date stay null until the layout has been inflated and looked up, so bind
     * only works on an instance made through EventItemView_.build.
     */
    public void bind(Event event) {
        title.setText(event.title);
        date.setText(event.date);
        Picasso.with(context).load(event.image).fit().into(image);
    }
}

/*
 * One announcement row laid out from announcement_list_item. bind writes the title and passes the
 * image URL to Picasso, which loads the picture into the image view.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.models.Announcement;
import com.prilavik.islamicapp.services.MapsService;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.announcement_list_item)
public class AnnounceItemView extends LinearLayout {

    @ViewById(R.id.image)
    ImageView image;

    @ViewById(R.id.title)
    TextView title;




    /**
     * Set in the constructor, before any bind, because bind needs a context to reach Picasso.
     */
    Context context;

    @Bean
    MapsService mapsService;

    public AnnounceItemView(Context context) {
        super(context);
        this.context = context;
    }

    public void bind(Announcement announcement) {
        title.setText(announcement.title);
        // fit() waits until the image view has been measured and then scales the picture to that
        // size. Rows are recycled, so a new load into the same image view takes the place of the
        // earlier request.
        Picasso.with(context).load(announcement.image).fit().into(image);
    }
}

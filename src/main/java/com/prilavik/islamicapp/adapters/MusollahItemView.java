/*
 * One musollah row from musollah_item. bind shows the name, renders the vicinity as HTML and fills
 * in the distance from the service's last known location. That distance comes from
 * calculateDistance in kilometres and is formatted to two decimals.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.models.Musollah;
import com.prilavik.islamicapp.services.MapsService;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.musollah_item)
public class MusollahItemView extends LinearLayout {


    @ViewById(R.id.mosque_name)
    TextView title;

    @ViewById(R.id.mosque_distinct)
    TextView vicinity;

    @ViewById(R.id.distance)
    TextView distance;

    @Bean
    MapsService mapsService;

    public MusollahItemView(Context context) {
        super(context);

    }

    public void bind(Musollah musollah){
        title.setText(musollah.name);
        vicinity.setText(Html.fromHtml( musollah.vicinity));
        // The whole musollah is passed in because its coordinates are stored as text and are
        // parsed inside findDistance.
        distance.setText(findDistance(musollah));
    }

    public String findDistance (Musollah musollah){
       // Double.parseDouble throws NumberFormatException for text that is not a number and
       // NullPointerException for a null lat or lng. mapsService.lastLocation must also be set.
       return String.format("%.2f km", calculateDistance(Double.parseDouble(musollah.lat), Double.parseDouble(musollah.lng), mapsService.lastLocation.getLatitude(), mapsService.lastLocation.getLongitude(), "K"));

    }



    // Great-circle distance in miles; "K" converts to kilometres, "M" to nautical miles
    private double calculateDistance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Math.acos returns the central angle in radians, from 0 to π.
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // For example, two points on the equator one degree of longitude apart: theta = 1, the
        // cosine sum is cos(1°), so the result is 1 degree, which gives 69.09 miles and, with "K",
        // 111.19 km.
        dist = dist * 60 * 1.1515;
        if (unit == "K") {
            dist = dist * 1.609344;
        } else if (unit == "M") {
            dist = dist * 0.8684;
        }
        return (dist);
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

}

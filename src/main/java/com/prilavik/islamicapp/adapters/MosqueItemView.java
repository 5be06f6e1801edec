/*
 * One mosque row from mosque_item. bind shows the name, renders the vicinity as HTML, and shows
 * how far the mosque is from the service's last known location. findDistance gets that distance
 * from calculateDistance in kilometres and formats it.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.models.MosqueResult;
import com.prilavik.islamicapp.services.MapsService;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.mosque_item)
public class MosqueItemView extends LinearLayout {


    @ViewById(R.id.mosque_name)
    TextView title;

    @ViewById(R.id.mosque_distinct)
    TextView vicinity;

    @ViewById(R.id.distance)
    TextView distance;

    @Bean
    MapsService mapsService;

    public MosqueItemView(Context context) {
        super(context);

    }

    public void bind(MosqueResult.Mosque mosque){
        title.setText(mosque.name);
        vicinity.setText(Html.fromHtml( mosque.vicinity));
        // Requires mosque.geometry and its location to be set; reads them without a check.
        distance.setText(findDistance(mosque.geometry.location));
    }

    public String findDistance (MosqueResult.Mosque.Geometry.Location loc){
        // Requires mapsService.lastLocation to be non-null. "%.2f" rounds to two places and
        // follows the default locale, so on some devices the decimal mark is a comma.
        return String.format("%.2f km", calculateDistance(loc.lat, loc.lng, mapsService.lastLocation.getLatitude(), mapsService.lastLocation.getLongitude(), "K"));

    }



    // Great-circle distance in miles; "K" converts to kilometres, "M" to nautical miles
    private double calculateDistance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        // Spherical law of cosines: this gives the cosine of the angle between the two points as
        // seen from the earth's centre.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // One degree of arc is 60 nautical miles, and 1.1515 turns those into statute miles. For
        // example, points one degree of latitude apart give 1 × 60 × 1.1515 = 69.09 miles, and ×
        // 1.609344 that is 111.19 km.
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

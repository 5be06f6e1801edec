/*
 * Gson model of a nearby-places response: a list of mosques under "results" plus the
 * "next_page_token" string. Each Mosque nests geometry, location and coordinates in the same shape
 * as the JSON, so Gson fills the chain geometry.location.lat and lng.
 */
package com.prilavik.islamicapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MosqueResult {

    @SerializedName("results")
    public List<Mosque> mosques;

    /**
     * Stays null when the response carries no next_page_token key.
     */
    @SerializedName("next_page_token")
    public String token;

    public class Mosque{

        @SerializedName("geometry")
        public Geometry geometry;

        public class Geometry{

            @SerializedName("location")
            public Location location;

            public class Location{

                @SerializedName("lat")
                public double lat;

                @SerializedName("lng")
                public double lng;

            }
        }

        @SerializedName("icon")
        public String icon;

        @SerializedName("place_id")
        public String id;

        @SerializedName("vicinity")
        public String vicinity;

        @SerializedName("name")
        public String name;

    }

}

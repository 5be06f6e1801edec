/*
 * Gson model for one musollah, with its JSON keys renamed to name, vicinity, lat and lng to match
 * MosqueResult.Mosque. The coordinates arrive as strings rather than doubles, so they must be
 * parsed before use as numbers.
 */
package com.prilavik.islamicapp.models;

import com.google.gson.annotations.SerializedName;

public class Musollah {

    @SerializedName("title")
    public String name;

    @SerializedName("description")
    public String vicinity;

    @SerializedName("longitude")
    public String lng;

    @SerializedName("latitude")
    public String lat;

    @SerializedName("image")
    public String image;

    @SerializedName("extra")
    public String extra;

}

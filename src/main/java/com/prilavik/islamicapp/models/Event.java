/*
 * Gson model for one event: title, description, image, date and extra are all read as strings, so
 * the date is not parsed here.
 */
package com.prilavik.islamicapp.models;

import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public String image;

    @SerializedName("date")
    public String date;

    @SerializedName("extra")
    public String extra;

}

/*
 * Holds one announcement-style item that Gson reads from JSON: a title, a description, an image
 * and an extra text, each kept as a plain string.
 */
package com.prilavik.islamicapp.models;

import com.google.gson.annotations.SerializedName;

public class Announcement {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("image")
    public String image;

    @SerializedName("extra")
    public String extra;
}

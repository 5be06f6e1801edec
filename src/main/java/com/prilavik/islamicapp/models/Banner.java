/*
 * Gson model for one banner: the JSON "_id" key is read into id, and the image is kept as a
 * string.
 */
package com.prilavik.islamicapp.models;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("_id")
    public String id;

    @SerializedName("image")
    public String image;


}

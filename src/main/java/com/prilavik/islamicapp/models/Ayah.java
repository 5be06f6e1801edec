/*
 * Gson model for a verse response: the "en.pickthall" entry inside the "quran" object is kept as a
 * JSONObject in content.
 */
package com.prilavik.islamicapp.models;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Ayah {

    @SerializedName("quran")
    public Quran quran;

    public class Quran{

        @SerializedName("en.pickthall")
        public JSONObject content;

    }

}

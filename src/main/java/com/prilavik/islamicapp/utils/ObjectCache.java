package com.prilavik.islamicapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects kept as Gson JSON in a SharedPreferences file, so they last across restarts. putObject
 * only stages a value; commit writes the staged values.
 */
public class ObjectCache {
    private static final String PREFS_NAME = "islamicapp_object_cache";

    private static ObjectCache instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final Map<String, String> pending = new HashMap<String, String>();

    private ObjectCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ObjectCache getInstance(Context context) {
        if (instance == null) {
            instance = new ObjectCache(context);
        }
        return instance;
    }

    /**
     * Null when the key was never stored. A primitive class such as boolean.class gives its boxed
     * value.
     */
    public <T> T getObject(String key, Class<T> type) {
        String json = pending.containsKey(key) ? pending.get(key) : prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public void putObject(String key, Object value) {
        pending.put(key, gson.toJson(value));
    }

    public void commit() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : pending.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
        pending.clear();
    }
}

/*
 * Fetches nearby mosques over HTTP and broadcasts the outcome on the app's event bus. init builds
 * the Retrofit client once. getMosques sends the request, stores the returned list in mosqueList
 * and posts a MosquesResult carrying either the data or the RetrofitError. lastLocation is only a
 * holder set through setLastLocation; no code in this class reads it.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.RestService;
import com.prilavik.islamicapp.events.MosquesResult;
import com.prilavik.islamicapp.models.MosqueResult;
import com.prilavik.islamicapp.utils.BusUtil;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * There is one instance per app, so mosqueList and lastLocation are shared by every caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MapsService {

    private RestService api;

    @RootContext
    protected Context context;

    public List<MosqueResult.Mosque> mosqueList = new ArrayList<MosqueResult.Mosque>();

    public Location lastLocation = null;

    @AfterInject
    public void init() {
        // Connect, read and write each give up after 5 seconds, and the timeout reaches failure as
        // a RetrofitError.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(5000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(5000, TimeUnit.MILLISECONDS);
        // No logging: the request URL holds the API key and the user's location.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.maps_endpoint))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(new GsonConverter(new Gson()))
                .setClient(new OkClient(client))
                .build();
        api = restAdapter.create(RestService.class);
    }

    @Background
    public void getMosques(String location, String pageToken){
        // Passing a Callback makes Retrofit run the call asynchronously and, on Android, deliver
        // success or failure on the main thread; the API key comes from a string resource.
        api.getMosques(context.getString(R.string.maps_apikey),
                location, 8000, true, "mosque", pageToken,
                new Callback<MosqueResult>() {
            @Override
            public void success(MosqueResult mosques, Response response) {
                // Empties the old list in place before the field points at the new one, so anyone
                // still holding the old reference sees it empty.
                mosqueList.clear();
                // Becomes null if the response had no "results" key.
                mosqueList = mosques.mosques;
                Log.d("result", new Gson().toJson(mosques));
                BusUtil.BUS.post(new MosquesResult(mosques));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new MosquesResult(error));
            }
        });
    }

    public void setLastLocation(Location loc){
        lastLocation = loc;
    }

}

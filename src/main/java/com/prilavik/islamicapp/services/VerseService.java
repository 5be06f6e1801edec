/*
 * Requests one randomly chosen Qur'an verse and posts it on the bus as an AyahResult together with
 * its number, or the RetrofitError on failure. init builds a Retrofit client with full request and
 * response logging, and getVerse picks the number and sends the call.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;

import com.google.gson.Gson;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.RestService;
import com.prilavik.islamicapp.events.AyahResult;
import com.prilavik.islamicapp.utils.BusUtil;
import com.squareup.okhttp.OkHttpClient;

import java.util.Random;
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

@EBean(scope = EBean.Scope.Singleton)
public class VerseService {

    private RestService api;

    @RootContext
    protected Context context;

    @AfterInject
    public void init() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(5000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(5000, TimeUnit.MILLISECONDS);
        // LogLevel.FULL logs the headers and bodies of every request and response.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.verse_endpoint))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new GsonConverter(new Gson()))
                .setClient(new OkClient(client))
                .build();
        api = restAdapter.create(RestService.class);
    }

    @Background
    public void getVerse(){
        // Picks an ayah number from 1 to 6236, the verses of the whole Qur'an, and posts it with
        // the result so subscribers know which one arrived.
        final int value = new Random().nextInt(6236) + 1;
        api.getDailyVerse(String.valueOf(value),
                new Callback<Object>() {
                    @Override
                    public void success(Object ayah, Response response) {
                        // value is final so the callback can capture it, and the event pairs the
                        // payload with the number that was requested.
                        BusUtil.BUS.post(new AyahResult(ayah, value));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        BusUtil.BUS.post(new AyahResult(error));
                    }
                });
    }
}

/*
 * Calls one backend, set by prilavik_endpoint, for banners, musollahs, events and four kinds of
 * announcement lists, caching most results in public fields and posting each outcome on the bus.
 * Every fetch follows one pattern: an asynchronous Retrofit call whose success replaces the
 * matching list and posts a result event, and whose failure posts the same event type wrapping the
 * RetrofitError. Banners are posted but not stored. Announcements, Ramadan items, services and
 * others all share the announces field and AnnouncementResult, so whichever of them succeeds last
 * decides what announces holds.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;

import com.google.gson.Gson;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.RestService;
import com.prilavik.islamicapp.events.AnnouncementResult;
import com.prilavik.islamicapp.events.BannersResult;
import com.prilavik.islamicapp.events.EventsResult;
import com.prilavik.islamicapp.events.MusollahsResult;
import com.prilavik.islamicapp.models.Announcement;
import com.prilavik.islamicapp.models.Banner;
import com.prilavik.islamicapp.models.Event;
import com.prilavik.islamicapp.models.Musollah;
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
 * There is one instance per app, so the cached lists are seen by every caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PrilaVikService {

    private RestService api;

    @RootContext
    protected Context context;

    /**
     * These start empty and are swapped for each successful response's list.
     */
    public List<Musollah> musollahs = new ArrayList<Musollah>();
    public List<Event> events = new ArrayList<Event>();
    public List<Announcement> announces = new ArrayList<Announcement>();

    @AfterInject
    public void init() {
        // Connect, read and write each time out after 5 seconds, and a slow server ends in failure
        // with a RetrofitError.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(5000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(5000, TimeUnit.MILLISECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.prilavik_endpoint))
                .setConverter(new GsonConverter(new Gson()))
                .setClient(new OkClient(client))
                .build();
        // All calls below go to prilavik_endpoint through this one adapter.
        api = restAdapter.create(RestService.class);
    }

    /**
     * Only the call setup runs on a background thread; Retrofit delivers the callback on the main
     * thread, so the field writes and bus posts happen there.
     */
    @Background
    public void getBanners(){
        // The callback type means the response must be a top-level JSON array, mapped straight to
        // List<Banner>.
        api.getBanners(new Callback<List<Banner>>() {
            @Override
            public void success(List<Banner> banner, Response response) {
                // Banners are not cached, so subscribers get the list only through this event.
                BusUtil.BUS.post(new BannersResult(banner));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new BannersResult(error));
            }
        });

    }

    @Background
    public void getMusollahs(){
        api.getMusollahs(new Callback<List<Musollah>>() {
            @Override
            public void success(List<Musollah> musollahs, Response response) {
                // The parameter shadows the field, hence the outer-class reference; clearing first
                // empties the previous list object for anyone still holding it.
                PrilaVikService.this.musollahs.clear();
                PrilaVikService.this.musollahs = musollahs;
                BusUtil.BUS.post(new MusollahsResult(musollahs));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new MusollahsResult(error));
            }
        });
    }

    @Background
    public void getEvents(){
        api.getEvents(new Callback<List<Event>>() {
            @Override
            public void success(List<Event> events, Response response) {
                PrilaVikService.this.events.clear();
                PrilaVikService.this.events = events;
                BusUtil.BUS.post(new EventsResult(events));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new EventsResult(error));
            }
        });
    }

    @Background
    public void getAnnouncements(){
        // Overwrites announces; a later success of getRamadans, getServices or getOthers replaces
        // it again.
        api.getAnnouncements(new Callback<List<Announcement>>() {
            @Override
            public void success(List<Announcement> announcements, Response response) {
                PrilaVikService.this.announces.clear();
                PrilaVikService.this.announces = announcements;
                BusUtil.BUS.post(new AnnouncementResult(announcements));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new AnnouncementResult(error));
            }
        });
    }

    @Background
    public void getRamadans(){
        // Uses the same field and event type as getAnnouncements, so the event type alone does not
        // say which of the four calls answered.
        api.getRamadan(new Callback<List<Announcement>>() {
            @Override
            public void success(List<Announcement> announcements, Response response) {
                PrilaVikService.this.announces.clear();
                PrilaVikService.this.announces = announcements;
                BusUtil.BUS.post(new AnnouncementResult(announcements));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new AnnouncementResult(error));
            }
        });
    }

    @Background
    public void getServices(){
        api.getServices(new Callback<List<Announcement>>() {
            @Override
            public void success(List<Announcement> announcements, Response response) {
                PrilaVikService.this.announces.clear();
                PrilaVikService.this.announces = announcements;
                BusUtil.BUS.post(new AnnouncementResult(announcements));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new AnnouncementResult(error));
            }
        });
    }

    @Background
    public void getOthers(){
        api.getOthers(new Callback<List<Announcement>>() {
            @Override
            public void success(List<Announcement> announcements, Response response) {
                PrilaVikService.this.announces.clear();
                PrilaVikService.this.announces = announcements;
                BusUtil.BUS.post(new AnnouncementResult(announcements));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new AnnouncementResult(error));
            }
        });
    }

}

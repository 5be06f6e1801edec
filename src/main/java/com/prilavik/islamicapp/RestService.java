/*
 * Retrofit interface for the app's remote data. Each method is asynchronous and returns nothing;
 * it delivers the parsed response or error to its Callback. All paths are relative and are
 * resolved against the base URL of whichever adapter creates the implementation.
 */
package com.prilavik.islamicapp;

import com.prilavik.islamicapp.models.Announcement;
import com.prilavik.islamicapp.models.Banner;
import com.prilavik.islamicapp.models.Event;
import com.prilavik.islamicapp.models.MosqueResult;
import com.prilavik.islamicapp.models.Musollah;
import com.prilavik.islamicapp.models.PrayerTimes;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RestService {
    /**
     * city replaces the {city} segment, so "london" requests /london.json, and key is added as a
     * query parameter.
     */
    @GET("/{city}.json")
    void getPrayerTimesWithCity(@Query("key") String key,
                                @Path("city") String city,
                                Callback<PrayerTimes> prayerTimeCallback
    );

    @GET("/daily.json")
    void getPrayerTimes(@Query("key") String key,
                        Callback<PrayerTimes> prayerTimeCallback
    );

    /**
     * pageToken may be null for the first page, since Retrofit leaves out query parameters whose
     * value is null. sensor is sent as true or false.
     */
    @GET("/place/search/json")
    void getMosques(
            @Query("key") String key,
            @Query("location") String location,
            @Query("radius") int radius,
            @Query("sensor") boolean sensor,
            @Query("types") String type,
            @Query("pagetoken") String pageToken,
            Callback<MosqueResult> mosques);

    /**
     * The callback is typed as Object, so no model class describes the verse response.
     */
    @GET("/{id}/en.pickthall")
    void getDailyVerse(
            @Path("id") String id,
            Callback<Object> verseCallback);

    /**
     * None of the PHP endpoints take parameters. The announcements, others, ramadan and services
     * responses all parse into Announcement lists.
     */
    @GET("/getAnnouncements.php")
    void getAnnouncements(
            Callback<List<Announcement>> announcements);

    @GET("/getOthers.php")
    void getOthers(
            Callback<List<Announcement>> others);

    @GET("/getRamadan.php")
    void getRamadan(
            Callback<List<Announcement>> ramadans);

    @GET("/getEvents.php")
    void getEvents(
            Callback<List<Event>> events);

    @GET("/getServices.php")
    void getServices(
            Callback<List<Announcement>> announcements);

    @GET("/getBanners.php")
    void getBanners(
            Callback<List<Banner>> nowPlaying);

    @GET("/getMusollahs.php")
    void getMusollahs(
            Callback<List<Musollah>> musollahs);
}

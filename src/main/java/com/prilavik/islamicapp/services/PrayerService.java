/*
 * Fetches the day's prayer times, keeps them in prayerTimesList, posts them on the bus and
 * schedules one notification alarm per prayer through ScheduleClient. init must run first, because
 * it builds the Retrofit client and binds the schedule service. getPrayerTimes and setAlarms both
 * fetch: the first also caches and posts, while the second only schedules. setPrayerTimesList
 * turns each time string into the next future Calendar and hands it to ScheduleClient.
 */
package com.prilavik.islamicapp.services;

import android.content.Context;

import com.google.gson.Gson;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.RestService;
import com.prilavik.islamicapp.alarm.ScheduleClient;
import com.prilavik.islamicapp.events.PrayerTimesResult;
import com.prilavik.islamicapp.models.PrayerTimes;
import com.prilavik.islamicapp.utils.BusUtil;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.Calendar;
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

@EBean(scope = EBean.Scope.Singleton)
public class PrayerService {

    private RestService api;

    @RootContext
    protected Context context;

    /**
     * Within this class the list is cleared and refilled on each successful fetch, never replaced,
     * so references to it stay current.
     */
    public List<PrayerTimes.PrayerTime> prayerTimesList = new ArrayList<PrayerTimes.PrayerTime>();

    private ScheduleClient scheduleClient;

    @AfterInject
    public void init() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        client.setReadTimeout(5000, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(5000, TimeUnit.MILLISECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.prayer_times_endpoint))
                .setConverter(new GsonConverter(new Gson()))
                .setClient(new OkClient(client))
                .build();
        api = restAdapter.create(RestService.class);

        scheduleClient = new ScheduleClient(context);
        scheduleClient.doBindService();
    }

    @Background
    public void getPrayerTimes(String city){
        // An empty city falls back to "daily"; a null city throws here.
        if(city.equals("")){
            city = "daily";
        }
        api.getPrayerTimesWithCity(context.getString(R.string.prayer_times_apikey),city ,new Callback<PrayerTimes>() {
            @Override
            public void success(PrayerTimes times, Response response) {
                prayerTimesList.clear();
                prayerTimesList.addAll(times.getPrayerTimes());
                // A successful fetch also reschedules all six alarms, besides caching and posting
                // the times.
                setPrayerTimesList(times.getPrayerTimes());
                BusUtil.BUS.post(new PrayerTimesResult(times));
            }

            @Override
            public void failure(RetrofitError error) {
                BusUtil.BUS.post(new PrayerTimesResult(error));
            }
        });
    }

    @Background
    public void setAlarms(String city){
        if(city.equals("")){
            city = "daily";
        }
        api.getPrayerTimesWithCity(context.getString(R.string.prayer_times_apikey),city, new Callback<PrayerTimes>() {
            @Override
            public void success(PrayerTimes times, Response response) {
                setPrayerTimesList(times.getPrayerTimes());
            }

            // Failures are dropped: no event is posted and nothing is scheduled.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Expects times like "h:mm am" or "h:mm pm"; any other shape throws while splitting or
     * parsing. Example: "1:05 pm" gives hour 13, minute 5; "12:30 pm" keeps hour 12; "12:30 am" gives
     * hour 0.
     */
    public void setPrayerTimesList(List<PrayerTimes.PrayerTime> time){
        for(PrayerTimes.PrayerTime prayer: time) {
            Calendar calNow = Calendar.getInstance();
            Calendar calSet = (Calendar) calNow.clone();

            if(prayer.time.split(":")[1].split(" ")[1].equals("am")){
                calSet.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayer.time.split(":")[0]) % 12);
            }else{
                calSet.set(Calendar.HOUR_OF_DAY, Integer.valueOf(prayer.time.split(":")[0]) % 12 + 12);
            }
            calSet.set(Calendar.MINUTE, Integer.valueOf(prayer.time.split(":")[1].split(" ")[0]));
            calSet.set(Calendar.SECOND, 0);
            calSet.set(Calendar.MILLISECOND, 0);

            // Example: at 20:00, fajr "5:30 am" becomes 05:30 today, which is not after now, so it
            // moves to 05:30 tomorrow; a time exactly equal to now also rolls over.
            if (calSet.compareTo(calNow) <= 0) {
                //Today Set time passed, count to tomorrow
                calSet.add(Calendar.DATE, 1);
            }

            // The title is the resource entry at prayer.index plus " Time", so the array needs six
            // entries. The request code is 19073020 plus the index, giving 19073020 to 19073025,
            // one per prayer.
            scheduleClient.setAlarmForNotification(calSet,
                    context.getResources().getStringArray(R.array.prayer_time_titles)[prayer.index] + " Time",
                    prayer.index + 19073020, 0);
        }
    }
}

/*
 * Gson model for a prayer-times response whose items list holds dated entries, each with six time
 * strings. getPrayerTimes turns only the first item into six PrayerTime objects, indexed 0 to 5 in
 * the order fajr, shurooq, dhuhr, asr, maghrib, isha. PrayerService relies on those indexes to
 * pick titles and alarm request codes.
 */
package com.prilavik.islamicapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrayerTimes {

    @SerializedName("items")
    public List<Item> items;

    public class Item{

        @SerializedName("date_for")
        public String date;

        @SerializedName("fajr")
        public String fajr;

        @SerializedName("shurooq")
        public String shurooq;

        @SerializedName("dhuhr")
        public String dhuhr;

        @SerializedName("asr")
        public String asr;

        @SerializedName("maghrib")
        public String maghrib;

        @SerializedName("isha")
        public String isha;

    }

    /**
     * Throws if items is null or empty; any items after the first are ignored.
     */
    public List<PrayerTime> getPrayerTimes(){
        List<PrayerTime> times = new ArrayList<PrayerTime>();
        times.add(new PrayerTime(0, items.get(0).fajr));
        times.add(new PrayerTime(1, items.get(0).shurooq));
        times.add(new PrayerTime(2, items.get(0).dhuhr));
        times.add(new PrayerTime(3, items.get(0).asr));
        times.add(new PrayerTime(4, items.get(0).maghrib));
        times.add(new PrayerTime(5, items.get(0).isha));

        return times;
    }

    public class PrayerTime{

        public int index;

        public PrayerTime(int index, String time){
            this.index = index;
            this.time = time;
        }

        /**
         * Holds the raw time string, such as "5:30 am", without parsing it.
         */
        @SerializedName("time")
        public String time;

    }

}

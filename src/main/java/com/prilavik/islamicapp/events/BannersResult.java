/*
 * An event holding a list of banners, or a Retrofit error passed to BaseEvent with banners left
 * null.
 */
package com.prilavik.islamicapp.events;

import com.prilavik.islamicapp.models.Banner;

import java.util.List;

import retrofit.RetrofitError;

public class BannersResult extends BaseEvent {

    public List<Banner> banners;

    public BannersResult(List<Banner> banners) {
        this.banners = banners;
    }

    public BannersResult(RetrofitError e) {
        super(e);
    }
}

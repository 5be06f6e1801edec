/*
 * Drives the home screen. afterViews hides the notification item, shows share, starts the banner
 * and verse requests, calls setAlarms on the prayer service and nudges the scroll view. The two
 * @Subscribe handlers fill the banner slider and the verse text when their results arrive. A
 * GPSTracker made in afterViews is refreshed on each onResume and gates the prayer-times, mosques
 * and musollahs buttons, which otherwise offer the location settings. The other buttons switch
 * screens by posting a ChangeFragment on the bus.
 */
package com.prilavik.islamicapp.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.events.AyahResult;
import com.prilavik.islamicapp.events.BannersResult;
import com.prilavik.islamicapp.events.ChangeFragment;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.models.Banner;
import com.prilavik.islamicapp.services.GPSTracker;
import com.prilavik.islamicapp.services.PrilaVikService;
import com.prilavik.islamicapp.services.PrayerService;
import com.prilavik.islamicapp.services.VerseService;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {

    @ViewById(R.id.slider)
    SliderLayout slider;

    @ViewById(R.id.verse)
    TextView verseText;

    @ViewById(R.id.verse_detail)
    TextView verseDetailText;
    @ViewById(R.id.scroll)
    ScrollView scroll;

    @Bean
    DialogUtil dialogUtil;

    @Bean
    PrilaVikService service;

    @Bean
    VerseService verseService;

    @Bean
    PrayerService prayerService;

    /**
     * Created in afterViews, which runs before onResume, so onResume and the click handlers find
     * it set.
     */
    GPSTracker gps;

    @AfterViews
    protected void afterViews() {
        BusUtil.BUS.post("Home");

        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.VISIBLE));

        gps = new GPSTracker(getContext());

        service.getBanners();
        verseService.getVerse();

        prayerService.setAlarms("");

        // Scrolls, with animation, to 10 pixels below the top rather than to 0.
        scroll.smoothScrollTo(0, 10);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Asks the tracker for the location again on every resume, for example after returning
        // from the location settings opened below.
        gps.getLocation();
    }

    @Click(R.id.prayer_button)
    public void onPrayerButtonClicked() {
        // When no location is available, the screen is not opened. The dialog's listener only
        // starts the location settings, so the user must tap the button again afterwards.
        if (gps.canGetLocation()) {
            BusUtil.BUS.post(new ChangeFragment(PrayerTimesFragment.newInstance()));
        } else {
            dialogUtil.showConfirmDialog(getString(R.string.warning_message_gps), getString(R.string.warning_dialog_pos), getString(R.string.warning_dialog_neg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }

        @Click(R.id.mosques_button)
    public void onMosquesClicked() {
        // Uses the same location gate as the prayer button, for the mosques list.
        if (gps.canGetLocation()) {
            BusUtil.BUS.post(new ChangeFragment(MosquesFragment.newInstance()));
        } else {
            dialogUtil.showConfirmDialog(getString(R.string.warning_message_gps), getString(R.string.warning_dialog_pos), getString(R.string.warning_dialog_neg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }

    @Click(R.id.musollas_button)
    public void onMusollahsClicked() {
        // Uses the same gate again, for the musollahs list.
        if (gps.canGetLocation()) {
            BusUtil.BUS.post(new ChangeFragment(MusollahsFragment.newInstance()));
        } else {
            dialogUtil.showConfirmDialog(getString(R.string.warning_message_gps), getString(R.string.warning_dialog_pos), getString(R.string.warning_dialog_neg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }

    @Click(R.id.announs_button)
    public void onAnnouncementsClicked() {
        // These last five buttons need no location and always switch screens.
        BusUtil.BUS.post(new ChangeFragment(AnnouncementsFragment.newInstance()));
    }

    @Click(R.id.events_button)
    public void onEventsClicked() {
        BusUtil.BUS.post(new ChangeFragment(EventsFragment.newInstance()));
    }

    @Click(R.id.quran_button)
    public void onQuranClicked() {
        BusUtil.BUS.post(new ChangeFragment(QuranFragment.newInstance()));
    }

    @Click(R.id.services_button)
    public void onServicesClicked() {
        BusUtil.BUS.post(new ChangeFragment(ServicesFragment.newInstance()));
    }

    @Click(R.id.others_button)
    public void onOthersClicked() {
        BusUtil.BUS.post(new ChangeFragment(OthersFragment.newInstance()));
    }

    @Subscribe
    public void onBannersResult(BannersResult result) {
        // Dismisses whatever dialog DialogUtil is currently showing before the outcome is handled.
        dialogUtil.dismissCurrentDialog();

        if (result.hasError()) {
            dialogUtil.showMessageDialog(getString(R.string.connection_error_message));
        } else {
            // Existing slides are removed first, so a repeated result replaces the banners instead
            // of adding duplicates; an empty banner list leaves the slider empty.
            slider.removeAllSliders();

            for (Banner banner: result.banners) {
                DefaultSliderView sliderView = new DefaultSliderView(getContext());
                sliderView.image(banner.image).setScaleType(BaseSliderView.ScaleType.Fit);
                slider.addSlider(sliderView);
            }

            slider.setPresetTransformer(SliderLayout.Transformer.Default);
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // Auto-cycling is stopped, so the slides change only when the user swipes.
            slider.stopAutoCycle();
        }
    }

    @Subscribe
    public void onVerseResult(AyahResult result) {
        dialogUtil.dismissCurrentDialog();

        if (result.hasError()) {
            dialogUtil.showMessageDialog(getString(R.string.connection_error_message));
        } else {
            try {
                // The ayah object is serialized with Gson and parsed again so the nested keys can
                // be looked up by name: quran, then en.pickthall, then the key equal to result.id.
                // For id 255 the entry under "255" is read, and surah 2 with ayah 255 gives the
                // label Al Quran 2:255.
                JSONObject body = new JSONObject(new Gson().toJson(result.ayah));
                JSONObject quran = body.optJSONObject("quran");
                JSONObject en = quran.optJSONObject("en.pickthall");
                JSONObject ayah = en.optJSONObject(String.valueOf(result.id));

                verseText.setText(ayah.optString("verse"));
                verseDetailText.setText(String.format("Al Quran %1$d:%2$d", ayah.optInt("surah"), ayah.optInt("ayah")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Logs the whole result as JSON under the tag ayah, on every result without an error.
            Log.d("ayah", new Gson().toJson(result));
        }
    }

    public static HomeFragment newInstance() {
        // Returns the underscore subclass so that injection and afterViews take place.
        return new HomeFragment_();
    }
}

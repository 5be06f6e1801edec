/*
 * A list row for one prayer. bind fills in the prayer's title, looked up by index in a string
 * array, and its time. It sets an on/off toggle from the saved preferences and saves each later
 * toggle change under the prayer's title. The title, toggle and time fields are filled only after
 * the row layout is inflated, so bind needs an instance built with inflation, such as one from
 * PrayerTimeItemView_.build.
 */
package com.prilavik.islamicapp.adapters;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.models.PrayerTimes;
import com.prilavik.islamicapp.utils.TooltipUtil;
import com.prilavik.islamicapp.utils.Utils;

import it.sephiroth.android.library.tooltip.Tooltip;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.prayer_list_item)
public class PrayerTimeItemView extends LinearLayout {

    @ViewById(R.id.prayer_name)
    TextView title;

    @ViewById(R.id.checkbox)
    ToggleButton checkBox;

    @ViewById(R.id.prayer_time)
    TextView time;
    @Bean
    TooltipUtil tooltipUtil;

    Context context;

    public PrayerTimeItemView(Context context) {
        super(context);
        this.context = context;

    }

    public void bind(PrayerTimes.PrayerTime prayerTime) {

        // prayerTime.index must lie within the prayer_time_titles array, or this lookup throws.
        title.setText(getContext().getResources().getStringArray(R.array.prayer_time_titles)[prayerTime.index]);
        time.setText(prayerTime.time);
        // A missing preference defaults to "active", so a prayer's toggle starts on. Any other
        // stored value shows as off. A reused row's listener is dropped first, so restoring the
        // state saves nothing under the row's previous prayer.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(Utils.getPrefValue(context, getContext().getResources().getStringArray(R.array.prayer_time_titles)[prayerTime.index], "active").equals("active"));

        // Asks for the notification tooltip, anchored below the toggle under
        // NOTIFICATION_TOOLTIP_KEY, on every bind.
        tooltipUtil.showTooltip(getContext().getString(R.string.notification_tooltip), TooltipUtil.NOTIFICATION_TOOLTIP_KEY, checkBox, Tooltip.Gravity.BOTTOM);

        // The listener captures this bind's prayerTime and uses the displayed title as the
        // preference key. NotifyService checks for the same "active" value before it posts a
        // prayer notification.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utils.savePrefs(getContext(), getContext().getResources().getStringArray(R.array.prayer_time_titles)[prayerTime.index], "active");
                } else {
                    Utils.savePrefs(getContext(), getContext().getResources().getStringArray(R.array.prayer_time_titles)[prayerTime.index], "notactive");
                }
            }
        });


    }
}

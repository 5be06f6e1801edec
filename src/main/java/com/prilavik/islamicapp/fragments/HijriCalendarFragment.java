package com.prilavik.islamicapp.fragments;

import android.view.View;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.utils.BusUtil;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Shows today's date in the tabular (arithmetic, civil) Islamic calendar, for example
 * "7 Rajab 1448 AH" for 17 December 2026.
 */
@EFragment(R.layout.fragment_hijri_calendar)
public class HijriCalendarFragment extends BaseFragment {

    @ViewById(R.id.hijri_date)
    TextView dateText;

    @AfterViews
    protected void afterViews() {
        BusUtil.BUS.post("Hijri Calendar");

        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.notification, View.GONE));
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);

        // Julian day number of the Gregorian date.
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        int jdn = day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;

        // Days since 1 Muharram 1 AH (Julian day 1948440). Years have 354 days plus a leap day in
        // 11 of every 30; months alternate 30 and 29 days, the last one 30 in leap years.
        int days = jdn - 1948440;
        int hijriYear = (30 * days + 10646) / 10631;
        int dayOfYear = days - ((hijriYear - 1) * 354 + (3 + 11 * hijriYear) / 30);
        int hijriMonth = Math.min(11, 2 * dayOfYear / 59);
        int hijriDay = dayOfYear - (59 * hijriMonth + 1) / 2 + 1;

        String[] months = getResources().getStringArray(R.array.hijri_months);
        dateText.setText(hijriDay + " " + months[hijriMonth] + " " + hijriYear + " AH");
    }

    public static HijriCalendarFragment newInstance() {
        return new HijriCalendarFragment_();
    }
}

package com.prilavik.islamicapp.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Sets the prayer alarms. Each alarm starts NotifyService_ with the extras it reads; an alarm with
 * the same id replaces the earlier one.
 */
public class ScheduleClient {

    private final Context context;

    private AlarmManager alarmManager;

    public ScheduleClient(Context context) {
        this.context = context;
    }

    /**
     * Must run before setAlarmForNotification, which uses the AlarmManager taken here.
     */
    public void doBindService() {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * type is an AlarmManager type; 0 is AlarmManager.RTC_WAKEUP.
     */
    public void setAlarmForNotification(Calendar when, String name, int id, int type) {
        Intent intent = new Intent(context, NotifyService_.class);
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        intent.putExtra("medicinename", name);
        intent.putExtra("id", id);
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(type, when.getTimeInMillis(), pendingIntent);
    }
}

/*
 * A service started with an intent. On each start it first reschedules alarms through
 * PrayerService, using the saved city, or "daily" when none is saved. If the intent has the
 * INTENT_NOTIFY flag and the prayer's preference is still "active", it then posts a notification.
 * The "medicinename" extra holds the prayer name, which may be followed by "-" and a second part;
 * that part only switches the notification text and sound. Posting the notification stops the
 * service, and START_NOT_STICKY keeps the system from restarting it after a kill.
 */
package com.prilavik.islamicapp.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.prilavik.islamicapp.MainActivity;
import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.services.PrayerService;
import com.prilavik.islamicapp.utils.Utils;

import java.util.Random;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.SystemService;

@EService
public class NotifyService extends Service {
    @SystemService
    NotificationManager mNM;
    private final IBinder mBinder = new ServiceBinder();

    private static final int NOTIFICATION = 123;
    public static final String INTENT_NOTIFY = "com.emin.service.INTENT_NOTIFY";
    @Bean
    PrayerService prayerService;
    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        String path;
        // A city preference that is absent and one that is empty both read as "" here, and both
        // fall back to "daily".
        if (Utils.getPrefValue(getApplicationContext(), "city", "").equals(""))
             path =  "daily";
         else
            path = Utils.getPrefValue(getApplicationContext(), "city", "");
        // This runs on every start, whether or not the notify flag is set, so the alarms are
        // renewed before any notification is posted.
        prayerService.setAlarms(path);
        String name ;
        name = intent.getStringExtra("medicinename");
        if(intent.getBooleanExtra(INTENT_NOTIFY, false)){
            // The preference key is the text before the first space, compared with the "active"
            // value the prayer list toggle saves. A missing preference counts as active.
            if (Utils.getPrefValue(getApplicationContext(),name.split(" ")[0],"active").equals("active")) {
                // For example, "Fajr-abc" gives the name "Fajr" and the second part "abc". "Fajr"
                // alone has no index 1, so the catch posts the whole string with a null url.
                try {
                    name = intent.getStringExtra("medicinename").split("-")[0];
                    String url = intent.getStringExtra("medicinename").split("-")[1];
                    int id = intent.getIntExtra("id", -1);
                    showNotification(name, id, url);
                } catch (ArrayIndexOutOfBoundsException e) {
                    int id = intent.getIntExtra("id", -1);
                    String prayerName = intent.getStringExtra("medicinename");
                    showNotification(prayerName, id, null);
                }
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private void showNotification(String name, int id, String url) {
        CharSequence title = "Prayer Time";
        CharSequence text = name +"  listening time !" ;
        Notification noti;
        Intent intent = new Intent(this, MainActivity.class);
        // The request code comes from the clock, so it changes between calls and keeps successive
        // PendingIntents apart.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, 0);
        // With no url, the notification shows the bare name and plays the bundled prayer_call
        // sound. Otherwise it shows the name followed by " listening time !" and plays the default
        // notification sound.
        if (url == null) {
            // Bundled sound resource
            noti = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(name).setContentIntent(pIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(Uri.parse("android.resource://" + this.getPackageName() + "/raw/" + R.raw.prayer_call)).build();
        } else {
            noti = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(text).setContentIntent(pIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).build();
        }
        // Tapping the notification opens MainActivity and also dismisses it.
        noti.flags |= Notification.FLAG_AUTO_CANCEL;
        // A random id from 0 to 999 means a new notification usually adds to earlier ones rather
        // than replacing them, though two ids can collide.
        mNM.notify(new Random().nextInt(1000), noti);
        stopSelf();
    }

    /**
     * getService hands this running service instance to a client in the same process.
     */
    public class ServiceBinder extends Binder {
        NotifyService getService() {
            return NotifyService.this;
        }
    }
}

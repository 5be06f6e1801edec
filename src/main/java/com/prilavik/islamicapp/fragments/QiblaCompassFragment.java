/*
 * Shows a compass and a qibla line. afterViews computes the bearing from the current GPS position
 * to the Kaaba once, negates it and keeps it in angle. Between onResume and onPause the fragment
 * listens to the orientation sensor. Each reading rotates the compass image to the negated heading
 * and the line to that heading minus angle, animating from the previous position kept in
 * currentDegree.
 */
package com.prilavik.islamicapp.fragments;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavik.islamicapp.R;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.services.GPSTracker;
import com.prilavik.islamicapp.utils.BusUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_compass)
public class QiblaCompassFragment extends BaseFragment implements SensorEventListener {

    /**
     * Last rotation applied to the compass image, in degrees; each animation starts from it so
     * successive readings turn smoothly.
     */
    private float currentDegree = 0f;
    /**
     * Negated bearing to the Kaaba, in degrees east of true north as Location.bearingTo returns
     * it.
     */
    private float angle = 0f;
    @SystemService
    SensorManager mSensorManager;
    GPSTracker gps;
    @ViewById(R.id.imageViewCompass)
    protected ImageView image;
    @ViewById(R.id.line)
    protected ImageView line;
    @ViewById(R.id.tvHeading)
    protected TextView tvHeading;

    @AfterViews
    protected void afterViews() {

        BusUtil.BUS.post("Qibla Compass");
        BusUtil.BUS.post(new ItemVisibilityEvent(R.id.share, View.GONE));

        gps = new GPSTracker(getContext());

        // Position of the Kaaba
        Location kaaba = new Location("");
        kaaba.setLatitude(21.423053);
        kaaba.setLongitude(39.826100);

        Location here = gps.getLocation();

        // Example: a bearing of 292 degrees becomes an angle of -292; at heading 0 the line is
        // rotated to 0 - (-292) = 292.
        angle = here.bearingTo(kaaba);
        angle = angle * -1;

        Log.d("angle", String.valueOf(angle));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the sensor only runs while the screen
        // is visible.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the azimuth in degrees; rounding to whole degrees keeps the heading text
        // steady, e.g. 87.6 shows as 88.0.
        float degree = Math.round(event.values[0]);
        tvHeading.setText("Heading: " + Float.toString(degree) + " degrees");

        // Rotating by the negated heading around the image centre keeps the dial's north pointing
        // north as the phone turns.
        RotateAnimation compassRotation = new RotateAnimation(currentDegree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        compassRotation.setDuration(210);
        // With fill-after, the view keeps its end angle until the next reading's animation starts.
        compassRotation.setFillAfter(true);

        // The qibla line is offset from the compass by the bearing to the Kaaba
        RotateAnimation lineRotation = new RotateAnimation(currentDegree - angle, -degree - angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        lineRotation.setDuration(210);
        lineRotation.setFillAfter(true);

        image.startAnimation(compassRotation);
        line.startAnimation(lineRotation);
        // Saved so the next reading animates from here.
        currentDegree = -degree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static QiblaCompassFragment newInstance() {
        return new QiblaCompassFragment_();
    }
}

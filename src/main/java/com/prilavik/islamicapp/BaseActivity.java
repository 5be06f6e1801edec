/*
 * Initializes the Facebook SDK and registers the activity on the shared event bus in onCreate,
 * then unregisters it in onDestroy. Subclasses can therefore declare bus subscriber methods that
 * receive events while the activity is alive.
 */
package com.prilavik.islamicapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.facebook.FacebookSdk;
import com.prilavik.islamicapp.utils.BusUtil;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;

@EActivity
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    /**
     * The fragment currently on screen. Subclasses maintain it; in MainActivity that happens in
     * setFragment and pop.
     */
    protected Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        BusUtil.BUS.register(this);

    }

    @AfterInject
    protected void afterInject() {

    }

    @Override
    protected void onDestroy() {
        // Any exception from unregistering is swallowed so that super.onDestroy still runs.
        try {
            BusUtil.BUS.unregister(this);
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}

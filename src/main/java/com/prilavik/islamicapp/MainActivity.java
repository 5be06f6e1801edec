/*
 * Main screen that hosts the feature fragments in one container and routes navigation through the
 * event bus. The initial home screen, drawer items that open a screen, and back presses all post
 * ChangeFragment or PopFragmentEvent events. The subscriber methods hand those events to
 * setFragment and pop. Those two methods keep the fragment manager's back stack, the fragments
 * history list and currentFragment in step, so new navigation should go through them. Bus events
 * also drive the toolbar title, toolbar item visibility and tooltips, and the notification toggle
 * keeps its state in preferences.
 */
package com.prilavik.islamicapp;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prilavik.islamicapp.enums.FragmentEventType;
import com.prilavik.islamicapp.events.ChangeFragment;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.events.PopFragmentEvent;
import com.prilavik.islamicapp.events.ShowTooltip;
import com.prilavik.islamicapp.fragments.DetailFragment;
import com.prilavik.islamicapp.fragments.HijriCalendarFragment;
import com.prilavik.islamicapp.fragments.HomeFragment;
import com.prilavik.islamicapp.fragments.QiblaCompassFragment;
import com.prilavik.islamicapp.fragments.RamadanFragment;
import com.prilavik.islamicapp.services.GPSTracker;
import com.prilavik.islamicapp.utils.BusUtil;
import com.prilavik.islamicapp.utils.DialogUtil;
import com.prilavik.islamicapp.utils.TooltipUtil;
import com.prilavik.islamicapp.utils.Utils;
import com.squareup.otto.Subscribe;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * History of fragments shown before currentFragment, oldest first. setFragment appends the
     * outgoing fragment and pop removes and restores the last one. When the list is empty, a back
     * press offers to exit instead.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    @Bean DialogUtil dialogUtil;
    /**
     * Created in onCreate and queried in onResume and when the Qibla drawer item is picked.
     */
    GPSTracker gps;
    @Bean TooltipUtil tooltipUtil;
    @ViewById(R.id.drawer_layout) protected DrawerLayout drawerLayout;
    @ViewById(R.id.left_drawer) protected ListView drawerList;
    @ViewById(R.id.menu) protected ImageView menuButton;
    @ViewById(R.id.toolbar) protected Toolbar toolbar;
    /**
     * Text shared by the share button while a DetailFragment is current. It starts empty, and
     * because it is public and static it can be assigned from outside this class.
     */
    public static String content = "";
    @ViewById(R.id.notification) ToggleButton btn_notif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate registers this activity on the bus, and that must happen before the post
        // below so this activity's changeFragment handler receives the home fragment. The home
        // fragment is posted rather than set directly, so it goes through the same path as other
        // navigation.
        super.onCreate(savedInstanceState);

        BusUtil.BUS.post(new ChangeFragment(HomeFragment.newInstance(), true));
        gps = new GPSTracker(getApplicationContext());


    }

    @Override
    @AfterInject
    protected void afterInject() {
        // @AfterInject runs before the @ViewById fields are bound, so the view setup is deferred
        // by 250 ms on a handler. By that time drawerList and btn_notif are expected to be set.
        final String[] drawerTitles = getResources().getStringArray(R.array.drawer_titles);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerList.setAdapter(new ArrayAdapter<String>(MainActivity.this,
                        android.R.layout.simple_list_item_1, drawerTitles));

                // The toggle is checked when the stored "notification" value equals "active". The
                // listener is attached only after setChecked, so restoring the state does not fire
                // onCheckedChanged and write the preference back.
                btn_notif.setChecked(Utils.getPrefValue(getApplicationContext(),
                        "notification","active")
                        .equals("active"));
                btn_notif.setOnCheckedChangeListener(MainActivity.this);
                drawerList.setOnItemClickListener(new
                                                          DrawerItemClickListener());
            }
        }, 250);
    }

    @Click(R.id.menu)
    public void onMenuClicked() {
        if (drawerLayout.isDrawerOpen(drawerList))
            drawerLayout.closeDrawer(Gravity.LEFT);
        else
            drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Click(R.id.shareIcon)
    public void onShareClicked() {
        // A DetailFragment shares its own text from content, followed by a store link built from
        // the package name. Every other screen shares the generic share_app_message formatted with
        // the package name.
        if (currentFragment instanceof DetailFragment) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, content+"find more by downloading : play.google.com/store/apps/details?id="
            + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share link using"));
        } else {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    getString(R.string.share_app_message, getPackageName()));
            startActivity(Intent.createChooser(shareIntent, "Share link using"));
        }
    }

    @Subscribe
    public void setToolbarItemVisibility(ItemVisibilityEvent event) {
        // event.viewID must name a view in this activity's layout, because the lookup result is
        // used directly.
        findViewById(event.viewID).setVisibility(event.visibility);
    }

    /**
     * This subscribes to plain String events, so any String posted on the bus becomes the toolbar
     * title.
     */
    @Subscribe
    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    @Subscribe
    public void onTooltipShown(ShowTooltip event) {
        // The tooltip anchors to the supplied view when there is one, otherwise to the view found
        // by event.viewId. Either way it is shown below the anchor.
        if (event.v != null) {
            tooltipUtil.showTooltip(event.message, event.key, event.v,
                    Tooltip.Gravity.BOTTOM);
        } else {
            tooltipUtil.showTooltip(event.message, event.key, findViewById(event.viewId),
                    Tooltip.Gravity.BOTTOM);
        }
    }

    @Subscribe
    public void changeFragment(ChangeFragment changeFragment) {
        setFragment(changeFragment);
    }

    @Subscribe
    public void popFragment(PopFragmentEvent event) {
        pop(event.tag);
    }

    /**
     * Applies one navigation request. With clearHistory, the whole back stack is popped
     * immediately and the history is reset, so the new fragment becomes the root.
     * customAnimationReverse overrides customAnimation because the later setCustomAnimations call
     * wins. For a replace, the animation flag overrides both with the slide set. ADD stacks the
     * fragment over the current one instead of replacing it. Example: showing Home with
     * clearHistory and then Ramadan leaves fragments as [Home] and currentFragment as Ramadan.
     */
    public void setFragment(ChangeFragment changeFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (changeFragment.clearHistory) {
            fragmentManager.popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragments.clear();
            currentFragment = null;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (changeFragment.customAnimation)
            ft.setCustomAnimations(changeFragment.entranceAnimation, changeFragment.exitAnimation);
        if (changeFragment.customAnimationReverse)
            ft.setCustomAnimations(changeFragment.entranceAnimation, changeFragment.exitAnimation,
                    changeFragment.reverseEntranceAnimation, changeFragment.reverseExitAnimation);
        if (changeFragment.fragmentEventType == FragmentEventType.ADD)
            ft.add(
                    R.id.fragmentContainer, changeFragment.fragment, changeFragment.tag);
        else {
            if (changeFragment.animation)
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right);
            ft.replace(R.id.fragmentContainer, changeFragment.fragment, changeFragment.tag);
        }

        // The back stack entry is named by the fragment's tag, and pop later passes that tag to
        // popBackStack to return to it.
        if (changeFragment.backStack) ft.addToBackStack(changeFragment.tag);

        // The history and currentFragment are updated right after commit is scheduled, so they
        // reflect the requested state even before the transaction has run.
        ft.commit();
        if (currentFragment != null) fragments.add(currentFragment);
        currentFragment = changeFragment.fragment;
    }

    /**
     * Goes back one step, and with no history asks whether to exit instead. Otherwise popBackStack
     * with flag 0 removes the entries above the one named by tag, or by the last history
     * fragment's own tag, and keeps that entry. Example: with history [Home, Ramadan] and the
     * calendar current, pop(null) pops to Ramadan's entry, leaving history [Home] and Ramadan
     * current.
     */
    private void pop(String tag) {
        if (fragments.size() < 1)
            exitDialog();
        else {
            Fragment fragment = fragments.get(fragments.size() - 1);
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (tag != null)
                fragmentManager.popBackStack(tag, 0);
            else
                fragmentManager.popBackStack(fragment.getTag(), 0);
            fragments.remove(fragment);
            currentFragment = fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the bus to popFragment instead of the default behaviour. At the
        // root screen this shows the exit dialog rather than closing the activity at once.
        BusUtil.BUS.post(PopFragmentEvent.pop());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores "active" or "notactive" under "notification", the same key and value that
        // afterInject reads to restore the toggle.
        if(isChecked){
            Utils.savePrefs(this,"notification","active");
        } else {
            Utils.savePrefs(this,"notification","notactive");
        }

    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Positions 0 to 7 follow the order of the drawer_titles array, so the two must stay aligned;
     * any other position does nothing.
     */
    private void selectItem(int position){
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);

        switch (position){
            case 0:
                BusUtil.BUS.post(new ChangeFragment(HomeFragment.newInstance(), true));
                break;
            case 1:
                BusUtil.BUS.post(new ChangeFragment(RamadanFragment.newInstance()));
                break;
            case 2:
                BusUtil.BUS.post(new ChangeFragment(HijriCalendarFragment.newInstance()));
                break;
            case 3:
                // The Qibla compass opens only when the GPS tracker reports that a location can be
                // obtained. Otherwise a confirm dialog offers the location settings screen, and
                // the compass is not opened afterwards by this code.
                if (gps.canGetLocation()) {
                    BusUtil.BUS.post(new ChangeFragment(QiblaCompassFragment.newInstance()));

                }
                else {
                    dialogUtil.showConfirmDialog(
                            getString(R.string.warning_message_gps),
                            getString(R.string.warning_dialog_pos),
                            getString(R.string.warning_dialog_neg),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            });

                }
                break;
            case 4:
                try {
                    // Opens the app's store page through the market scheme. If no app handles the
                    // intent, a toast is shown instead of letting ActivityNotFoundException
                    // escape.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "There is no app store installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        getString(R.string.share_app_message, getPackageName()));
                startActivity(Intent.createChooser(shareIntent, "Share link using"));
                break;
            case 6:
                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type targets email apps, and the address and subject come
                // from string resources.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL , new String[]{getString(R.string.contact_email)});
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_mail_subject));
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "There are no email clients installed.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 7:
                exitDialog();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The location is refreshed on every resume, which includes returning from the location
        // settings screen opened by selectItem.
        gps.getLocation();
    }

    private void exitDialog() {
        // The activity is finished only through the listener passed here.
        dialogUtil.showConfirmDialog(
                getString(R.string.exit_dialog_message),
                getString(R.string.exit_dialog_pos),
                getString(R.string.exit_dialog_neg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                });
    }
}

/*
 * Wires MainActivity to its beans, views and event bus. onCreate injects DialogUtil and
 * TooltipUtil and runs afterInject before the superclass onCreate, then sets activity_main. Every
 * setContentView overload passes the new content to onViewChangedNotifier_, which calls
 * onViewChanged to bind the drawer, list, toolbar, toggle and click handlers. The subscriber
 * methods re-declare the superclass handlers with @Subscribe and pass each event up unchanged.
 */
package com.prilavik.islamicapp;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.prilavik.islamicapp.events.ChangeFragment;
import com.prilavik.islamicapp.events.ItemVisibilityEvent;
import com.prilavik.islamicapp.events.PopFragmentEvent;
import com.prilavik.islamicapp.events.ShowTooltip;
import com.prilavik.islamicapp.utils.DialogUtil_;
import com.prilavik.islamicapp.utils.TooltipUtil_;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the beans before the superclass onCreate and binds the views once the content view is
 * set.
 */
public final class MainActivity_
    extends MainActivity
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the listener registers with it. The previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after the beans are assigned and afterInject has run, so superclass
        // code can use dialogUtil and tooltipUtil.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored. The override below notifies
        // onViewChangedNotifier_ directly, so view binding still reaches this activity.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dialogUtil = DialogUtil_.getInstance_(this);
        tooltipUtil = TooltipUtil_.getInstance_(this);
        // afterInject is called last in init_, after both beans are assigned, so it can rely on
        // them.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The lambda serves as HasViews, so onViewChanged looks ids up in the activity's view
        // hierarchy.
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        // Sends the same notification as the layout-id overload, so a content view passed in
        // directly gets bound too.
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Sends the same notification for a view set without layout params.
        onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids must match activity_main. findViewById returns null for a missing id.
        drawerLayout = ((DrawerLayout) hasViews.findViewById(R.id.drawer_layout));
        drawerList = ((ListView) hasViews.findViewById(R.id.left_drawer));
        menuButton = ((ImageView) hasViews.findViewById(R.id.menu));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        btn_notif = ((ToggleButton) hasViews.findViewById(R.id.notification));
        {
            // The menu view is looked up again for its click listener. When the id is absent, no
            // listener is set and menuButton stays null.
            View view = hasViews.findViewById(R.id.menu);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.onMenuClicked();
                    }

                }
                );
            }
        }
        {
            // shareIcon has no field; its only use here is routing its click to onShareClicked.
            View view = hasViews.findViewById(R.id.shareIcon);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.onShareClicked();
                    }

                }
                );
            }
        }
    }

    /**
     * Otto looks for subscribers only among this class's own methods, so each one is declared
     * again here.
     */
    @Subscribe
    @Override
    public void setToolbarItemVisibility(ItemVisibilityEvent event) {
        // Receives ItemVisibilityEvent posts while this activity is registered on the bus, such as
        // HijriCalendarFragment's requests to set R.id.notification and R.id.share to GONE.
        super.setToolbarItemVisibility(event);
    }

    @Subscribe
    @Override
    public void setToolbarTitle(String title) {
        // Otto routes by parameter type, so every String posted on the bus arrives here, for
        // example "Hijri Calendar" from HijriCalendarFragment.
        super.setToolbarTitle(title);
    }

    @Subscribe
    @Override
    public void onTooltipShown(ShowTooltip event) {
        super.onTooltipShown(event);
    }

    @Subscribe
    @Override
    public void changeFragment(ChangeFragment changeFragment) {
        super.changeFragment(changeFragment);
    }

    @Subscribe
    @Override
    public void popFragment(PopFragmentEvent event) {
        super.popFragment(event);
    }

}

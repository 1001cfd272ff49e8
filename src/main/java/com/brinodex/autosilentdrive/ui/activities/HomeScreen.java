/*
 * Sets the action bar to tab navigation and adds three tabs: Auto Silent, Speed Setting and Help.
 * Each tab is driven by a FragmentTabListener given this activity, a string tag and the fragment
 * class to show.
 */
package com.brinodex.autosilentdrive.ui.activities;

import android.os.Bundle;

import android.app.ActionBar;
import android.app.Activity;

import com.brinodex.autosilentdrive.fragment.FragmentTabListener;
import com.brinodex.autosilentdrive.ui.fragments.AutoSilentFragment;
import com.brinodex.autosilentdrive.ui.fragments.HelpFragment;
import com.brinodex.autosilentdrive.ui.fragments.SpeedSettingFragment;

public class HomeScreen extends Activity {

    public HomeScreen() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowTitleEnabled(true);

        // Tabs appear in the order added, and the first tab added to an empty bar is selected at
        // once, so Auto Silent is the starting page.
        actionBar.addTab(actionBar.newTab().setText("Auto Silent")
                .setTabListener(new FragmentTabListener(HomeScreen.this, "autosilent",
                        AutoSilentFragment.class)));

        actionBar.addTab(actionBar.newTab().setText("Speed Setting")
                .setTabListener(new FragmentTabListener(HomeScreen.this, "speedsetting",
                        SpeedSettingFragment.class)));
        actionBar.addTab(actionBar.newTab().setText("Help")
                .setTabListener(new FragmentTabListener(HomeScreen.this, "help",
                        HelpFragment.class)));
    }


}

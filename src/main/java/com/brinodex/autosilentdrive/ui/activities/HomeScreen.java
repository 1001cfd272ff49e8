package com.brinodex.autosilentdrive.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.c;

import com.brinodex.autosilentdrive.fragment.FragmentTabListener;
import com.brinodex.autosilentdrive.ui.fragments.AutoSilentFragment;
import com.brinodex.autosilentdrive.ui.fragments.HelpFragment;
import com.brinodex.autosilentdrive.ui.fragments.SpeedSettingFragment;

/**
 * Hosts three tabs, each bound through a FragmentTabListener to a fragment class and a string tag.
 */
public class HomeScreen extends c {

    public HomeScreen() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        androidx.appcompat.app.a actionBar = f();
        // 2 selects tab navigation
        actionBar.a(2);
        actionBar.b(true);

        // Tabs appear in the order they are added: Auto Silent, Speed Setting, then Help.
        actionBar.a(actionBar.b().a("Auto Silent")
                .a(new FragmentTabListener(HomeScreen.this, "autosilent",
                        AutoSilentFragment.class)));

        actionBar.a(actionBar.b().a("Speed Setting")
                .a(new FragmentTabListener(HomeScreen.this, "speedsetting",
                        SpeedSettingFragment.class)));
        actionBar.a(actionBar.b().a("Help")
                .a(new FragmentTabListener(HomeScreen.this, "help",
                        HelpFragment.class)));
    }


}

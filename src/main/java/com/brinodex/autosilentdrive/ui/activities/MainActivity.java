/*
 * Runs HomeScreen's start-up only after its own layout is set, keeping the fab in a public field
 * that tests read as activity.fab.
 */
package com.brinodex.autosilentdrive.ui.activities;

import android.os.Bundle;
import android.widget.Button;

import com.brinodex.autosilentdrive.R;

/**
 * The launcher: HomeScreen's tabs, with the fab that AutoSilentFragment binds to the add screen.
 */
public class MainActivity extends HomeScreen {

    public Button fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // HomeScreen selects the first tab while it adds the tabs, and the tab's fragment looks
        // the fab up then, so the fab is laid out first.
        setContentView(R.layout.activity_main);
        // The field must be set before super.onCreate, which is when the fab is first looked up.
        fab = (Button) findViewById(R.id.fab);
        super.onCreate(savedInstanceState);
    }
}

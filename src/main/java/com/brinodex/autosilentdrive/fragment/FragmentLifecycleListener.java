/*
 * Both callbacks receive the hosting activity, so a fragment can reach views outside its own
 * layout.
 */
package com.brinodex.autosilentdrive.fragment;

import android.app.Activity;

/**
 * Told by FragmentTabListener when its fragment's tab is selected or unselected.
 */
public interface FragmentLifecycleListener {

    void onPauseFragment(Activity activity);

    void onResumeFragment(Activity activity);
}

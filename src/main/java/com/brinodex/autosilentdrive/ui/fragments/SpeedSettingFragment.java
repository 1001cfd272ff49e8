/*
 * Inflates speed_setting as its view and hides the activity's fab when its tab is selected. It
 * does nothing when the tab is unselected, so another tab's fragment must show the fab again.
 */
package com.brinodex.autosilentdrive.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinodex.autosilentdrive.R;
import com.brinodex.autosilentdrive.fragment.FragmentLifecycleListener;

/**
 * Shows the speed setting layout. On resume it hides the fab, as HelpFragment does.
 */
public class SpeedSettingFragment extends Fragment implements FragmentLifecycleListener {

    @Override
    public void onPauseFragment(Activity activity) {
    }

    @Override
    public void onResumeFragment(Activity activity) {
        // When no activity is passed, nothing is hidden.
        if (activity != null) {
            activity.findViewById(R.id.fab).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.speed_setting, container, false);
    }
}

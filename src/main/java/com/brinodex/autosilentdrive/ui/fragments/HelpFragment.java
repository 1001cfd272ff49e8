/*
 * Shows the static abtus layout as the help page and hides the host's fab in onResumeFragment.
 * Apart from the logging in onPauseFragment, the other overrides only call super.
 */
package com.brinodex.autosilentdrive.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.app.Fragment;

import com.brinodex.autosilentdrive.R;
import com.brinodex.autosilentdrive.fragment.FragmentLifecycleListener;

public class HelpFragment extends Fragment implements FragmentLifecycleListener {

    /**
     * Holds the help layout inflated in onCreateView; nothing else in this class reads it.
     */
    View helpView;

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPauseFragment(Activity activity) {
        // Only logs; unlike onResumeFragment, it leaves the fab as it is.
        Log.i("HelpFragment", "onPauseFragment()");
    }

    @Override
    public void onResumeFragment(Activity activity) {
        Log.i("HelpFragment", "onResumeFragment()");
        if (activity != null) {
           // GONE also frees the button's space in the layout; AutoSilentFragment's
           // onResumeFragment makes it visible again.
           activity.findViewById(R.id.fab).setVisibility(View.GONE);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        helpView = inflater.inflate(R.layout.abtus, container, false);
        // Inflated with attachToRoot false, so the container adds the returned view itself.
        return helpView;
    }


    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Runs onResume() again whenever the fragment becomes visible and isResumed() holds.
        if (visible && isResumed()) {
            // This class's onResume only calls super, so the re-run adds nothing of its own.
            onResume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

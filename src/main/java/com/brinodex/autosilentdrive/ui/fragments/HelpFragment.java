package com.brinodex.autosilentdrive.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.d;

import com.brinodex.autosilentdrive.R;
import com.brinodex.autosilentdrive.fragment.FragmentLifecycleListener;

/**
 * Shows the static help layout. On resume it hides the fab, which AutoSilentFragment shows and
 * binds.
 */
public class HelpFragment extends d implements FragmentLifecycleListener {

    View helpView;

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public void G() {
        super.G();
    }

    @Override
    public void H() {
        super.H();
    }

    @Override
    public void I() {
        super.I();
    }

    @Override
    public void onPauseFragment2(Activity activity) {
        Log.i("HelpFragment", "onPauseFragment()");
    }

    @Override
    public void onResumeFragment2(Activity activity) {
        Log.i("HelpFragment", "onResumeFragment()");
        if (activity != null) {
           // GONE also removes the fab from the layout, not only from view.
           activity.findViewById(R.id.fab).setVisibility(View.GONE);
        }
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        helpView = inflater.inflate(R.layout.abtus, container, false);
        return helpView;
    }


    public void a(Activity activity) {
        super.a(activity);
    }


    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public void d(boolean visible) {
        super.d(visible);
        // Runs G() again whenever the fragment becomes visible and A() holds.
        if (visible && A()) {
            G();
        }
    }

    @Override
    public void h() {
        super.h();
    }

    @Override
    public void i() {
        super.i();
    }

    @Override
    public void j() {
        super.j();
    }

    @Override
    public void k() {
        super.k();
    }


}

/*
 * Keeps the fragment it made in a field, so each select reattaches the same instance and a detach
 * keeps its state. After each change it calls onResumeFragment or onPauseFragment when the
 * fragment implements FragmentLifecycleListener.
 */
package com.brinodex.autosilentdrive.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Shows one tab's fragment in the activity's content: created once, under the tag, on the first
 * select, attached again on later selects and detached on unselect.
 */
public class FragmentTabListener implements ActionBar.TabListener {

    private final Activity activity;
    private final String tag;
    private final Class<? extends Fragment> fragmentClass;
    private Fragment fragment;

    public FragmentTabListener(Activity activity, String tag, Class<? extends Fragment> fragmentClass) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment == null) {
            // Fragment.instantiate needs a public no-argument constructor on the class.
            fragment = Fragment.instantiate(activity, fragmentClass.getName());
            ft.add(android.R.id.content, fragment, tag);
        } else {
            ft.attach(fragment);
        }
        // Runs while the transaction is still open and uncommitted, so the fragment's own view may
        // not be in place yet.
        if (fragment instanceof FragmentLifecycleListener) {
            ((FragmentLifecycleListener) fragment).onResumeFragment(activity);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // A tab unselected before its first select has no fragment yet, so nothing is detached or
        // told.
        if (fragment != null) {
            ft.detach(fragment);
            if (fragment instanceof FragmentLifecycleListener) {
                ((FragmentLifecycleListener) fragment).onPauseFragment(activity);
            }
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}

/*
 * Stand-in for the shrunk androidx Fragment, which no served package holds under this name: a
 * platform Fragment. Each platform callback calls its shrunk method, and each shrunk method calls
 * the platform's super method, so a subclass's super call still reaches the platform.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class d extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        i();
    }

    public void i() {
        super.onStart();
    }

    @Override
    public void onResume() {
        G();
    }

    public void G() {
        super.onResume();
    }

    @Override
    public void onPause() {
        H();
    }

    public void H() {
        super.onPause();
    }

    @Override
    public void onStop() {
        j();
    }

    public void j() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        h();
    }

    public void h() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        k();
    }

    public void k() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        I();
    }

    public void I() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        d(isVisibleToUser);
    }

    public void d(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public boolean A() {
        return isResumed();
    }

    public boolean D() {
        return getUserVisibleHint();
    }

    public Activity r() {
        return getActivity();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}

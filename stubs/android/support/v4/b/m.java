// Stand-in for the support library's Fragment, which the first-commit code reaches under its minified
// name android.support.v4.b.m. It is a plain android.app.Fragment: the platform lifecycle callbacks
// call the letter methods below, which subclasses override (calling super.<letter>() is fine).
package android.support.v4.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class m extends Fragment {

    /** Sets the arguments bundle. */
    public void b(Bundle args) {
        setArguments(args);
    }

    /** The host activity. */
    public Activity b() {
        return getActivity();
    }

    /** The host's resources. */
    public Resources c() {
        return getResources();
    }

    /** A string resource. */
    public String a(int resId) {
        return getString(resId);
    }

    /** Creates the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Result of an activity started for a result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** Start. */
    public void i() {
    }

    /** Resume. */
    public void j() {
    }

    /** Pause. */
    public void k() {
    }

    /** Stop. */
    public void l() {
    }

    /** Destroy. */
    public void n() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        i();
    }

    @Override
    public void onResume() {
        super.onResume();
        j();
    }

    @Override
    public void onPause() {
        super.onPause();
        k();
    }

    @Override
    public void onStop() {
        super.onStop();
        l();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        n();
    }
}

/*
 * Animation listener that reacts only to the end of its animation. When it ends, the splash's
 * content text becomes visible, ActivityQC starts with a fade-in and fade-out transition, and the
 * splash activity finishes.
 */
package com.velvador.cleaner.cpuoverheat;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

class SplashEndAnimationListener implements Animation.AnimationListener {
    final ActivitySplish splash;

    SplashEndAnimationListener(ActivitySplish splash) {
        this.splash = splash;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splash.contentTextView.setVisibility(View.VISIBLE);
        Intent showMainIntent = new Intent(splash, ActivityQC.class);
        splash.startActivity(showMainIntent);
        splash.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // finish comes after startActivity and the transition call, so the splash closes only once
        // the main screen has been launched.
        splash.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

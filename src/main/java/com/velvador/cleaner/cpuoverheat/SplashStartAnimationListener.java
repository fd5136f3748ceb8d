/*
 * Animation listener that, when its animation ends, shows the splash's app name view and starts
 * contentAnimation on the content text.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;
import android.view.animation.Animation;

class SplashStartAnimationListener implements Animation.AnimationListener {
    final ActivitySplish splash;

    SplashStartAnimationListener(ActivitySplish splash) {
        this.splash = splash;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        splash.appNameView.setVisibility(View.VISIBLE);
        // Starting contentAnimation here chains the content text's animation after this one,
        // rather than running both at once.
        splash.contentTextView.startAnimation(splash.contentAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Chains a fade-in after another animation: when the listened animation ends, the owner activity's
 * panel is made visible and given the fade_in animation, while start and repeat events are
 * ignored.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvador.cleaner.cpuoverheat.R;

class FadeInListener implements Animation.AnimationListener {

	final AnimatedPanelHolder owner;

	FadeInListener(AnimatedPanelHolder aHolder) {
		owner = aHolder;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The panel is made visible first so the fade plays on a shown view.
		owner.activity.panel.setVisibility(View.VISIBLE);
		Animation and = AnimationUtils.loadAnimation(owner.activity.getApplicationContext(), R.anim.fade_in);
		owner.activity.panel.startAnimation(and);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}

};

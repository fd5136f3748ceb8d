/*
 * When the animation it listens to ends, it shows the host activity's slideInView and plays
 * slide_in on it, so the view appears only after that earlier animation has finished. The start
 * and repeat callbacks do nothing.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvador.cleaner.cpuoverheat.R;

class SlideInAnimationListener implements Animation.AnimationListener {

	 final SlideInHost owner;
	
	SlideInAnimationListener(final SlideInHost host) {
		owner = host;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.activity.slideInView.setVisibility(View.VISIBLE);
		Animation popup = AnimationUtils.loadAnimation(
				owner.activity.getApplicationContext(),
				R.anim.slide_in);
		owner.activity.slideInView.startAnimation(popup);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

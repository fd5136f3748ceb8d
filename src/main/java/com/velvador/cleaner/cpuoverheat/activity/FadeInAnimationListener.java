/*
 * CleanRamTask attaches this listener to the progress layout's fade-out. When that ends, it makes
 * the result view visible and fades it in, so the result appears only after the progress is gone.
 * The start and repeat callbacks do nothing.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvador.cleaner.cpuoverheat.R;

class FadeInAnimationListener implements Animation.AnimationListener {

	final CleanRamTask task;

	FadeInAnimationListener(final CleanRamTask ramTask) {

		task = ramTask;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		task.activity.resultView.setVisibility(View.VISIBLE);
		Animation fadeIn = AnimationUtils.loadAnimation(
				task.activity.getApplicationContext(), R.anim.fade_in);
		task.activity.resultView.startAnimation(fadeIn);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

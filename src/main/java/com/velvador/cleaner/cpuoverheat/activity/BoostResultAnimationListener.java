/*
 * Runs when CleanRamTask's fade-out of the status text ends. It writes how much memory was freed
 * into that text, then fades the status text and the done icon back in.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvador.cleaner.cpuoverheat.R;

class BoostResultAnimationListener implements Animation.AnimationListener {

	final CleanRamTask task;

	BoostResultAnimationListener(final CleanRamTask ramTask) {
		task = ramTask;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// One division by 1024 gives the MB figure, shown as a whole number while it stays below
		// 1024; for example, 524288 gives "512" with the MB label.
		double removedMemory = task.activity.removedMemory / 1024;
		if(removedMemory < 1024) // The removed memory less than 1GB
			task.activity.statusText.setText(task.activity.getString(R.string.boosted) + " " + (int)removedMemory + task.activity.getString(R.string.mb));
		else {
			// A second division gives GB with two decimals, e.g. 2097152 → 2048 → 2 → "2.00".
			// String.format uses the default locale, so the decimal separator may be a comma.
			removedMemory = removedMemory / 1024; // Convert to GB unit
			task.activity.statusText.setText(task.activity.getString(R.string.boosted) + " " + 
					String.format("%.2f", removedMemory) + task.activity.getString(R.string.gb));
		}
		task.activity.statusText.setVisibility(View.VISIBLE);
		Animation fadeOut = AnimationUtils.loadAnimation(
				task.activity.getApplicationContext(), R.anim.fade_in);
		task.activity.statusText.startAnimation(fadeOut);
		task.activity.doneView.setVisibility(View.VISIBLE);
		Animation iconFadeIn = AnimationUtils.loadAnimation(
				task.activity.getApplicationContext(), R.anim.fade_in);
		task.activity.doneView.startAnimation(iconFadeIn);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

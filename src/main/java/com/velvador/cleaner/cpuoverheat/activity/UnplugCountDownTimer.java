/*
 * Counts down the unplug alert, showing the remaining whole seconds in two digits on each tick. At
 * the end it swaps the number for a frame animation and broadcasts UNPLUG_ALERT with mode 1.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class UnplugCountDownTimer extends CountDownTimer {

	final UnplugActivity activity;

	UnplugCountDownTimer(UnplugActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.timeOutText.setText("00");
		activity.timeOutText.setVisibility(View.INVISIBLE);
		activity.timeOutIcon.setVisibility(View.VISIBLE);
		activity.timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
		// The background is read after setBackgroundResource, since that new drawable is the one
		// the animation runs on.
		AnimationDrawable frameAnimationUnlock = (AnimationDrawable) activity.timeOutIcon.getBackground();
		frameAnimationUnlock.start();
		Intent intent = new Intent();
		intent.setAction("UNPLUG_ALERT");
		intent.putExtra("UNPLUG_ALERT_MODE", 1);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Whole seconds are truncated, so 9,800 ms left shows 09.
		int seconds = (int)(millisUntilFinished / 1000);
		if (seconds < 10 && seconds >= 0)
			activity.timeOutText.setText("0" + seconds);
		else
			activity.timeOutText.setText("" + seconds);
	}

}

/*
 * Acts on a finished four-digit passcode entry when the countdown ends, doing nothing per tick. In
 * modes 0, 2 and 3 it checks the digits against the stored value. A match dismisses the alert,
 * opens the settings, or starts setting a new code; a miss shakes the prompt and clears the dots.
 * In mode 1 it takes a new code in two passes and saves it once both entries match. It shares the
 * static mode and the activity's entry fields.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class PasscodeCountDownTimer extends CountDownTimer {

	final UnplugActivity activity;

	PasscodeCountDownTimer(UnplugActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (UnplugActivity.mode == 0 || UnplugActivity.mode == 2 || UnplugActivity.mode == 3) {
			activity.pendingPass = "" + activity.passDigits[0]
					+ activity.passDigits[1] + activity.passDigits[2]
					+ activity.passDigits[3];
			// The stored value carries a pass_ prefix before the digits, so the digits 1, 2, 3, 4
			// must match pass_1234.
			if (activity.settings
					.getValue("UNPLUG_REMIN_PASS")
					.equals("pass_" + activity.pendingPass)) {
				if (UnplugActivity.mode == 0) {
					// Cancelling the running unplug countdown before broadcasting mode 0 stops it
					// from later sending its own alert.
					if (UnplugActivity.unplugTimer != null) {
						UnplugActivity.unplugTimer.cancel();
					}
					Intent intent = new Intent();
					intent.setAction("UNPLUG_ALERT");
					intent.putExtra("UNPLUG_ALERT_MODE", 0);
					activity.sendBroadcast(intent);
					activity.finish();
				} else if (UnplugActivity.mode == 2) {
					activity.settingsLayout.setVisibility(View.VISIBLE);
					activity.hidePassLayout();
					activity.loadSettings();
				} else if (UnplugActivity.mode == 3) {
					// Clearing both codes makes the next entry, now in mode 1, the first of the
					// two passes.
					activity.pendingPass = null;
					activity.confirmPass = null;
					activity.passText.setText(R.string.enter_new_pass);
					activity.enteredCount = 0;
					activity.passDot1
							.setBackgroundResource(R.drawable.button_pass);
					activity.passDot2
							.setBackgroundResource(R.drawable.button_pass);
					activity.passDot3
							.setBackgroundResource(R.drawable.button_pass);
					activity.passDot4
							.setBackgroundResource(R.drawable.button_pass);
					UnplugActivity.mode = 1; // enter new passcode
				}
			} else { // invalid passcode
				activity.passText.startAnimation(activity.shakeAnimation);
				activity.enteredCount = 0;
				activity.passDot1.setBackgroundResource(R.drawable.button_pass);
				activity.passDot2.setBackgroundResource(R.drawable.button_pass);
				activity.passDot3.setBackgroundResource(R.drawable.button_pass);
				activity.passDot4.setBackgroundResource(R.drawable.button_pass);
			}
		} else if (UnplugActivity.mode == 1) {
			// The first entry fills pendingPass. Every later entry overwrites confirmPass and is
			// compared with that same first code, so a mismatch asks only for the confirmation
			// again.
			if (activity.pendingPass == null) {
				activity.pendingPass = "" + activity.passDigits[0]
						+ activity.passDigits[1] + activity.passDigits[2]
						+ activity.passDigits[3];
			} else {
				activity.confirmPass = "" + activity.passDigits[0]
						+ activity.passDigits[1] + activity.passDigits[2]
						+ activity.passDigits[3];
			}
			if (activity.confirmPass != null
					&& activity.confirmPass.equals(activity.pendingPass)) {
				activity.settings.setValue("UNPLUG_REMIN_PASS", "pass_"
						+ activity.confirmPass);
				if (!activity.settingsShown)
					activity.settings.setValue("UNPLUG_REMIN", "true");
				else
					activity.settingsShown = false;
				activity.settingsLayout.setVisibility(View.VISIBLE);
				activity.hidePassLayout();
				activity.loadSettings();
			} else {
				if (activity.confirmPass != null)
					activity.passText.startAnimation(activity.shakeAnimation);
				activity.passText.setText(R.string.confirm_pass);
				activity.enteredCount = 0;
				activity.passDot1.setBackgroundResource(R.drawable.button_pass);
				activity.passDot2.setBackgroundResource(R.drawable.button_pass);
				activity.passDot3.setBackgroundResource(R.drawable.button_pass);
				activity.passDot4.setBackgroundResource(R.drawable.button_pass);
			}
		}
		activity.paused = false;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

}

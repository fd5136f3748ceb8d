/*
 * Mirrors the timeout seek bar into the activity's setting values as text and shows a two-digit
 * seconds label while dragging. The settings are saved only when the touch is released.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class TimerSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {

	final UnplugActivity activity;

	TimerSeekBarListener(UnplugActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
		activity.saveSettings();
	}

	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
		activity.settingValues[activity.timeOutIndex] = "" + progress;
		// Values under 10 get a leading zero, so 5 shows as 05s and 30 as 30s.
		if (Integer.parseInt(activity.settingValues[activity.timeOutIndex]) < 10)
			activity.timeOutValueText.setText("0"
					+ activity.settingValues[activity.timeOutIndex] + "s");
		else
			activity.timeOutValueText
					.setText(activity.settingValues[activity.timeOutIndex]
							+ "s");
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
	}

}

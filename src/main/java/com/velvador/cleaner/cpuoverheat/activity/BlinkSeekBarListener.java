/*
 * Saves the blink setting of UnplugActivity from its seek bar.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Stores the seek bar value as a string in settingValues at blinkIndex; no label is updated here.
 */
class BlinkSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {

	final UnplugActivity activity;

	BlinkSeekBarListener(UnplugActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
		// Saving only on release means a drag writes once, with the last progress the bar
		// reported.
		activity.saveSettings();
	}

	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
		activity.settingValues[activity.blinkIndex] = "" + progress;
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
	}

}

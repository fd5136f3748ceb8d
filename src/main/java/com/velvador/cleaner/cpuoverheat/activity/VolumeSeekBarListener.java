/*
 * Stores the volume seek bar position in the activity's setting values and swaps the icon while
 * dragging, saving the settings when the touch ends.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class VolumeSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {

	final UnplugActivity activity;

	VolumeSeekBarListener(UnplugActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
		activity.saveSettings();
	}

	@Override
	public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
		activity.settingValues[activity.volumeIndex] = "" + progress;
		// Zero shows the silent icon in the dim colour. Any other level shows the volume icon
		// tinted with the shared theme colour ActivityQC.themeColor3.
		if (progress == 0) {
			activity.volumeIcon.setImageResource(R.drawable.ic_silent);
			activity.volumeIcon.setColorFilter(activity.getResources()
					.getColor(R.color.color_button_setting_icon_dim));
		} else {
			activity.volumeIcon.setImageResource(R.drawable.ic_volume_on);
			activity.volumeIcon
					.setColorFilter(ActivityQC.themeColor3);
		}
	}

	@Override
	public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
	}

}

/*
 * Handles taps on the add/edit mode screen. The back icon returns a cancel result. The done button
 * copies the form into the activity's mode object, saves it through SettingsStore and returns a
 * result code. The brightness and timeout rows open pickers. The caller reads RESULT_MODE (0
 * canceled, 1 edited, 2 added) and, for an edit, RESULT_MODE_POSITION. Before a save the activity
 * must already have set mode, and for an edit also originalMode and editPosition.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

class AddModeClickListener implements View.OnClickListener {

	final AddModeActivity activity;
	
	AddModeClickListener(final AddModeActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// A dialog helper is built on every click, though only the brightness and timeout branches
		// use it.
		DisplaySettingDialog display = new DisplaySettingDialog(activity);
		switch(v.getId()) {
		case R.id.icon_back:
			Intent intent = new Intent();
			// Returns RESULT_OK with code 0 rather than RESULT_CANCELED, so the caller tells a
			// cancel apart by the extra.
			intent.putExtra("RESULT_MODE", 0); /* The mode was canceled */
			activity.setResult(Activity.RESULT_OK, intent);
			activity.onBackPressed();
			break;
		case R.id.btn_done:
			// An empty name stops the save: the toast is shown and the screen stays open.
			if(activity.nameInput.getText().toString().isEmpty() == true) {
				/* Enter profile's name if this box is empty */
				Toast.makeText(activity, R.string.please_enter_name_mode, Toast.LENGTH_SHORT).show();
			} else {
				// Each checkbox is stored as "1" or "0" in the mode field paired with it here. For
				// example, the airplane-mode box fills the mobile-data field and the power-save
				// box fills the Wi-Fi field.
				if (activity.airplaneModeCheck.isChecked()) activity.mode.setMobileData("1");
				else activity.mode.setMobileData("0");
				if (activity.autoSyncCheck.isChecked()) activity.mode.setSync("1");
				else activity.mode.setSync("0");
				if (activity.autoRotateCheck.isChecked()) activity.mode.setHapticFeedback("1");
				else activity.mode.setHapticFeedback("0");
				if (activity.vibrateCheck.isChecked()) activity.mode.setRingerMode("1");
				else activity.mode.setRingerMode("0");
				if (activity.powerSaveCheck.isChecked()) activity.mode.setWifi("1");
				else activity.mode.setWifi("0");
				if (activity.lowPowerCheck.isChecked()) activity.mode.setBluetooth("1");
				else activity.mode.setBluetooth("0");
				
				// The auto label is stored as the number "1000"; any other text is stored as the
				// label reads.
				if(activity.brightnessText.getText().equals(activity.getString(R.string.auto))) 	/* Auto-brightness setting */
					activity.mode.setBrightness("1000"); 	
				else
					activity.mode.setBrightness(activity.brightnessText.getText().toString());
	
				/* Analyze result then add screen timeout status */
				if(activity.timeoutText.getText().equals(activity.getString(R.string.timeout_15s)))
					activity.mode.setScreenTimeout("15s");
				// The seven checks are independent, and if the text matches none of the labels the
				// mode keeps the timeout it had before.
				if(activity.timeoutText.getText().equals(activity.getString(R.string.timeout_30s)))
					activity.mode.setScreenTimeout("30s");
				if(activity.timeoutText.getText().equals(activity.getString(R.string.timeout_1m)))
					activity.mode.setScreenTimeout("1m");
				if(activity.timeoutText.getText().equals(activity.getString(R.string.timeout_2m)))
					activity.mode.setScreenTimeout("2m");
				if(activity.timeoutText.getText().equals(activity.getString(R.string.timeout_5m)))
					activity.mode.setScreenTimeout("5m");
				if(activity.timeoutText.getText().equals(activity.getString(R.string.timeout_10m)))
					activity.mode.setScreenTimeout("10m");
				if(activity.timeoutText.getText().equals(activity.getString(R.string.timeout_30m)))
					activity.mode.setScreenTimeout("30m");
				
				activity.mode.setName(activity.nameInput.getText().toString());
				
				intent = new Intent();
				if(activity.isEditing== true) { // Select mode -> edit
					SettingsStore settings = new SettingsStore(activity.getApplicationContext());
					// Passing true with the original mode's id makes the store overwrite that
					// entry instead of adding one.
					settings.saveMode(activity.mode, true, activity.originalMode.getId()); // Overwrite old data
					intent.putExtra("RESULT_MODE", 1); // The mode was changed
					intent.putExtra("RESULT_MODE_POSITION", activity.editPosition); //The position of this mode in the list view
				} else {
					/* Save mode */
					SettingsStore settings = new SettingsStore(activity.getApplicationContext());
					// false with id 0 adds a new entry.
					settings.saveMode(activity.mode, false, 0);
					intent.putExtra("RESULT_MODE", 2); /* Save mode */
				}
				// The result is set before onBackPressed so that it is delivered when the activity
				// finishes.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.onBackPressed();
			}
			break;
		case R.id.fl_brightness:
			display.showBrightnessDialog(activity, activity.brightnessView);
			break;
		case R.id.fl_screen_time_out:
			display.showTimeoutDialog(activity, activity.timeoutView);
			break;
		}
	}
}

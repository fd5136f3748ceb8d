/*
 * Drives the unplug alarm screen's passcode pad and settings panel by reading and writing
 * UnplugActivity fields. Digit and delete keys go to the activity's addDigit and removeDigit.
 * resetEntry clears a partial entry for a retry or a passcode change. The panel rows either flip a
 * value in settingValues, store it and reload, or flip UNPLUG_REMIN directly in the settings
 * store.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

/**
 * Keypad, back, cancel/try again and the settings panel's toggles of the unplug alarm screen.
 */
class UnplugClickListener implements View.OnClickListener {

	final UnplugActivity activity;

	UnplugClickListener(UnplugActivity activity) {
		this.activity = activity;
	}

	/** Empties the entry, shows the four empty dots and the prompt text. */
	private void resetEntry(int promptText) {
		// Both pendingPass and confirmPass are dropped together with the count, so no
		// half-finished entry survives the reset.
		activity.pendingPass = null;
		activity.confirmPass = null;
		activity.enteredCount = 0;
		activity.passDot1.setBackgroundResource(R.drawable.button_pass);
		activity.passDot2.setBackgroundResource(R.drawable.button_pass);
		activity.passDot3.setBackgroundResource(R.drawable.button_pass);
		activity.passDot4.setBackgroundResource(R.drawable.button_pass);
		activity.passText.setText(promptText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_0:
			activity.addDigit(0);
			break;
		case R.id.btn_1:
			activity.addDigit(1);
			break;
		case R.id.btn_2:
			activity.addDigit(2);
			break;
		case R.id.btn_3:
			activity.addDigit(3);
			break;
		case R.id.btn_4:
			activity.addDigit(4);
			break;
		case R.id.btn_5:
			activity.addDigit(5);
			break;
		case R.id.btn_6:
			activity.addDigit(6);
			break;
		case R.id.btn_7:
			activity.addDigit(7);
			break;
		case R.id.btn_8:
			activity.addDigit(8);
			break;
		case R.id.btn_9:
			activity.addDigit(9);
			break;
		case R.id.btn_del:
			activity.removeDigit();
			break;
		case R.id.icon_back:
		case R.id.btn_cancel:
			activity.onBackPressed();
			break;
		case R.id.btn_try_again:
			// Try again starts over with the new-passcode prompt.
			resetEntry(R.string.enter_new_pass);
			break;
		case R.id.ll_vibrate:
			// The vibrate and flash fields hold "ON" or "OFF".
			activity.settingValues[activity.vibrateIndex] =
					activity.settingValues[activity.vibrateIndex].equals("ON") ? "OFF" : "ON";
			// Any value other than "ON" became "ON" above. The value is saved and then reloaded,
			// so the panel is drawn from what was stored.
			activity.saveSettings();
			activity.loadSettings();
			break;
		case R.id.btn_flash_alert:
			activity.settingValues[activity.flashIndex] =
					activity.settingValues[activity.flashIndex].equals("ON") ? "OFF" : "ON";
			activity.saveSettings();
			activity.loadSettings();
			break;
		case R.id.btn_unplug_notify_on_off:
			// Only "true" turns the reminder off; any other value, such as the store's "NULL",
			// turns it on.
			if (activity.settings.getValue("UNPLUG_REMIN").equals("true")) {
				activity.settings.setValue("UNPLUG_REMIN", "false");
				activity.notifyIcon.setImageResource(R.drawable.setting_off);
			} else {
				activity.settings.setValue("UNPLUG_REMIN", "true");
				activity.notifyIcon.setImageResource(R.drawable.setting_on);
			}
			break;
		case R.id.ll_change_pass:
			// Mode 3 asks for the current passcode, then PasscodeCountDownTimer moves to mode 1 for
			// the new one; settingsShown lets back return to this panel.
			UnplugActivity.mode = 3;
			// mode is static, so it is shared by every UnplugActivity instance.
			activity.settingsShown = true;
			resetEntry(R.string.enter_pass);
			activity.settingsLayout.setVisibility(View.GONE);
			// The passcode pad replaces the settings panel on the same screen.
			activity.passLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}

/*
 * Handles taps on the charging settings screen by view id. Back delegates to onBackPressed and the
 * unplug row opens UnplugActivity. Each other handled row flips one string value in
 * activity.settings and sets its row image to setting_on or setting_off to match. Unknown ids do
 * nothing.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class FastChargeSettingClickListener implements View.OnClickListener
{
    final FastChargeSettingActivity activity;

    FastChargeSettingClickListener(FastChargeSettingActivity obj)
    {
        super();
        activity = obj;
    }

    @Override
    public void onClick(View v)
    {	
		switch (v.getId()) {
		case R.id.icon_back:
			activity.onBackPressed();
			break;
			
		case R.id.ll_charging_complete_remin:
				// Any stored value other than "true" is treated as off, so it is switched on.
				if(activity.settings.getValue("CHARGE_COMPLETE_REMIN").equals("true")){
					activity.settings.setValue("CHARGE_COMPLETE_REMIN", "false");
					activity.chargeCompleteImage.setImageResource(R.drawable.setting_off);
				}else{
					activity.settings.setValue("CHARGE_COMPLETE_REMIN", "true");
					activity.chargeCompleteImage.setImageResource(R.drawable.setting_on);
				}
			
			break;

		case R.id.ll_unplug_remin:
			// MODE is 1 when UNPLUG_REMIN is "false" and 2 for any other value; the setting itself
			// is not changed here.
			Intent intent0 = new Intent(activity.getApplicationContext(), UnplugActivity.class);
			intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(activity.settings.getValue("UNPLUG_REMIN").equals("false")){
				intent0.putExtra("MODE", 1);
			}else{
				intent0.putExtra("MODE", 2);
			}
			activity.startActivity(intent0);
			// Slides the new screen in from the left while this one fades out.
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
			break;
			
		case R.id.ll_wifi_on:
			// Here the test is on "false": "false" turns it on, and any other value turns it off.
			if(activity.settings.getValue("SKIP_WIFI_ON").equals("false")) {
				activity.settings.setValue("SKIP_WIFI_ON", "true");
				activity.wifiImage.setImageResource(R.drawable.setting_on);
			} else {
				activity.settings.setValue("SKIP_WIFI_ON", "false");
				activity.wifiImage.setImageResource(R.drawable.setting_off);
			}
			break;
			
		case R.id.ll_brightness_on:
			if(activity.settings.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
				activity.settings.setValue("AUTO_BRIGHTESS_ON", "true");
				activity.brightnessImage.setImageResource(R.drawable.setting_on);
			} else {
				activity.settings.setValue("AUTO_BRIGHTESS_ON", "false");
				activity.brightnessImage.setImageResource(R.drawable.setting_off);
			}
			break;
			
		case R.id.ll_bluetooth_on:
			// This key is inverted: a stored "1" is replaced by "0" and the row shows setting_on,
			// while any other value becomes "1" with setting_off.
			if(activity.settings.getValue("MEMORY_REMINDER").equals("1")) {
				activity.settings.setValue("MEMORY_REMINDER", "0");
				activity.bluetoothImage.setImageResource(R.drawable.setting_on);
			} else {
				activity.settings.setValue("MEMORY_REMINDER", "1");
				activity.bluetoothImage.setImageResource(R.drawable.setting_off);
			}
			break;
			
		case R.id.ll_sync_on:
			// Same inverted encoding as the row above, with "0" shown as on.
			if(activity.settings.getValue("MEMORY_REMINDER_LEVEL").equals("1")) {
				activity.settings.setValue("MEMORY_REMINDER_LEVEL", "0");
				activity.syncImage.setImageResource(R.drawable.setting_on);
			} else {
				activity.settings.setValue("MEMORY_REMINDER_LEVEL", "1");
				activity.syncImage.setImageResource(R.drawable.setting_off);
			}
			break;
		case R.id.ll_auto_start_on:
			// Same "false"-tested toggle as the wifi row.
			if(activity.settings.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false")) {
				activity.settings.setValue("AUTO_OPEN_BATTERY_DOCTTOR", "true");
				activity.autoStartImage.setImageResource(R.drawable.setting_on);
			} else {
				activity.settings.setValue("AUTO_OPEN_BATTERY_DOCTTOR", "false");
				activity.autoStartImage.setImageResource(R.drawable.setting_off);
			}
			break;
		
		default:
			break;
		}
    			
    }    
}

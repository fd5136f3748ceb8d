/*
 * Routes taps on the battery info screen. Buttons open the cool-down, battery saver and settings
 * screens with a slide-in transition, the back icon goes back, and the clock row toggles the
 * per-core clock rows. It reads and writes the activity's fields directly, including hasAd and
 * isClockExpanded, so all of its state lives in the activity.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class BatteryInfoClickListener implements View.OnClickListener {

	final BatteryInfoActivity activity;

	BatteryInfoClickListener(BatteryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_cool_down:
				intent = new Intent(activity.getApplicationContext(), CoolDownCPUActivity.class);
				intent.putExtra("KILL", false);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				break;
			case R.id.btn_save_battery:
				// While an ad is pending, a tap only shows the interstitial and clears hasAd; the
				// battery saver screen opens on a later tap.
				if (activity.hasAd) {
					activity.hasAd = false;
					activity.interstitialAd.show();
				} else {
					intent = new Intent(activity.getApplicationContext(), BatterySaverActivity.class);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				}
				break;
			case R.id.icon_setting:
				intent = new Intent(activity.getApplicationContext(), SettingActivity.class);
				// Request code 2 marks the settings screen's result when it comes back to the
				// activity.
				activity.startActivityForResult(intent, 2);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				break;
			case R.id.icon_back:
				activity.onBackPressed();
				break;
			case R.id.ll_current_clock_btn:
				if (!activity.isClockExpanded) {
					activity.imgCurrentClockBtn.setImageResource(R.drawable.viewe_up_icon);
					// Rows open by core count: 4 cores show rows 2 and 4, and 8 cores show all
					// four. Any other count shows none, yet the state still flips to expanded.
					switch (activity.coreCount) {
						case 2:
							activity.clockLayout2.setVisibility(View.VISIBLE);
							break;
						case 4:
							activity.clockLayout2.setVisibility(View.VISIBLE);
							activity.clockLayout4.setVisibility(View.VISIBLE);
							break;
						case 6:
							activity.clockLayout2.setVisibility(View.VISIBLE);
							activity.clockLayout4.setVisibility(View.VISIBLE);
							activity.clockLayout6.setVisibility(View.VISIBLE);
							break;
						case 8:
							activity.clockLayout2.setVisibility(View.VISIBLE);
							activity.clockLayout4.setVisibility(View.VISIBLE);
							activity.clockLayout6.setVisibility(View.VISIBLE);
							activity.clockLayout8.setVisibility(View.VISIBLE);
							break;
					}
					activity.isClockExpanded = true;
					// The scroll is posted rather than run now, so it happens after the newly
					// visible rows are laid out and the bottom includes them.
					activity.scrollView.post(new ScrollToBottomRunnable(this));
				} else {
					activity.imgCurrentClockBtn.setImageResource(R.drawable.view_down_icon);
					activity.clockLayout2.setVisibility(View.GONE);
					activity.clockLayout4.setVisibility(View.GONE);
					activity.clockLayout6.setVisibility(View.GONE);
					activity.clockLayout8.setVisibility(View.GONE);
					activity.isClockExpanded = false;
				}
				break;
		}
	}

}

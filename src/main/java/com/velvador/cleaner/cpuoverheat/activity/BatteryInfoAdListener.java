/*
 * Watches the battery info screen's interstitial, and on close goes on to the saver screen as a
 * tap would.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Context;
import android.content.Intent;

import com.velvador.cleaner.cpuoverheat.AdListenerAdapter;
import com.velvador.cleaner.cpuoverheat.R;

/**
 * Ad listener for the battery info screen; setting hasAd routes the next save battery tap through
 * interstitialAd.
 */
class BatteryInfoAdListener extends AdListenerAdapter {

	final BatteryInfoActivity activity;

	BatteryInfoAdListener(BatteryInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// Only loading sets hasAd; nothing here clears it again.
		activity.hasAd = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// A failed load leaves hasAd unchanged, so the tap goes straight to the saver screen.
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdClosed() {
		// Opens the saver screen with the same transition as a direct tap.
		Intent intent = new Intent(activity.getApplicationContext(), BatterySaverActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
	}

}

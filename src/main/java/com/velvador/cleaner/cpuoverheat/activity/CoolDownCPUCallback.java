/*
 * Ad listener for the cool-down screen; both overrides only call the AdListenerAdapter versions,
 * so loading and failure behave as in that base class.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Context;

import com.velvador.cleaner.cpuoverheat.AdListenerAdapter;

class CoolDownCPUCallback extends AdListenerAdapter {
	final CoolDownCPUActivity activity;
	
	CoolDownCPUCallback(final CoolDownCPUActivity act, final Context ctx) {
		super(ctx);
		activity = act;
	}
	
	@Override
	public void onAdFailedToLoad(final int reason) {
		super.onAdFailedToLoad(reason);
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
	}
}

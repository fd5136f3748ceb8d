/*
 * Scrolls the battery info screen's scroll view to its bottom, reaching it through the listener
 * that posts this runnable.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {

	final BatteryInfoClickListener listener;

	ScrollToBottomRunnable(BatteryInfoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}

}

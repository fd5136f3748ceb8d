/*
 * Ad listener for the RAM boost screen.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Context;

import com.velvador.cleaner.cpuoverheat.AdListenerAdapter;

/**
 * Both overrides only delegate to AdListenerAdapter. The activity is held as a field.
 */
class CleanRAMAdListener extends AdListenerAdapter {
    /**
     * Stored, but neither override reads it.
     */
    final CleanRAMActivity activity;

    CleanRAMAdListener(CleanRAMActivity cleanRAMActivity, Context context) {
        super(context);
        this.activity = cleanRAMActivity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }
}

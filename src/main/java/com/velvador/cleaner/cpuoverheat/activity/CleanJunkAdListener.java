/*
 * Ad listener for the junk cleaning screen.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Context;

import com.velvador.cleaner.cpuoverheat.AdListenerAdapter;

/**
 * Both overrides only delegate to AdListenerAdapter. Behaviour is the base class's, with the
 * activity held as a field.
 */
class CleanJunkAdListener extends AdListenerAdapter {
    /**
     * Stored, but neither override reads it.
     */
    final CleanJunkActivity activity;

    CleanJunkAdListener(CleanJunkActivity cleanJunkActivity, Context context) {
        super(context);
        this.activity = cleanJunkActivity;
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

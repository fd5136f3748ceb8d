/*
 * Ad listener from the Google Mobile Ads library where every overridden callback returns without
 * doing anything, so load, open, close, leave and failure events change no app state.
 */
package com.velvador.cleaner.cpuoverheat;

import android.content.Context;

public class AdListenerAdapter extends com.google.android.gms.ads.AdListener {

    private Context context;

    public AdListenerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }

}

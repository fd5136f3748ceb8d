// Ad service stand-in, no ad network. Stands in for the ads SDK's listener base, AdListener, that the
// app's AdListenerAdapter extends. Nothing is ever loaded, so nothing calls these.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}

// Ad service stand-in, no ad network. Stands in for the ads SDK's full-screen InterstitialAd: it never
// loads anything, so no ad is ever shown and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Drops the id the real class keeps for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {
    }
}

/*
 * Reports the banner's load result on ChargeFragment's adLayout, reading that field at each
 * callback, so the fragment's view must exist by then; the Context only goes to AdListenerAdapter.
 */
package com.velvador.cleaner.cpuoverheat;

import android.content.Context;
import android.view.View;

/**
 * The main screen's banner listener: the banner's frame is shown once an ad has loaded and hidden
 * when loading fails.
 */
class AdLoadListener extends AdListenerAdapter {

    final ChargeFragment fragment;

    AdLoadListener(ChargeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onAdLoaded() {
        fragment.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so the empty frame takes no room.
        fragment.adLayout.setVisibility(View.GONE);
    }
}

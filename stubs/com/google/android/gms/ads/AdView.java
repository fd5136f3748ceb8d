// Ad service stand-in, no ad network. Stands in for the ads SDK's banner AdView: an empty view for
// layout XML that never loads or shows an ad and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores both measure specs; the real AdView measures to its banner size.
        setMeasuredDimension(0, 0);
    }

    /** Would load a banner; there is no ad network. */
    public void loadAd(AdRequest request) {
    }

    /** No ad is ever loaded, so the listener is never called. */
    public void setAdListener(AdListener listener) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}

/*
 * A ProgressBar fixed to indeterminate mode whose spinner can be recoloured.
 */
package com.velvador.cleaner.cpuoverheat.circularprogress;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round spinner shown while a list loads, tinted with the theme colour.
 */
public class CircularProgressView extends ProgressBar {

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColor(int color) {
        // SRC_IN keeps the spinner's shape and replaces its colour with the given one.
        getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}

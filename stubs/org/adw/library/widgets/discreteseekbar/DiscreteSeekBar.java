// Stand-in for the DiscreteSeekBar widget (org.adw.library.widgets.discreteseekbar): a layout view over
// android.widget.SeekBar that reports its changes to an OnProgressChangeListener. Set the range in the
// layout with android:max.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Extends SeekBar with minimum 0, unlike the real widget, a custom View with its own min, max and
 * value bubble.
 */
public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any OnSeekBarChangeListener set before, and a later setOnSeekBarChangeListener
     * call replaces this one. The wrapped listener is told of every change, and of the start and
     * stop of a drag, with this view as the seek bar.
     */
    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}

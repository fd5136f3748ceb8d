/*
 * Draws the button as an oval that changes colour while pressed, wrapped in a ripple from API 21
 * on, and shows or hides it. Each colour setter stores its colour and rebuilds the whole
 * background, so the three may be set in any order. Until a setter runs, the button keeps the
 * background its layout gave it, and any colour not yet set is 0.
 */
package com.velvador.cleaner.cpuoverheat.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * A round add button in the theme colours (normal, pressed, ripple) that the lists show and hide.
 */
public class FloatingActionButton extends ImageButton {

    private int colorNormal;
    private int colorPressed;
    private int colorRipple;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public void setColorRipple(int color) {
        colorRipple = color;
        updateBackground();
    }

    private ShapeDrawable circle(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    private void updateBackground() {
        StateListDrawable states = new StateListDrawable();
        // The pressed entry must come first: a state list uses the first entry that matches, and
        // the empty state set below matches every state, so in the other order the button would
        // never look pressed.
        states.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        states.addState(new int[]{}, circle(colorNormal));
        Drawable background = states;
        // From API 21 on, the state list becomes the content of a ripple in colorRipple; below
        // that, the plain state list is the background.
        if (Build.VERSION.SDK_INT >= 21) {
            background = new RippleDrawable(ColorStateList.valueOf(colorRipple), states, null);
        }
        setBackground(background);
    }

    /** Shows the button; when animate is true it grows in from nothing. */
    public void show(boolean animate) {
        // Returning here keeps a second call on a visible button from restarting the grow
        // animation at scale 0.
        if (getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (animate) {
            // From scale 0, the animator grows the button to full size over its default duration.
            setScaleX(0f);
            setScaleY(0f);
            animate().scaleX(1f).scaleY(1f);
        }
    }

    /** Hides the button at once; animate only matters for show. */
    public void hide(boolean animate) {
        setVisibility(View.GONE);
    }
}

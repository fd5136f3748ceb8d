/*
 * Starts the junk clean once the boost view's slide-in animation ends. It resets the shared
 * counter and the wheel, runs CleanJunkTask on the thread pool, and starts the frame animation on
 * the boost image.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;

import com.velvador.cleaner.cpuoverheat.R;

class CleanJunkBoostAnimationListener implements Animation.AnimationListener {
    final CleanJunkClickListener listener;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    CleanJunkBoostAnimationListener(CleanJunkClickListener cleanJunkClickListener) {
        this.listener = cleanJunkClickListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reset before the task starts, because CleanJunkTask counts pendingCount up to 360 and
        // derives its percentage from it.
        this.listener.activity.pendingCount = 0;
        this.listener.activity.progressWheel.resetCount();
        new CleanJunkTask(this.listener.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        // The background must be an AnimationDrawable for the cast below to work.
        this.listener.activity.ramBoostImage.setBackgroundResource(R.drawable.animation_boost_ram);
        ((AnimationDrawable) this.listener.activity.ramBoostImage.getBackground()).start();
    }
}

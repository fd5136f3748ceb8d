/*
 * Starts the RAM clean once the boost view's slide-in animation ends. It resets progressAngle and
 * the wheel, runs CleanRamTask on the thread pool, and starts the frame animation on the boost
 * animation view.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;

import com.velvador.cleaner.cpuoverheat.R;

class CleanRAMBoostAnimationListener implements Animation.AnimationListener {
    final CleanRAMClickListener listener;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    CleanRAMBoostAnimationListener(CleanRAMClickListener cleanRAMClickListener) {
        this.listener = cleanRAMClickListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.listener.activity.progressAngle = 0;
        this.listener.activity.progressWheel.resetCount();
        new CleanRamTask(this.listener.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        // The background must be an AnimationDrawable for the cast below, and its frames then run
        // alongside the task.
        this.listener.activity.boostAnimationView.setBackgroundResource(R.drawable.animation_boost_ram);
        ((AnimationDrawable) this.listener.activity.boostAnimationView.getBackground()).start();
    }
}

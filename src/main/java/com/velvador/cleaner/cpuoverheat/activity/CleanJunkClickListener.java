/*
 * Handles the junk clean screen's buttons. Back and done both return an OK result carrying
 * RESULT_MODE 11 and close the screen. Boost disables itself and shows the boost view with a
 * slide-in-from-bottom animation, and CleanJunkBoostAnimationListener starts cleaning when that
 * animation ends.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvador.cleaner.cpuoverheat.R;

class CleanJunkClickListener implements View.OnClickListener {
    final CleanJunkActivity activity;

    CleanJunkClickListener(CleanJunkActivity cleanJunkActivity) {
        this.activity = cleanJunkActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
            case R.id.ll_btn_done:
                Intent intent = new Intent();
                intent.putExtra("RESULT_MODE", 11);
                // -1 is Activity.RESULT_OK. The result is set before onBackPressed so the caller
                // receives it.
                this.activity.setResult(-1, intent);
                this.activity.onBackPressed();
                return;
            case R.id.btn_boost:
                // Disabled so a repeated tap cannot start another animation and task.
                // CleanJunkDetailCallback is the code here that turns it back on.
                this.activity.boostButton.setClickable(false);
                this.activity.boostView.setVisibility(View.VISIBLE);
                Animation makeInChildBottomAnimation = AnimationUtils.makeInChildBottomAnimation(this.activity.getApplicationContext());
                this.activity.boostView.startAnimation(makeInChildBottomAnimation);
                makeInChildBottomAnimation.setAnimationListener(new CleanJunkBoostAnimationListener(this));
                return;
            default:
                return;
        }
    }
}

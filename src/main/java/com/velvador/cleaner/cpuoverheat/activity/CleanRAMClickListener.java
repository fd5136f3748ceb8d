/*
 * Handles the RAM clean screen's buttons. Back and done return an OK result with RESULT_MODE 11
 * and close the screen. Boost disables itself, kills the background processes of each checked app,
 * adds their memory sizes to removedMemory, and plays the boost view's slide-in animation, whose
 * end starts the clean task.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvador.cleaner.cpuoverheat.R;

class CleanRAMClickListener implements View.OnClickListener {
    final CleanRAMActivity activity;

    CleanRAMClickListener(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
            case R.id.ll_btn_done:
                Intent intent = new Intent();
                intent.putExtra("RESULT_MODE", 11);
                // -1 is Activity.RESULT_OK, set before leaving so the caller receives it.
                this.activity.setResult(-1, intent);
                this.activity.onBackPressed();
                return;
            case R.id.btn_boost:
                this.activity.boostButton.setClickable(false);
                ActivityManager activityManager = (ActivityManager) this.activity.getSystemService("activity");
                for (int i = 0; i < this.activity.appList.size(); i++) {
                    if (this.activity.appList.get(i).isChecked()) {
                        activityManager.killBackgroundProcesses(this.activity.appList.get(i).getPackageName());
                        // removedMemory is not reset here, so two checked apps of sizes 50 and 30
                        // add 80 to whatever it already held.
                        this.activity.removedMemory += this.activity.appList.get(i).getMemorySize();
                    }
                }
                this.activity.boostView.setVisibility(View.VISIBLE);
                Animation makeInChildBottomAnimation = AnimationUtils.makeInChildBottomAnimation(this.activity.getApplicationContext());
                this.activity.boostView.startAnimation(makeInChildBottomAnimation);
                makeInChildBottomAnimation.setAnimationListener(new CleanRAMBoostAnimationListener(this));
                return;
            default:
                return;
        }
    }
}

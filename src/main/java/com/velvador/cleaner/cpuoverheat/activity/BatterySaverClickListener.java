/*
 * Routes taps on the battery saver screen's toolbar and add button to the owning activity. Back
 * closes the screen. Settings, schedule and add each open another screen with the same slide-in
 * and fade-out transition.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class BatterySaverClickListener implements View.OnClickListener {
    final BatterySaverActivity activity;

    BatterySaverClickListener(BatterySaverActivity batterySaverActivity) {
        this.activity = batterySaverActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                this.activity.onBackPressed();
                return;
            case R.id.icon_setting:
                Intent intent = new Intent(this.activity.getApplicationContext(), SaveModeSettingActivity.class);
                // Request code 2 marks this result for the activity's onActivityResult. The
                // schedule screen below is started without asking for a result, and adding a mode
                // uses code 6.
                this.activity.startActivityForResult(intent, 2);
                this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                return;
            case R.id.icon_schedule:
                Intent intent2 = new Intent(this.activity.getApplicationContext(), ScheduleSettingActivity.class);
                this.activity.startActivity(intent2);
                this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                return;
            case R.id.fab_add:
                Intent intent3 = new Intent(this.activity.getApplicationContext(), AddModeActivity.class);
                this.activity.startActivityForResult(intent3, 6);
                this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                return;
            // Taps on any other view are ignored.
            default:
                return;
        }
    }
}

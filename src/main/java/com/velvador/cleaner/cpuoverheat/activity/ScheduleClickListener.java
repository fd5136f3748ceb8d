/*
 * Routes the schedule list screen's back and add-button clicks to the owning activity. Back goes
 * through the activity's own back handling; add starts ScheduleItemActivity with the shared
 * slide-in transition.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

/**
 * Clicks on ScheduleSettingActivity: back, and the add button (shown while there are fewer than
 * five schedules), which opens an empty ScheduleItemActivity.
 */
class ScheduleClickListener implements View.OnClickListener {
    final ScheduleSettingActivity activity;

    ScheduleClickListener(ScheduleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                return;
            case R.id.fab_add:
                // No extras go into this intent, unlike the row tap, which sets isEdit and
                // modeEdit, so the editor opens for a new entry.
                activity.startActivity(new Intent(activity.getApplicationContext(), ScheduleItemActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                return;
            default:
                return;
        }
    }
}

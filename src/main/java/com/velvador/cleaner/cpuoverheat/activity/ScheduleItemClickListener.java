/*
 * Opens the schedule editor for the tapped row of the schedule list.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvador.cleaner.cpuoverheat.R;

/**
 * A tap on a schedule row opens it in ScheduleItemActivity for editing.
 */
class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final ScheduleSettingActivity activity;

    ScheduleItemClickListener(ScheduleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity.getApplicationContext(), ScheduleItemActivity.class);
        intent.putExtra("isEdit", true);
        // modeEdit carries the row's position in the list, not a mode id. isEdit marks the launch
        // as an edit, unlike the add button's launch, which carries no extras.
        intent.putExtra("modeEdit", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }
}

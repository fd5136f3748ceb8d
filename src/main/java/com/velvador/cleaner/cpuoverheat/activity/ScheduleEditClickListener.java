/*
 * Turns taps on the schedule editor into writes on the shared ScheduleItemActivity fields and
 * calls to its methods. Before a time or mode dialog opens, a flag (pickingStart or pickingSwitch)
 * is set on the activity. The activity is also passed to the dialog as its callback target, so
 * that the answer lands in the right field. Save and delete both go through saveEntries and then
 * close the screen.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;

import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Clicks on ScheduleItemActivity: pick the start or end time, pick the switch or recovery mode,
 * save (icon_add), delete (icon_delete; for a new schedule it only closes) and back.
 */
class ScheduleEditClickListener implements View.OnClickListener {
    final ScheduleItemActivity activity;

    ScheduleEditClickListener(ScheduleItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                return;
            case R.id.btn_start_time:
                activity.pickingStart = true;
                // The picker opens on the current start hour and minute, and the activity serves
                // as both the context and the listener that receives the picked time.
                activity.timePicker = new TimePickerDialog(activity, activity, activity.startHour, activity.startMinute, true);
                activity.timePicker.show();
                return;
            case R.id.btn_end_time:
                activity.pickingStart = false;
                activity.timePicker = new TimePickerDialog(activity, activity, activity.endHour, activity.endMinute, true);
                activity.timePicker.show();
                return;
            case R.id.ll_on_time_switch:
                activity.pickingSwitch = true;
                activity.modeManager = new DisplaySettingDialog(activity);
                activity.modeManager.showScheduleModeDialog(activity);
                return;
            case R.id.ll_on_time_recovery:
                activity.pickingSwitch = false;
                activity.modeManager = new DisplaySettingDialog(activity);
                activity.modeManager.showScheduleModeDialog(activity);
                return;
            case R.id.icon_add:
                activity.saveEntries();
                activity.onBackPressed();
                return;
            case R.id.icon_delete:
                // A schedule that is not yet stored has nothing to delete, so only an edit sets
                // deleteRequested and calls saveEntries.
                if (activity.isEdit) {
                    activity.deleteRequested = true;
                    activity.saveEntries();
                }
                activity.onBackPressed();
                return;
            default:
                return;
        }
    }
}

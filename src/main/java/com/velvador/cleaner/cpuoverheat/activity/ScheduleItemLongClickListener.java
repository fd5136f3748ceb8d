/*
 * Removes a long-pressed schedule from the activity's list and keeps storage, alarms and the list
 * view in step.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a schedule row deletes it, while more than one is listed (the list keeps at
 * least one record), then stores the list and re-arms the alarms.
 */
class ScheduleItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ScheduleSettingActivity activity;

    ScheduleItemLongClickListener(ScheduleSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activity.schedules.size() > 1) {
            // The list is changed first, so the save and alarm calls that follow work on the
            // shortened list.
            activity.schedules.remove(position);
            activity.saveSchedules();
            activity.scheduleAlarms();
            activity.adapter.notifyDataSetChanged();
            activity.addButton.show(true);
        }
        // Returning true consumes the long press even when nothing was removed, so no row click
        // follows it.
        return true;
    }
}

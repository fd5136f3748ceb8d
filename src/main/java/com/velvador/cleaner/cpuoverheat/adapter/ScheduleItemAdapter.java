/*
 * Shows each schedule as a row with padded times and mode names looked up in the settings store.
 * The row's enable switch changes the schedule object held in the adapter's list. It then asks the
 * owning ScheduleSettingActivity to store the list and set its alarms, and redraws.
 */
package com.velvador.cleaner.cpuoverheat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.activity.ScheduleSettingActivity;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

import java.util.ArrayList;

/**
 * Rows of the schedule list (schedule_item): start and end time, the switch and recovery modes, and
 * a switch that enables the schedule, stores the list and re-arms the alarms.
 */
public class ScheduleItemAdapter extends ArrayAdapter<SaveModeSchedule> {

    private final ScheduleSettingActivity activity;
    private final int layout;
    private final SettingsStore store;

    /** selected is the caller's row marker; -1, the only value passed, marks none. */
    public ScheduleItemAdapter(ScheduleSettingActivity activity, int layout, ArrayList<SaveModeSchedule> schedules, int selected) {
        super(activity, layout, schedules);
        this.activity = activity;
        this.layout = layout;
        // One store per adapter, used for every mode name lookup.
        this.store = new SettingsStore(activity.getApplicationContext());
    }

    private static String time(int hour, int minute) {
        // Pads single digits: 8 and 5 give "08:05", and 23 and 30 give "23:30".
        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute);
    }

    private String modeName(int id) {
        // The id must name a stored mode; getModesById returns an empty list otherwise, and get(0)
        // then throws.
        return SaveModeAdapter.getModeName(activity, store.getModesById(String.valueOf(id)).get(0));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false);
        final SaveModeSchedule schedule = getItem(position);
        ((TextView) row.findViewById(R.id.tv_schedule_time)).setText(time(schedule.getStartHour(), schedule.getStartMinute())
                + " - " + time(schedule.getEndHour(), schedule.getEndMinute()));
        ((TextView) row.findViewById(R.id.tv_schedule_switch_mode)).setText(modeName(schedule.getSwitchMode()));
        ((TextView) row.findViewById(R.id.tv_schedule_recovery_mode)).setText(modeName(schedule.getRecoveryMode()));
        ImageView enableImage = (ImageView) row.findViewById(R.id.img_schedule_enable);
        // Drawn from the current value on each bind, so recycled rows show the right state.
        enableImage.setImageResource(schedule.isEnabled() ? R.drawable.setting_on : R.drawable.setting_off);
        enableImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip changes the object in the list, so the save that follows writes it, and
                // notifyDataSetChanged then redraws the switch image.
                schedule.setEnabled(!schedule.isEnabled());
                activity.saveSchedules();
                activity.scheduleAlarms();
                notifyDataSetChanged();
            }
        });
        return row;
    }
}

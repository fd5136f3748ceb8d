/*
 * Both alarm receivers go through applyScheduledMode. It scans the stored schedule list, takes the
 * first enabled record, and passes that record's stored mode to BatteryStarterActivity-free
 * BatterySaverActivity.applyMode.
 */
package com.velvador.cleaner.cpuoverheat.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvador.cleaner.cpuoverheat.activity.BatterySaverActivity;
import com.velvador.cleaner.cpuoverheat.adapter.SaveModeSchedule;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;

/**
 * The daily start alarm that ScheduleSettingActivity.scheduleAlarms arms: applies the switch mode
 * of the first enabled schedule.
 */
public class AlarmReceiverStart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        applyScheduledMode(context, true);
    }

    /** Applies the first enabled schedule's switch mode (start) or recovery mode (end). */
    static void applyScheduledMode(Context context, boolean start) {
        SettingsStore store = new SettingsStore(context.getApplicationContext());
        // NEW_VALUE_1 holds records joined by "@", each made of "_"-joined fields. A record is
        // skipped if it has fewer than seven fields or if its first field does not parse as true
        // (parseBoolean ignores case). If no record qualifies, nothing is applied.
        for (String record : store.getValue("NEW_VALUE_1").split("@")) {
            String[] f = record.split("_");
            if (f.length > 6 && Boolean.parseBoolean(f[0])) {
                SaveModeSchedule schedule = new SaveModeSchedule(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
                int mode = start ? schedule.getSwitchMode() : schedule.getRecoveryMode();
                // The mode number is turned back into a string to look up its stored mode by id.
                BatterySaverActivity.applyMode(new ActivityHelper(context.getApplicationContext()),
                        store.getModesById(String.valueOf(mode)), 0);
                // Only the first enabled record ever applies, even when later records are enabled
                // too.
                return;
            }
        }
    }
}

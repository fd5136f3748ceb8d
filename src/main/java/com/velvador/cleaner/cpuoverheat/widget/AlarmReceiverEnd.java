/*
 * Hands straight to AlarmReceiverStart.applyScheduledMode with start false. Schedule parsing
 * therefore lives in one place, and this receiver only chooses the recovery side.
 */
package com.velvador.cleaner.cpuoverheat.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily end alarm that ScheduleSettingActivity.scheduleAlarms arms: applies the recovery mode
 * of the first enabled schedule.
 */
public class AlarmReceiverEnd extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmReceiverStart.applyScheduledMode(context, false);
    }
}

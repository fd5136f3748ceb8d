package com.velvador.cleaner.cpuoverheat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;

import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

/**
 * BatteryStatusReceiver monitors for battery status changes.
 *
 */

//---------------------------------------------------------------------------------
//□ BatteryStatusReceiver (Class)
//---------------------------------------------------------------------------------
// Summary:
//     Get information of battery level, charge type when battery status changes
//---------------------------------------------------------------------------------
class BatteryStatusReceiver extends BroadcastReceiver {



    /**
     * Fragment whose fields and views every broadcast writes; its detach state is checked before
     * use.
     */
    final ChargeFragment monitor;


    BatteryStatusReceiver(final ChargeFragment monitor) {
        super();
        this.monitor = monitor;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent is ignored without touching the monitor.
        if (context == null || intent == null) {
            return;
        }

        // If current controller state is invalid, leaves the method so as to ignore the event.
        if (monitor.isDetachedState() || monitor.getHostActivity() == null) {
            return;
        }

        // Gets the information of charge type and battery level, and updates them on UI.
        monitor.currentBatteryLevel = intent.getIntExtra("level", 0);
        // A missing plugged extra reads as 0 and is handled below as no charger.
        monitor.currentCharger = intent.getIntExtra("plugged", 0);
        // A missing status reads as -1, which never equals BATTERY_STATUS_FULL, so the full-charge
        // block is skipped.
        boolean isFull = intent.getIntExtra("status", -1) == BatteryManager.BATTERY_STATUS_FULL;

        // The toolbar notification shows level and temperature, so it is posted again when they change.
        boolean figuresChanged = ActivityQC.batteryLevel != monitor.currentBatteryLevel
                || ActivityQC.batteryTemperature != intent.getIntExtra("temperature", 0);
        // Stores battery level, charger type and temperature for ActivityQC.
        ActivityQC.batteryLevel = monitor.currentBatteryLevel;
        // These static fields hold only the latest broadcast's values.
        ActivityQC.chargerType = monitor.currentCharger;
        // A missing temperature is stored as 0.
        ActivityQC.batteryTemperature = intent.getIntExtra("temperature", 0);
        if (figuresChanged && new SettingsStore(context).getValue("SHOW_NOTIFI_TOOLBAR").equals("true")) {
            context.sendBroadcast(new Intent("NOTIFICATION_UPDATE").putExtra("NOTIFICATION_UPDATE_MODE", 1));
        }
        // Updates charge status icons.
        monitor.updateSettingsIcons();
        // Updates level of battery as progress value.
        monitor.targetChargeStep = monitor.currentBatteryLevel * 314 / 100;

        // Specifically when state has just been changed from idle to ready, animates battery and RAM level progress.
        if (monitor.isIdle) {
            // Resets RAM progress and battery level progress.
            monitor.isIdle = false;

            // isIdle is already cleared, so later broadcasts take the direct-update branch instead
            // of restarting these tasks. Progress starts from 0.
            monitor.batteryProgressValue = 0;
            monitor.batteryProgress.resetCount();
            // THREAD_POOL_EXECUTOR lets the three tasks run at once instead of queuing on
            // AsyncTask's serial default.
            new BatteryLoadTask(monitor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            monitor.ramProgressValue = 0;
            monitor.ramProgress.resetCount();
            new RamLoadTask(monitor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new ChargeInfoTask(monitor).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // isPaused gates the battery widgets and isStopped gates the RAM widgets,
            // independently.
            if (!monitor.isPaused) {
                // Updates the battery level progress, and displays the level in text form.
                monitor.batteryProgressValue = monitor.targetChargeStep;
                // The progress ring uses a 0–314 scale while the text and wave use the raw
                // percent, e.g. level 50 gives 50 * 314 / 100 = 157.
                monitor.batteryInfoText.setText(monitor.currentBatteryLevel + "%");
                monitor.batteryProgress.setProgress(monitor.batteryProgressValue);
                monitor.waveView.setProgressValue(monitor.currentBatteryLevel);
            }

            if (!monitor.isStopped) {
                // Gets latest RAM status info, and displays it.
                monitor.updateMemoryInfo();

                // Sets progress of RAM level, and displays it in text form.
                monitor.ramProgressValue = monitor.ramPercent;
                // ramPercent is on a 0–360 scale. Integer division shows 180 as 50% and 359 as
                // 99%.
                monitor.ramInfoText.setText(monitor.ramPercent * 100 / 360 + "%");

                // Updates RAM level progress.
                monitor.ramProgress.setProgress(monitor.ramProgressValue);
            }
        }

        // If the charging is still running, updates the charging state.
        if (monitor.chargeRunning) {
            monitor.updateChargingState();
        }

        // Displays charger type.
        switch (monitor.currentCharger) {
            // Any plugged value other than 0, AC or USB matches no case and leaves these labels as
            // they were.
            case 0: // when charger has not been connected

                monitor.startText.setText(R.string.btn_optimize);
                // With optimizePending set, a later charging broadcast during a running charge
                // keeps the button on optimize.
                monitor.optimizePending = true;

                // Displays message saying no charger has been connected.
                int usageTimeLeft = monitor.currentBatteryLevel * 3 * 4;
                // usageTimeLeft counts 12 minutes per percent: level 50 gives 600, shown as 10h0m.
                // Minutes are not zero-padded, so level 5 shows 1h0m.
                monitor.timeLeftTextView.setText(R.string.time_left);
                monitor.timeLeftText.setText(usageTimeLeft / 60 + "h" + usageTimeLeft % 60 + "m");
                monitor.chargerTypeText.setText(R.string.no_charger);

                // The icon is picked by level bucket: level 45 gets ic_battery_50, and 96 or more
                // gets ic_battery_full.
                if (monitor.currentBatteryLevel <= 20)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_20);
                else if (monitor.currentBatteryLevel <= 40)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_30);
                else if (monitor.currentBatteryLevel <= 55)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_50);
                else if (monitor.currentBatteryLevel <= 70)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_60);
                else if (monitor.currentBatteryLevel <= 85)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_80);
                else if (monitor.currentBatteryLevel <= 95)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_90);
                else
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_full);

                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                // While a charge runs, the button follows optimizePending. Otherwise the flag is
                // cleared and the button offers start.
                if (monitor.chargeRunning) {
                    if (!monitor.optimizePending) {
                        monitor.startText.setText(R.string.btn_stop);
                    } else {
                        monitor.startText.setText(R.string.btn_optimize);
                    }
                } else {
                    monitor.optimizePending = false;
                    monitor.startText.setText(R.string.btn_start);
                }
                // Minutes to full at 1.5 per missing percent, counted up to 101. Level 41 gives 3
                // * 60 / 2 = 90, shown as 1h30m; level 100 gives 1.
                int chargeTimeLeft = 3 * (101 - monitor.currentBatteryLevel) / 2;

                monitor.timeLeftTextView.setText(R.string.charging_left);

                // If the charging has been completed, leaves the display time-left text.
                if (!isFull) {
                    // When full, this text is left for the full-charge block below to set.
                    monitor.timeLeftText.setText(chargeTimeLeft / 60 + "h" + chargeTimeLeft % 60 + "m");
                }

                monitor.chargerTypeText.setText(R.string.type_charging);

                if (monitor.currentBatteryLevel <= 20)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_20);
                else if (monitor.currentBatteryLevel <= 40)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_30);
                else if (monitor.currentBatteryLevel <= 55)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_50);
                else if (monitor.currentBatteryLevel <= 70)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_60);
                else if (monitor.currentBatteryLevel <= 85)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_80);
                else if (monitor.currentBatteryLevel <= 95)
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_90);
                else
                    monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_charging_full);
                break;
            // Same button logic as AC, but one icon is shown at every level.
            case BatteryManager.BATTERY_PLUGGED_USB:
                if (monitor.chargeRunning) {
                    if (!monitor.optimizePending) {
                        monitor.startText.setText(R.string.btn_stop);
                    } else {
                        monitor.startText.setText(R.string.btn_optimize);
                    }
                } else {
                    monitor.optimizePending = false;
                    monitor.startText.setText(R.string.btn_start);
                }
                monitor.timeLeftTextView.setText(R.string.charging_left);
                if (!isFull) {
                    // 3 minutes per missing percent, twice the AC figure: level 41 gives 180,
                    // shown as 3h0m.
                    int chargeTimeLeftUSB = 3 * (101 - monitor.currentBatteryLevel);
                    monitor.timeLeftText.setText(chargeTimeLeftUSB / 60 + "h" + chargeTimeLeftUSB % 60 + "m");
                }
                monitor.chargerTypeText.setText(R.string.type_usb);
                monitor.chargerTypeIcon.setImageResource(R.drawable.ic_usb);
                break;
        }

        // If the charging has been completed, handles the behaviors after the completion.
        if (isFull) {
            // Must run after the switch: it overwrites the button text, time-left label, charger
            // text and icon the switch just set.
            if (monitor.chargeRunning) {
                if (!monitor.optimizePending) {
                    //battery is full
                    monitor.startText.setText(R.string.btn_stop);
                } else {
                    monitor.startText.setText(R.string.btn_optimize);
                }
            } else {
                //battery is full
                monitor.optimizePending = true;
                // When full and not charging, optimizePending is set so the button offers optimize
                // instead of start.
                monitor.startText.setText(R.string.btn_optimize);
            }
            monitor.timeLeftTextView.setText(R.string.charging_left);
            monitor.timeLeftText.setText(R.string.battery_full);
            monitor.chargerTypeText.setText(R.string.battery_full);
            monitor.chargerTypeIcon.setImageResource(R.drawable.ic_battery_full);
            // Called on every broadcast that reports full, not once per charge.
            monitor.showFullyCharged();
        }
    }



}

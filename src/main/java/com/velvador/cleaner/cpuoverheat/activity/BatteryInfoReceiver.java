/*
 * Each battery broadcast is written into BatteryInfoActivity's fields and text views. A new level
 * or temperature sets a target angle there and starts RingAnimTask or TempAnimTask, which read
 * that angle. The activity's animating flags keep a second sweep from starting while one runs, and
 * firstUpdate forces both sweeps on the first broadcast.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;

/**
 * BATTERY_CHANGED on the battery info screen: fills the battery rows, and sweeps the level and
 * temperature wheels from their current counters to the new angles when a reading changed and that
 * wheel's sweep is not running. Temperatures are in tenths of a degree Celsius.
 */
class BatteryInfoReceiver extends BroadcastReceiver {

    final BatteryInfoActivity activity;

    BatteryInfoReceiver(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras fall back to 0, so the wheels and estimates see an empty, cold battery
        // rather than failing.
        activity.batteryLevel = intent.getIntExtra("level", 0);
        activity.batteryTemperature = intent.getIntExtra("temperature", 0);
        int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
        int plugged = intent.getIntExtra("plugged", 0);
        activity.healthText = context.getString(healthName(intent.getIntExtra("health", 0)));
        ((TextView) activity.findViewById(R.id.tv_health)).setText(activity.healthText);
        activity.tvVoltage.setText(intent.getIntExtra("voltage", 0) + " mV");
        activity.tvBatteryType.setText(intent.getStringExtra("technology"));
        activity.tvBatteryStatus.setText(statusName(status));
        activity.tvChargingStatus.setText(plugName(plugged));
        // Estimated remaining charge: with a 3000 mAh capacity at 40%, the integer math gives 3000
        // * 40 / 100 = 1200 mAh.
        activity.tvCurrentPower.setText(activity.batteryLevel * activity.batteryCapacity / 100 + " mAh");
        activity.tvMaxPower.setText(activity.batteryCapacity + " mAh");

        // Same estimate as the main screen: 12 minutes of use per percent, or 1.5 (AC) and 3 (other
        // chargers) minutes of charging per missing percent.
        int minutes;
        if (plugged == 0) {
            activity.tvTimeLeftText.setText(R.string.time_left);
            minutes = activity.batteryLevel * 12;
        } else {
            activity.tvTimeLeftText.setText(R.string.charging_left);
            // For example, at 40% on AC, 3 * 61 / 2 = 91 minutes; on USB, 3 * 61 = 183 minutes.
            // Using 101 rather than 100 keeps 3 or 1 minutes even at 100%.
            minutes = 3 * (101 - activity.batteryLevel) / (plugged == BatteryManager.BATTERY_PLUGGED_AC ? 2 : 1);
        }
        // For example, 91 minutes shows as "1h31m" and 480 as "8h0m", and minutes are not
        // zero-padded.
        activity.tvTimeLeft.setText(minutes / 60 + "h" + minutes % 60 + "m");

        // The charge counter (µAh) exists from API 21 and not on every device; its row shows only
        // when there is one.
        int chargeCount = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            chargeCount = ((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                    .getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        }
        if (chargeCount > 0) {
            // Converts µAh to mAh by integer division: 2,500,000 becomes 2500 mAh.
            activity.tvChargeCount.setText(chargeCount / 1000 + " mAh");
            activity.chargeCountFrame.setVisibility(View.VISIBLE);
        } else {
            activity.chargeCountFrame.setVisibility(View.GONE);
        }

        // A running sweep labels its wheel itself, so the exact text is set only between sweeps.
        if (!activity.batteryLevelAnimating) {
            activity.tvBatteryInfo.setText(activity.batteryLevel + "%");
            // previousLevel is only updated here, so a change that arrives mid-sweep is picked up
            // by the first broadcast after the sweep ends.
            if (activity.firstUpdate || activity.batteryLevel != activity.previousLevel) {
                activity.previousLevel = activity.batteryLevel;
                // Level to degrees: 75% gives 270, and integer division drops fractions, for
                // example 33% gives 118.
                activity.batteryLevelAngle = activity.batteryLevel * 360 / 100;
                new RingAnimTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
        if (!activity.batteryTempAnimating) {
            // Same scales as the CPU wheel: 100.0°C or 212.0°F fill it.
            if (activity.isCelsius) {
                activity.tvTemperature.setText(String.format("%.1f\u00b0C", activity.batteryTemperature / 10.0));
            } else {
                activity.tvTemperature.setText(String.format("%.1f\u00b0F", 32.0 + 1.8 * activity.batteryTemperature / 10.0));
            }
            if (activity.firstUpdate || activity.batteryTemperature != activity.previousTemperature) {
                activity.previousTemperature = activity.batteryTemperature;
                if (activity.isCelsius) {
                    // Tenths of °C over 1000: a reading of 350 (35.0°C) gives 126.0 degrees.
                    activity.batteryTempAngle = activity.batteryTemperature * 360.0 / 1000.0;
                } else {
                    // The same reading in °F tenths (320 + 1.8 * 350 = 950) over 2120 gives about
                    // 161.3 degrees, so the two scales fill differently for the same heat.
                    activity.batteryTempAngle = (320.0 + 1.8 * activity.batteryTemperature) * 360.0 / 2120.0;
                }
                new TempAnimTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
        // Cleared only after both branches, so the first broadcast starts both sweeps even when
        // the readings match the initial previous values.
        activity.firstUpdate = false;
    }

    /**
     * Maps BatteryManager health codes to strings, and unlisted codes, including 0 for a missing
     * extra, show as unknown.
     */
    private static int healthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return R.string.info_health_good;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return R.string.info_health_overheat;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return R.string.info_health_dead;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return R.string.info_health_over_voltage;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return R.string.info_health_failure;
            case BatteryManager.BATTERY_HEALTH_COLD:
                return R.string.info_health_cold;
            default:
                return R.string.info_unknown;
        }
    }

    private static int statusName(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return R.string.info_status_charging;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return R.string.info_status_discharging;
            case BatteryManager.BATTERY_STATUS_FULL:
                return R.string.battery_full;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return R.string.info_status_not_charging;
            default:
                return R.string.info_unknown;
        }
    }

    /**
     * 0 means not plugged in. AC and USB have their own text, and any other nonzero value is
     * labelled wireless.
     */
    private static int plugName(int plugged) {
        switch (plugged) {
            case 0:
                return R.string.no_charger;
            case BatteryManager.BATTERY_PLUGGED_AC:
                return R.string.type_charging;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return R.string.type_usb;
            default:
                return R.string.info_type_wireless;
        }
    }
}

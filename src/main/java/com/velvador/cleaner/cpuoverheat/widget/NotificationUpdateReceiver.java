/*
 * Rebuilds the ongoing toolbar notification from the static battery fields on ActivityQC and the
 * display choices in SettingsStore. The cancel path and the post path share NOTIFICATION_ID, so
 * each broadcast replaces or removes the same notification instead of stacking new ones.
 */
package com.velvador.cleaner.cpuoverheat.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

/**
 * NOTIFICATION_UPDATE: mode 1 posts or refreshes the toolbar notification (battery level and
 * temperature), mode 2 removes it. While SHOW_NOTIFI_TOOLBAR is "false" mode 1 removes it too.
 */
public class NotificationUpdateReceiver extends BroadcastReceiver {

    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        SettingsStore settings = new SettingsStore(context.getApplicationContext());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When the mode extra is missing it defaults to 1, so a bare broadcast posts or refreshes
        // the notification.
        if (intent.getIntExtra("NOTIFICATION_UPDATE_MODE", 1) == 2
                || settings.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // batteryTemperature is in tenths of a degree Celsius; TEMP_UNIT 1 is Celsius, anything else Fahrenheit.
        String temperature;
        // TEMP_UNIT must hold an integer, or parseInt throws.
        if (Integer.parseInt(settings.getValue("TEMP_UNIT")) == 1) {
            // Integer division drops the tenths: 405 gives 40, shown as 40°C.
            temperature = (ActivityQC.batteryTemperature / 10) + "°C";
        } else {
            // Multiplying tenths by 9/50 is the same as Celsius times 9/5. For 405 that is 3645 /
            // 50 = 72, plus 32, giving 104°F, with the fraction truncated.
            temperature = (ActivityQC.batteryTemperature * 9 / 50 + 32) + "°F";
        }
        // NOTIFI_ICON_TYPE 1 shows the battery level icon, 2 a plain battery; NOTIFI_TYPE 1 the
        // light layout, 2 the dark one.
        int icon = settings.getValue("NOTIFI_ICON_TYPE").equals("1")
                ? levelIcon(ActivityQC.batteryLevel) : R.drawable.ic_battery_full;
        // Any NOTIFI_TYPE other than "1" falls through to the dark layout.
        RemoteViews views = new RemoteViews(context.getPackageName(),
                settings.getValue("NOTIFI_TYPE").equals("1")
                        ? R.layout.notification_toolbar_light : R.layout.notification_toolbar_dark);
        views.setImageViewResource(R.id.img_notifi_icon, icon);
        views.setTextViewText(R.id.tv_notifi_level, ActivityQC.batteryLevel + "%");
        views.setTextViewText(R.id.tv_notifi_temp, temperature);
        // Because the notification is ongoing, the user cannot swipe it away; only the cancel path
        // removes it.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(icon)
                .setContent(views)
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Each bound is inclusive and checked in ascending order. 20 maps to ic_battery_20, 21 to
     * ic_battery_30, and 55 to ic_battery_60. Anything above 90 maps to ic_battery_full, and any
     * negative level maps to ic_battery_20.
     */
    static int levelIcon(int level) {
        if (level <= 20) {
            return R.drawable.ic_battery_20;
        } else if (level <= 30) {
            return R.drawable.ic_battery_30;
        } else if (level <= 50) {
            return R.drawable.ic_battery_50;
        } else if (level <= 60) {
            return R.drawable.ic_battery_60;
        } else if (level <= 80) {
            return R.drawable.ic_battery_80;
        } else if (level <= 90) {
            return R.drawable.ic_battery_90;
        }
        return R.drawable.ic_battery_full;
    }
}

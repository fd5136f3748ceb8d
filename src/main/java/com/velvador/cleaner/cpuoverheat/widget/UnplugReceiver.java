/*
 * Checks UNPLUG_REMIN on each broadcast. Only when it is exactly "true" does it launch
 * UnplugActivity; otherwise it does nothing.
 */
package com.velvador.cleaner.cpuoverheat.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvador.cleaner.cpuoverheat.activity.UnplugActivity;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

/**
 * The charger was unplugged: with the unplug reminder on, UnplugActivity starts its countdown
 * (MODE 0).
 */
public class UnplugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (new SettingsStore(context.getApplicationContext()).getValue("UNPLUG_REMIN").equals("true")) {
            Intent unplugIntent = new Intent(context, UnplugActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            unplugIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            unplugIntent.putExtra("MODE", 0);
            context.startActivity(unplugIntent);
        }
    }
}

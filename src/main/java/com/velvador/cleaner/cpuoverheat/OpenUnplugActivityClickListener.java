/*
 * Click handler that starts UnplugActivity as a new task with the extra MODE set to 1. It plays a
 * slide-in and fade-out transition and then dismisses the dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.content.Intent;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.activity.UnplugActivity;

class OpenUnplugActivityClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    OpenUnplugActivityClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intentUnplug = new Intent(holder.activity, UnplugActivity.class);
        intentUnplug.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentUnplug.putExtra("MODE", 1);
        holder.activity.startActivity(intentUnplug);
        // overridePendingTransition has to come right after startActivity so the animation applies
        // to this launch.
        holder.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        holder.dialog.dismiss();

    }
}

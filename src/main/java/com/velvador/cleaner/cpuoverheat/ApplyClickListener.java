/*
 * Click handler that calls runMode on the holder's saveManager and then dismisses the holder's
 * dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    ApplyClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.saveManager.runMode();
        holder.dialog.dismiss();
    }
}

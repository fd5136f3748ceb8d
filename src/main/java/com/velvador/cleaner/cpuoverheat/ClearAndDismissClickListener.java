/*
 * Click handler that calls clearAll on the holder's saveManager first and then dismisses the
 * holder's dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

class ClearAndDismissClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    ClearAndDismissClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.saveManager.clearAll();
        holder.dialog.dismiss();
    }
}

/*
 * Click handler that only dismisses the holder's dialog and leaves every saved setting unchanged.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    CancelClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
    }
}

/*
 * Click handler that closes the holder's dialog and does nothing else, so no preference is
 * written.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    CloseClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
    }
}

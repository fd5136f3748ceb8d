/*
 * Click handler that passes the holder's selectedOption to saveManager.deleteMode and then
 * dismisses the dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    ConfirmClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // selectedOption is read at click time, not when the listener is built.
        holder.saveManager.deleteMode(holder.selectedOption);
        holder.dialog.dismiss();
    }
}

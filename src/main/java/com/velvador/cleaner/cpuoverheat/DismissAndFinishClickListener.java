/*
 * Click handler that dismisses the holder's dialog and then finishes the ActivityQC it was given.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;
    private final ActivityQC activity;

    DismissAndFinishClickListener(DisplaySettingDialog holder, ActivityQC activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the activity ends.
        holder.dialog.dismiss();
        activity.finish();

    }
}

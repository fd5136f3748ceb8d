/*
 * Handles clicks on the saver settings screen by view id. It reads and writes
 * SaveModeSettingActivity's prefs store and its auto-start icon, and opens a dialog for each
 * choice.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;

import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;

/**
 * Clicks on SaveModeSettingActivity: back, the auto-run toggle, and the rows that choose the mode
 * that will run and the battery level it runs at.
 */
class SaveModeSettingClickListener implements View.OnClickListener {
    final SaveModeSettingActivity activity;

    SaveModeSettingClickListener(SaveModeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                return;
            case R.id.ll_auto_start_save_mode:
                // Only the exact string "false" turns auto-run on. Any other stored value,
                // including "true", is switched to "false".
                if (activity.prefs.getValue("AUTO_RUN_BATTERY_SAVE").equals("false")) {
                    activity.prefs.setValue("AUTO_RUN_BATTERY_SAVE", "true");
                    activity.autoStartImage.setImageResource(R.drawable.setting_on);
                } else {
                    activity.prefs.setValue("AUTO_RUN_BATTERY_SAVE", "false");
                    activity.autoStartImage.setImageResource(R.drawable.setting_off);
                }
                return;
            case R.id.ll_saving_mode_content:
                // Each tap creates a new dialog object and stores it in modeManager, replacing the
                // one from the last tap.
                activity.modeManager = new DisplaySettingDialog(activity);
                activity.modeManager.showSavingModeDialog(activity);
                return;
            case R.id.ll_saving_when_content:
                activity.modeManager = new DisplaySettingDialog(activity);
                activity.modeManager.showSavingWhenDialog();
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }
}

package com.velvador.cleaner.cpuoverheat;

import android.app.Dialog;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.activity.SaveModeSettingActivity;
import com.velvador.cleaner.cpuoverheat.util.ListItem;

class SaveModeClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;
    private final ListItem option;
    private final SaveModeSettingActivity activity;
    private final Dialog dialog;

    SaveModeClickListener(DisplaySettingDialog holder, ListItem option, SaveModeSettingActivity activity, Dialog dialog) {
        this.holder = holder;
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The type is stored as a string, e.g. type 2 saves "2".
        holder.prefs.put("SAVE_MODE_WILL_RUN", "" + option.getType());
        // Types 1–3 show localized mode names; any other type shows the item's own name.
        if (option.getType() == 1) {
            activity.setSavingModeText(holder.activity.getString(R.string.mode_normal));
        } else if (option.getType() == 2) {
            activity.setSavingModeText(holder.activity.getString(R.string.mode_sleep));
        } else if (option.getType() == 3) {
            activity.setSavingModeText(holder.activity.getString(R.string.mode_extra));
        } else {
            activity.setSavingModeText(option.getName());
        }
        // Closes both holder.dialog and the separate Dialog given at construction, so one choice
        // closes two layers.
        holder.dialog.dismiss();
        dialog.dismiss();
    }
}

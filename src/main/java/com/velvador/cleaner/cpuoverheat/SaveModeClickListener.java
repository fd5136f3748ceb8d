/*
 * Click handler for one save-mode option. It stores the option's id under SAVE_MODE_WILL_RUN,
 * shows the matching mode name in SaveModeSettingActivity, and then closes both holder.dialog and
 * the caller-supplied dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.app.Dialog;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.activity.SaveModeSettingActivity;
import com.velvador.cleaner.cpuoverheat.util.ListItem;

class SaveModeClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;
    private final ListItem option;
    private final SaveModeSettingActivity activity;
    /**
     * A dialog supplied by the creator, closed in addition to holder.dialog.
     */
    private final Dialog dialog;

    SaveModeClickListener(DisplaySettingDialog holder, ListItem option, SaveModeSettingActivity activity, Dialog dialog) {
        this.holder = holder;
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The id is stored as a string, e.g. id 2 saves "2".
        holder.prefs.setValue("SAVE_MODE_WILL_RUN", "" + option.getId());
        // Ids 1–3 show localized mode names; any other id shows the item's own name.
        if (option.getId() == 1) {
            // The names for ids 1–3 are looked up in holder.activity's resources, not in
            // SaveModeSettingActivity's.
            activity.setSavingModeText(holder.activity.getString(R.string.mode_normal));
        } else if (option.getId() == 2) {
            activity.setSavingModeText(holder.activity.getString(R.string.mode_sleep));
        } else if (option.getId() == 3) {
            activity.setSavingModeText(holder.activity.getString(R.string.mode_extra));
        } else {
            activity.setSavingModeText(option.getName());
        }
        // Both dialogs are dismissed, holder.dialog first and then the one given to the
        // constructor. This way neither stays open after a choice is made.
        holder.dialog.dismiss();
        dialog.dismiss();
    }
}

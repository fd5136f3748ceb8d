/*
 * Handles long presses on battery saver mode rows. A mode marked as not deletable only shows a
 * toast, and any other mode opens the delete dialog for that position.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;

class BatterySaverItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BatterySaverActivity activity;

    BatterySaverItemLongClickListener(BatterySaverActivity batterySaverActivity) {
        this.activity = batterySaverActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The flag is compared as a string, so only the exact text "false" marks a fixed mode.
        if (BatterySaverActivity.modes.get(position).getDeletable().equals("false")) {
            Toast.makeText(this.activity, R.string.it_is_fixed_mode, Toast.LENGTH_SHORT).show();
        } else {
            new DisplaySettingDialog(this.activity).showDeleteDialog(this.activity, position);
        }
        // Returning true consumes the long press, so the list does not also fire an item click.
        return true;
    }
}

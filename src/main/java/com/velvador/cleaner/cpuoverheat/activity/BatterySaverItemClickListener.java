/*
 * Opens the settings dialog for whichever battery saver mode row is tapped.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.widget.AdapterView;

import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;

class BatterySaverItemClickListener implements AdapterView.OnItemClickListener {
    final BatterySaverActivity activity;

    BatterySaverItemClickListener(BatterySaverActivity batterySaverActivity) {
        this.activity = batterySaverActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is stored on the activity first, and the mode is then read by the same
        // index from the shared static modes list.
        this.activity.selectedPosition = position;
        new DisplaySettingDialog(this.activity).showModeDialog(this.activity, BatterySaverActivity.modes.get(position));
    }
}

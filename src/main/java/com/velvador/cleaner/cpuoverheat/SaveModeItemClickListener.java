/*
 * List item handler that opens a new DisplaySettingDialog for the tapped save-mode entry. It
 * passes the activity, the entry from holder.items at that position, and holder.dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;
import android.widget.AdapterView;

import com.velvador.cleaner.cpuoverheat.activity.SaveModeSettingActivity;

class SaveModeItemClickListener implements AdapterView.OnItemClickListener {
    final DisplaySettingDialog holder;
    private final SaveModeSettingActivity activity;

    SaveModeItemClickListener(DisplaySettingDialog holder, SaveModeSettingActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // index is the adapter position and is used directly in holder.items, so that list must
        // follow the adapter's order.
        new DisplaySettingDialog(holder.activity).show(activity, holder.items.get(index), holder.dialog);
    }
}

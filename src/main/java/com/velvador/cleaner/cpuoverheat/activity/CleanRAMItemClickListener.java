/*
 * Handles taps on rows of the RAM clean app list. Each tap flips one app between selected and
 * ignored, and the ignore database records unchecked apps by package name.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.widget.AdapterView;

class CleanRAMItemClickListener implements AdapterView.OnItemClickListener {
    final CleanRAMActivity activity;

    CleanRAMItemClickListener(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Toggle the app's selection and keep the selected total and ignore list in step
        if (this.activity.appList.get(position).isChecked()) {
            this.activity.appList.get(position).setChecked(false);
            // If 300 was selected and an app of size 120 is unchecked, 180 remains, and checking
            // it again restores 300.
            this.activity.selectedMemory -= this.activity.appList.get(position).getMemorySize();
            this.activity.ignoreDatabase.addIgnoredApp(this.activity.appList.get(position).getPackageName());
        } else {
            this.activity.appList.get(position).setChecked(true);
            this.activity.selectedMemory += this.activity.appList.get(position).getMemorySize();
            this.activity.ignoreDatabase.removeIgnoredApp(this.activity.appList.get(position).getPackageName());
        }
        // Called after the total changes so the label shows the new value.
        this.activity.updateSelectedSize();
        this.activity.appAdapter.notifyDataSetChanged();
    }
}

package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.widget.AdapterView;

class CleanRAMItemClickListener implements AdapterView.OnItemClickListener {
    final CleanRAMActivity activity;

    CleanRAMItemClickListener(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Toggle the app's selection and keep the selected total and ignore list in step
        if (this.activity.appList.get(i).isChecked()) {
            this.activity.appList.get(i).setChecked(false);
            // Unchecking subtracts the app's memory and records the package as ignored. Checking
            // reverses both, so the total and the ignore list change together.
            this.activity.selectedMemory -= this.activity.appList.get(i).getMemorySize();
            this.activity.ignoreDatabase.addIgnoredApp(this.activity.appList.get(i).getPackageName());
        } else {
            this.activity.appList.get(i).setChecked(true);
            this.activity.selectedMemory += this.activity.appList.get(i).getMemorySize();
            this.activity.ignoreDatabase.removeIgnoredApp(this.activity.appList.get(i).getPackageName());
        }
        // The total is refreshed before the list redraws its checkboxes.
        this.activity.updateSelectedSize();
        this.activity.appAdapter.notifyDataSetChanged();
    }
}

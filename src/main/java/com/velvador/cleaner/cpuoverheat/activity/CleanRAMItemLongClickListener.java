/*
 * Consumes long presses on RAM clean app rows without acting, by always returning true, so they do
 * not also trigger an item click.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.widget.AdapterView;

class CleanRAMItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CleanRAMActivity activity;

    CleanRAMItemLongClickListener(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        return true;
    }
}

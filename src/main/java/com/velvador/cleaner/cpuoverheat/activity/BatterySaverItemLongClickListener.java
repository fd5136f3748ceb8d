package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;
import com.snackbar.widget.SnackLength;
import com.snackbar.widget.SnackMessage;
import com.snackbar.widget.SnackbarPresenter;

class BatterySaverItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BatterySaverActivity activity;

    BatterySaverItemLongClickListener(BatterySaverActivity batterySaverActivity) {
        this.activity = batterySaverActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Only the exact string "false" marks a mode as fixed. Any other value, "FALSE" included,
        // opens the delete dialog.
        if (BatterySaverActivity.modes.get(i).getDeletable().equals("false")) {
            SnackbarPresenter.display(SnackMessage.create((Context) this.activity).text(R.string.it_is_fixed_mode).action(R.string.close).actionColor(Color.parseColor("#FF8A80")).duration(SnackLength.LENGTH_SHORT));
        } else {
            new DisplaySettingDialog(this.activity).showDeleteDialog(this.activity, i);
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}

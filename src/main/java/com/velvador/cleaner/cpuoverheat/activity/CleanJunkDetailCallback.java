/*
 * Receives the junk scan results, shows them in a JunkDetailFragment placed in the detail
 * container, and then lets the boost button be pressed.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.junk.JunkDetailFragment;
import com.velvador.cleaner.cpuoverheat.scan.ScanResultListener;

import java.util.ArrayList;
import java.util.HashMap;

class CleanJunkDetailCallback implements ScanResultListener {
    final CleanJunkActivity activity;

    CleanJunkDetailCallback(CleanJunkActivity cleanJunkActivity) {
        this.activity = cleanJunkActivity;
    }

    /**
     * Shows the scan results in a new JunkDetailFragment added to layout_detail. The constructor takes
     * sizeByKind before filesByKind, so keep that order.
     */
    @Override
    public void onDataLoaded(HashMap filesByKind, HashMap sizeByKind, ArrayList kinds) {
        this.activity.detailFragment = new JunkDetailFragment(this.activity, sizeByKind, filesByKind, kinds);
        if (this.activity.detailFragment == null) {
            this.activity.finish();
        }
        // commit() schedules the add, so the fragment appears on a later pass of the main thread
        // rather than at once.
        this.activity.getFragmentManager().beginTransaction().add(R.id.layout_detail, this.activity.detailFragment).commit();
        // Enabled once the results are shown. The boost tap handler turns it off again when
        // cleaning starts.
        this.activity.boostButton.setClickable(true);
    }
}

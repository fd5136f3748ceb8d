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
     * hashMap2 before hashMap, so keep that order.
     */
    @Override
    public void onDataLoaded(HashMap hashMap, HashMap hashMap2, ArrayList arrayList) {
        this.activity.detailFragment = new JunkDetailFragment(this.activity, hashMap2, hashMap, arrayList);
        if (this.activity.detailFragment == null) {
            this.activity.finish();
        }
        this.activity.getFragmentManager().beginTransaction().add(R.id.layout_detail, this.activity.detailFragment).commit();
        this.activity.boostButton.setClickable(true);
    }
}

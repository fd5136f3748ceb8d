/*
 * A worker thread publishes every level from 0 to currentBatteryLevel inclusive, 10 ms apart, and
 * the wave is set on the main thread; 80% takes about 0.8 s.
 */
package com.velvador.cleaner.cpuoverheat;

import android.os.AsyncTask;

/**
 * Raises the wave in the charge gauge from empty to the battery level, one percent at a time.
 */
class ChargeInfoTask extends AsyncTask<Void, Integer, Void> {

    final ChargeFragment fragment;

    ChargeInfoTask(ChargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // currentBatteryLevel is read on every pass, so a change mid-run moves the end point.
        for (int level = 0; level <= fragment.currentBatteryLevel; level++) {
            publishProgress(level);
            try { Thread.sleep(10); } catch (InterruptedException e) { return null; }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... level) {
        fragment.waveView.setProgressValue(level[0]);
    }
}

/*
 * doInBackground advances the fragment's shared counter on a worker thread, while onProgressUpdate
 * and onPostExecute touch the text view on the main thread.
 */
package com.velvador.cleaner.cpuoverheat;

import android.os.AsyncTask;

/**
 * Fills the battery wheel step by step from batteryProgressValue up to targetChargeStep (0-314
 * scale), showing the percent on the way. isPaused stays set while it runs, so battery broadcasts
 * leave the wheel to it.
 */
class BatteryLoadTask extends AsyncTask<Void, Void, Void> {

    final ChargeFragment fragment;

    BatteryLoadTask(ChargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.isPaused = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // If the counter is already at or past the target, nothing runs, and onPostExecute still
        // shows the level and clears isPaused.
        while (fragment.batteryProgressValue < fragment.targetChargeStep) {
            fragment.batteryProgressValue++;
            fragment.batteryProgress.incrementProgress();
            publishProgress();
            // At 5 ms a step, a full 314 steps takes about 1.6 s; an interrupt, as from
            // cancel(true), ends the fill early.
            try { Thread.sleep(5); } catch (InterruptedException e) { return null; }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... params) {
        // Maps the 314 scale to percent: 157 gives round(157 * 100 / 314) = 50%.
        fragment.batteryInfoText.setText(Math.round(fragment.batteryProgressValue * 100f / 314) + "%");
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.batteryInfoText.setText(fragment.currentBatteryLevel + "%");
        fragment.isPaused = false;
    }
}

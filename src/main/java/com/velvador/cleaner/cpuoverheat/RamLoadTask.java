/*
 * Counts the RAM wheel up one degree at a time, and every step is followed by a 3 ms pause and a
 * percent label update on the UI thread. ChargeFragment owns the shared counters, and this task
 * only advances them.
 */
package com.velvador.cleaner.cpuoverheat;

import android.os.AsyncTask;

/**
 * Fills the RAM wheel step by step from ramProgressValue up to ramPercent (0-360 scale), showing
 * the percent on the way. isStopped stays set while it runs, so battery broadcasts leave the RAM
 * views to it.
 */
class RamLoadTask extends AsyncTask<Void, Void, Void> {

    final ChargeFragment fragment;

    RamLoadTask(ChargeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.isStopped = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Ends at once if ramProgressValue already reaches ramPercent, so a lower new target never
        // winds the wheel back.
        while (fragment.ramProgressValue < fragment.ramPercent) {
            fragment.ramProgressValue++;
            fragment.ramProgress.incrementProgress();
            publishProgress();
            try { Thread.sleep(3); } catch (InterruptedException e) { return null; }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... params) {
        // Converts the 0-360 counter to a percent with integer division: for example, 180 gives
        // 50%, and 359 gives 99%.
        fragment.ramInfoText.setText(fragment.ramProgressValue * 100 / 360 + "%");
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.ramInfoText.setText(fragment.ramProgressValue * 100 / 360 + "%");
        fragment.isStopped = false;
    }
}

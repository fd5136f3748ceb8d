/*
 * Runs the sweep step by step on a worker thread, handing each step's percent label to the UI
 * thread through publishProgress and updateLabel.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.os.AsyncTask;

/**
 * Same sweep as RingAnimTask, on cpuProgress around cpuUsageAngle, with cpuUsageAnimating held true while
 * it runs.
 */
public class PercentRingAnimTask extends AsyncTask<Void, Void, Void> {

	/**
	 * volatile because setLabel writes it on the worker thread and updateLabel reads it on the UI
	 * thread.
	 */
	volatile String text;
	final BatteryInfoActivity activity;

	public PercentRingAnimTask(BatteryInfoActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void animateRing(Void... params) {
		activity.cpuUsageAnimating = true;
		// The overshoot is the room left below 360, truncated and capped at 20: an angle of 350.4
		// gives 9, and an angle of 180 gives 20.
		int overshoot = (int) (360.0 - activity.cpuUsageAngle);
		if (overshoot > 20) {
			overshoot = 20;
		}

		// The counter steps up 5 ms apart, then back down 20 ms apart. With an angle of 180 it
		// climbs to 200, peaking at 56%, and falls back to 180.
		while (activity.cpuCounter < activity.cpuUsageAngle + overshoot) {

			activity.cpuProgress.incrementProgress();
			activity.cpuCounter++;

			setLabel(Math.round(activity.cpuCounter / 360.0f * 100.0f) + "%");
			publishProgress();
			try { Thread.sleep(5); } catch (InterruptedException e) { e.printStackTrace(); }

		}
		while (activity.cpuCounter > activity.cpuUsageAngle) {

			activity.cpuProgress.decrementProgress();
			activity.cpuCounter--;

			setLabel(Math.round(activity.cpuCounter / 360.0f * 100.0f) + "%");
			publishProgress();
			try { Thread.sleep(20); } catch (InterruptedException e) { e.printStackTrace(); }
		}

		activity.cpuUsageAnimating = false;

		return null;
	}

	public void setLabel(String text) {
		this.text  = text;
	}

	protected void onAnimationFinished(@SuppressWarnings("unused") Void... params) {
		super.onPostExecute(params[0]);
	}
	
	protected void updateLabel(@SuppressWarnings("unused")  Void... params) {
		activity.tvCpuInfo.setText(text);
	}

	@Override
	protected Void doInBackground(Void... params) { return animateRing(params);}
	
	@Override
	protected void onPostExecute(Void result) { onAnimationFinished(result); }
	
	@Override
	protected void onPreExecute() { super.onPreExecute(); }
	
	@Override
	protected void onProgressUpdate(Void... params) {
		updateLabel(params);
	}
}

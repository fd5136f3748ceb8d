/*
 * Runs the battery temperature sweep on a worker thread, passing each step's label to
 * tvTemperature on the UI thread via publishProgress.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.os.AsyncTask;

/**
 * Sweeps batteryTempProgress past batteryTempAngle and back, labelling each step as a temperature;
 * batteryTempAnimating is held true while it runs.
 */
public class TempAnimTask extends AsyncTask<Void, Void, Void> {

	/**
	 * volatile since the worker thread writes it and the UI thread reads it in updateLabel.
	 */
	volatile String text;
	final BatteryInfoActivity activity;

	public TempAnimTask(BatteryInfoActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void animateTemperature(Void... params) {
		activity.batteryTempAnimating = true;
		// The room below 360 is truncated and capped at 20 degrees, as in the other ring tasks.
		int overshoot = (int) (360.0 - activity.batteryTempAngle);
		if (overshoot > 20) {
			overshoot = 20;
		}

		// Compared against the truncated batteryTempAngle, so the sweep ends on a whole step.
		while (activity.batteryTempCounter < (int) activity.batteryTempAngle + overshoot) {

			activity.batteryTempProgress.incrementProgress();
			activity.batteryTempCounter++;

			// Labels map the ring back to a scale where 360 degrees is 100°C or 212°F, so a
			// counter of 162 reads 45.0°C, or 95.4°F. The Fahrenheit label is a straight
			// proportion with no 32-degree offset.
			if (activity.isCelsius)
				setLabel(String.format("%.1f°C", activity.batteryTempCounter * 100 / 360.0));
			else
				setLabel(String.format("%.1f°F", activity.batteryTempCounter * 212.0 / 360.0));
			publishProgress();
			try { Thread.sleep(5); } catch (InterruptedException e) { e.printStackTrace(); }

		}
		// The descent stops at the truncated angle, so an angle of 162.7 settles at 162.
		while (activity.batteryTempCounter > (int) activity.batteryTempAngle) {

			activity.batteryTempProgress.decrementProgress();
			activity.batteryTempCounter--;

			if (activity.isCelsius)
				setLabel(String.format("%.1f°C", activity.batteryTempCounter * 100 / 360.0));
			else
				setLabel(String.format("%.1f°F", activity.batteryTempCounter * 212.0 / 360.0));
			publishProgress();
			try { Thread.sleep(20); } catch (InterruptedException e) { e.printStackTrace(); }
		}

		activity.batteryTempAnimating = false;
		return null;
	}

	public void setLabel(String text) {
		this.text  = text;
	}

	protected void onAnimationFinished(@SuppressWarnings("unused") Void... params) {
		super.onPostExecute(params[0]);
	}
	
	protected void updateLabel(@SuppressWarnings("unused")  Void... params) {
		activity.tvTemperature.setText(text);
	}

	@Override
	protected Void doInBackground(Void... params) { return animateTemperature(params); }
	
	@Override
	protected void onPostExecute(Void result) { onAnimationFinished(result); }
	
	@Override
	protected void onPreExecute() { super.onPreExecute(); }
	
	@Override
	protected void onProgressUpdate(Void... params) {
		updateLabel(params);
	}
}

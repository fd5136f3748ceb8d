package com.velvador.cleaner.cpuoverheat.activity;

import android.os.AsyncTask;

/**
 * Same sweep on cpuTempProgress around cpuTempAngle, with cpuTempAnimating held true while it runs;
 * batteryTask starts when it finishes.
 */
public class TempRingAnimTask extends AsyncTask<Void, Void, Void> {

	volatile String text;
	final BatteryInfoActivity activity;

	public TempRingAnimTask(BatteryInfoActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void animateTemperatureRing(Void... params) {
		activity.cpuTempAnimating = true;
		// The cast truncates and the cap keeps the overshoot at 20 steps at most: a cpuTempAngle
		// of 350.5 gives 9.
		int overshoot = (int) (360.0 - activity.cpuTempAngle);
		if (overshoot > 20) {
			overshoot = 20;
		}
		while (activity.cpuTempCounter < ((int) activity.cpuTempAngle + overshoot)) {
			activity.cpuTempProgress.incrementProgress();
			activity.cpuTempCounter++;
			// A full circle is 100 °C or 212 °F, so step 90 shows "25.0°C" or "53.0°F".
			if (activity.isCelsius)
				setLabel(String.format("%.1f°C", activity.cpuTempCounter * 100 / 360.0));
			else
				setLabel(String.format("%.1f°F", activity.cpuTempCounter * 212.0 / 360.0));

			publishProgress();
			try { Thread.sleep(5); } catch (InterruptedException e) { e.printStackTrace(); }
		}
		while (activity.cpuTempCounter > (int) activity.cpuTempAngle) {
			activity.cpuTempProgress.decrementProgress();
			activity.cpuTempCounter--;
			if (activity.isCelsius)
				setLabel(String.format("%.1f°C", activity.cpuTempCounter * 100 / 360.0));
			else
				setLabel(String.format("%.1f°F", activity.cpuTempCounter * 212.0 / 360.0));
			publishProgress();
			try { Thread.sleep(20); } catch (InterruptedException e) { e.printStackTrace(); }
		}
		activity.cpuTempAnimating = false;
		return null;
	}

	public void setLabel(String text) {
		this.text  = text;
	}

	protected void onAnimationFinished(@SuppressWarnings("unused") Void... params) {
		super.onPostExecute(params[0]);
		// launch new task
		if (activity.getApplicationContext() != null) {
			// The poller starts only after the sweep, so it does not move cpuTempCounter and
			// cpuTempProgress mid-animation. An AsyncTask runs only once, so batteryTask must be a
			// fresh instance each time.
			activity.batteryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
	}
	
	protected void updateLabel(@SuppressWarnings("unused")  Void... params) {
		activity.tvCpuTemperature.setText(text);
	}

	@Override
	protected Void doInBackground(Void... params) { return animateTemperatureRing(params);}
	
	@Override
	protected void onPostExecute(Void result) { onAnimationFinished(result); }
	
	@Override
	protected void onPreExecute() { super.onPreExecute(); }
	
	@Override
	protected void onProgressUpdate(Void... params) {
		updateLabel(params);
	}
}

package com.velvador.cleaner.cpuoverheat.activity;

import android.os.AsyncTask;

/**
 * Sweeps batteryProgress past batteryLevelAngle and back down to it, updating the percent label at each
 * step.
 */
public class RingAnimTask extends AsyncTask<Void, Void, Void> {

	volatile String text;
	final BatteryInfoActivity activity;

	public RingAnimTask(BatteryInfoActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void animateRing(Void... params) {
		// batteryLevelAnimating stays true for the whole sweep and is cleared when it ends.
		activity.batteryLevelAnimating = true;
		// Overshoot is capped at 20 steps and at the room left below 360: a batteryLevelAngle of 350
		// gives 10.
		int overshoot = 360 - activity.batteryLevelAngle;
		if (overshoot > 20) {
			overshoot = 20;
		}

		while (activity.batteryLevelCounter < activity.batteryLevelAngle + overshoot) {

			activity.batteryProgress.incrementProgress();
			activity.batteryLevelCounter++;

			// A full 360 steps is 100%, so 180 shows "50%".
			setLabel(Math.round(activity.batteryLevelCounter / 360.0f * 100.0f) + "%");
			publishProgress();
			try { Thread.sleep(5); } catch (InterruptedException e) { e.printStackTrace(); }

		}
		// The return runs at 20 ms per step against 5 ms on the way up.
		while (activity.batteryLevelCounter > activity.batteryLevelAngle) {

			activity.batteryProgress.decrementProgress();
			activity.batteryLevelCounter--;

			setLabel(Math.round(activity.batteryLevelCounter / 360.0f * 100.0f) + "%");
			publishProgress();
			try { Thread.sleep(20); } catch (InterruptedException e) { e.printStackTrace(); }
		}

		activity.batteryLevelAnimating = false;
		return null;
	}

	public void setLabel(String text) {
		this.text  = text;
	}

	protected void onAnimationFinished(@SuppressWarnings("unused") Void... params) {
		super.onPostExecute(params[0]);
	}
	
	protected void updateLabel(@SuppressWarnings("unused")  Void... params) {
		activity.tvBatteryInfo.setText(text);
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

/*
 * Polls CPU usage and temperature once a second on a worker thread until cancelled, storing them
 * and their ring angles in the activity. The loop fills temperatureText and percentText through
 * setTexts, then publishProgress hands them to updateViews on the UI thread. There they are shown
 * along with the per-core clocks and the warning colours.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.os.AsyncTask;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.util.DeviceInfo;

public class BatteryStatusUpdateTask extends AsyncTask<Void, Void, Void> {

	String percentText;
	String temperatureText;
	final BatteryInfoActivity activity;

	public BatteryStatusUpdateTask(BatteryInfoActivity activity) {
		super();
		this.activity = activity;
	}

	protected Void pollBattery(Void... params) {
		while (!this.isCancelled()) {
			try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); } // delay 1 second
			activity.cpuUsage = DeviceInfo.getCpuUsage();
			// Usage in percent maps onto a 360-degree ring, so 50% gives 180 degrees; the
			// truncated angle becomes the counter.
			activity.cpuUsageAngle = activity.cpuUsage * 360.0f / 100;
			activity.cpuCounter = (int) activity.cpuUsageAngle;
			activity.cpuTemp = (float) DeviceInfo.getCpuTemperature();
			// cpuTemp is in tenths of a degree Celsius, as the /10.0 in the labels shows. In
			// Celsius, 1000 tenths (100°C) fills the ring, so 450 gives 162 degrees. In
			// Fahrenheit, 320 + 1.8·t is tenths of °F and 2120 (212°F) fills the ring, so 450
			// becomes 1130, or about 191.9 degrees.
			if (activity.isCelsius)
				activity.cpuTempAngle = activity.cpuTemp * 360.0f / 1000;
			else
				activity.cpuTempAngle = (320 + activity.cpuTemp * 1.8) * 360.0 / 2120.0;
			activity.cpuTempCounter = (int) activity.cpuTempAngle;

			double cpuInfo = activity.cpuUsage;
			if (activity.isCelsius)
				setTexts(String.format("%.1f°C", activity.cpuTemp / 10.0),
					String.format("%.1f", cpuInfo) + "%");
			else
				setTexts(String.format("%.1f°F", 32 + activity.cpuTemp * 1.8 / 10.0),
					String.format("%.1f", cpuInfo) + "%");
			// The texts are set before publishProgress, so updateViews shows this poll's values.
			publishProgress();

			activity.cpuTempProgress.setProgress(activity.cpuTempCounter);
			activity.cpuProgress.setProgress(activity.cpuCounter);
		}
		return null;
	}

	public void setTexts(String temperatureText, String percentText) {
		this.temperatureText = temperatureText;
		this.percentText = percentText;
	}

	protected void onPollFinished(@SuppressWarnings("unused") Void... params) {
		super.onPostExecute(params[0]);
		activity.batteryTask = null;
	}

	// update views
	protected void updateViews(@SuppressWarnings("unused") Void... params) {
		activity.tvCpuTemperature.setText(temperatureText);
		activity.tvCpuInfo.setText(percentText);
		activity.tvCpu0.setText(DeviceInfo.getCpu0Clock());
		activity.tvCpu1.setText(DeviceInfo.getCpu1Clock());
		activity.tvCpu2.setText(DeviceInfo.getCpu2Clock());
		activity.tvCpu3.setText(DeviceInfo.getCpu3Clock());
		activity.tvCpu4.setText(DeviceInfo.getCpu4Clock());
		activity.tvCpu5.setText(DeviceInfo.getCpu5Clock());
		activity.tvCpu6.setText(DeviceInfo.getCpu6Clock());
		activity.tvCpu7.setText(DeviceInfo.getCpu7Clock());

		// At 60°C (600 tenths) or above, the ring and label turn deep orange, otherwise blue; this
		// check uses the Celsius value whatever the display unit. Usage at 80% or more does the
		// same for the usage ring.
		if (activity.cpuTemp/10 >= 60) {
			activity.cpuTempProgress.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
			activity.cpuTempProgress.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
			activity.tvCpuTemperature.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
		} else {
			activity.cpuTempProgress.setBarColor(activity.getResources().getColor(R.color.color_blue_1));
			activity.cpuTempProgress.setRimColor(activity.getResources().getColor(R.color.color_blue_1_dim));
			activity.tvCpuTemperature.setTextColor(activity.getResources().getColor(R.color.color_blue_1));
		}

		if (activity.cpuUsage >= 80) {
			activity.cpuProgress.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
			activity.cpuProgress.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
			activity.tvCpuInfo.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
		} else {
			activity.cpuProgress.setBarColor(activity.getResources().getColor(R.color.color_idigo_1));
			activity.cpuProgress.setRimColor(activity.getResources().getColor(R.color.color_idigo_1_dim));
			activity.tvCpuInfo.setTextColor(activity.getResources().getColor(R.color.color_tv_battery_normal));
		}
	}

	@Override
	protected Void doInBackground(Void... params) { return pollBattery(params); }

	@Override
	protected void onCancelled() { super.onCancelled(); activity.batteryTask.cancel(true); }
	
	@Override
	protected void onPostExecute(Void result) { onPollFinished(result); }
	
	@Override
	protected void onPreExecute() { super.onPreExecute(); }
	
	@Override
	protected void onProgressUpdate(Void... params) {
		updateViews(params);
	}
}

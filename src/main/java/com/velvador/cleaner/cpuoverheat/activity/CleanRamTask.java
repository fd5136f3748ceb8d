/*
 * Runs the RAM boost progress on an AsyncTask, then swaps the progress view for the result.
 * doInBackground steps the activity's shared progressAngle and wheel up to 360. onPostExecute then
 * starts two fade-outs, and their listeners reveal the result view and the freed-memory text.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velvador.cleaner.cpuoverheat.R;

public class CleanRamTask extends AsyncTask<Void, Void, Void> {

	final CleanRAMActivity activity;
	String progressText;
	
	public CleanRamTask(final CleanRAMActivity app) {
		activity = app;
	}
	
	protected Void boostInBackground(Void... params) {
		// boostFinished stays false until onBoostFinished sets it, so the activity can tell that a
		// boost is still running.
		activity.boostFinished = false;
		// The loop continues from the current angle. At 7 ms per step, a start from 0 takes about
		// 2.5 seconds, and an angle already at 360 skips the loop.
		while (activity.progressAngle < 360) {
			activity.progressWheel.incrementProgress();
			activity.progressAngle++;
			publishProgress();
			// Percent of a full turn, e.g. angle 180 gives "50%".
			setProgressText(Math.round(activity.progressAngle/360.0f*100) + "%");
			try {
				Thread.sleep(7);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void setProgressText(String text) {
		progressText = text;
	}
	
	protected void onBoostFinished(Void result) {
		super.onPostExecute(result);
		activity.progressLayout.setVisibility(View.GONE);
		Animation hideProgress = AnimationUtils.loadAnimation(
				activity.getApplicationContext(),
				R.anim.fade_out);
		activity.progressLayout.startAnimation(hideProgress);
		hideProgress.setAnimationListener(
				new FadeInAnimationListener(this));
		activity.statusText.setVisibility(View.INVISIBLE);
		Animation fadeOut = AnimationUtils.loadAnimation(
				activity.getApplicationContext(),
				R.anim.fade_out);
		activity.statusText.startAnimation(fadeOut);
		fadeOut.setAnimationListener(new BoostResultAnimationListener(this));

		activity.boostFinished = true;
		// adShown makes the interstitial show at most once per activity.
		if (activity.interstitialAd != null && activity.adShown == false) {
			activity.interstitialAd.show();
			activity.adShown = true;
		}
	}

	protected void onBoostProgress(Void... values) {
	}

	@Override
	protected Void doInBackground(Void... params) {
		boostInBackground(params);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		onBoostFinished(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		onBoostProgress(values);
	}

}

/*
 * Click handler for the cool-down screen. Only the done button is handled: it returns RESULT_OK
 * with RESULT_MODE 11 and closes the screen, while taps on other views do nothing.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class CoolDownClickListener implements View.OnClickListener {

	final CoolDownCPUActivity activity;
	
	CoolDownClickListener(final CoolDownCPUActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_btn_done:
			Intent intent = new Intent();
			intent.putExtra("RESULT_MODE", 11);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.onBackPressed();
			break;
		}
	}
}

/*
 * Routes clicks on the monitor screen; only the back icon is handled, delegating to the activity's
 * onBackPressed, and other ids do nothing.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class MonitorClickListener implements View.OnClickListener
{
    final MonitorActivity activity;

    MonitorClickListener(MonitorActivity obj)
    {
        super();
        activity = obj;
    }

    @Override
    public void onClick(View v)
    {	
		switch (v.getId()) {
			case R.id.icon_back:
				activity.onBackPressed();
				break;
		}
    }    
}

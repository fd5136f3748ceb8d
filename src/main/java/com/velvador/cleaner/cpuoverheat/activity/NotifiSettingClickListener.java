/*
 * Handles taps on the notification settings screen. Each option writes a string preference through
 * activity.prefs, calls refreshState and broadcasts the NOTIFICATION_UPDATE action with a
 * NOTIFICATION_UPDATE_MODE extra. The mode is 2 only when the toolbar is switched off and 1 in
 * every other case.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.Intent;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class NotifiSettingClickListener implements View.OnClickListener
{
    final NotifiSettingActivity activity;

    NotifiSettingClickListener(NotifiSettingActivity obj)
    {
        super();
        activity = obj;
    }

    @Override
    public void onClick(View v)
    {	
		switch (v.getId())
        {        
            case R.id.icon_back:
            	activity.onBackPressed();
            	break;
            	
            case R.id.btn_notifi_on_off:
            	// Any value other than "false" counts as on, so the toolbar is switched off.
            	if (activity.prefs.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
            			activity.prefs.setValue("SHOW_NOTIFI_TOOLBAR","true");
            			// The four type buttons are made clickable only while the toolbar is on,
            			// and all four are made unclickable when it is turned off.
            			activity.iconType1Button.setClickable(true);
	                    activity.iconType2Button.setClickable(true);
	                    activity.notifiType1Button.setClickable(true);
	                    activity.notifiType2Button.setClickable(true);
	                    // The intent names only an action, so any receiver registered for
	                    // NOTIFICATION_UPDATE gets it.
	                    Intent intent = new Intent();
	                    intent.setAction("NOTIFICATION_UPDATE");
	                    intent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
	        			activity.sendBroadcast(intent);
            	} else {
            			activity.prefs.setValue("SHOW_NOTIFI_TOOLBAR","false");
            			activity.iconType1Button.setClickable(false);
	                    activity.iconType2Button.setClickable(false);
	                    activity.notifiType1Button.setClickable(false);
	                    activity.notifiType2Button.setClickable(false);
	                    Intent intent = new Intent();
	                    intent.setAction("NOTIFICATION_UPDATE");
	                    intent.putExtra("NOTIFICATION_UPDATE_MODE", 2);
	        			activity.sendBroadcast(intent);
            	}
            	// In this case refreshState runs after the broadcast, while the type cases below
            	// run it before.
            	activity.refreshState();
            	break;
            case R.id.btn_icon_notifi_type_1: 
            	    // The icon type is stored as "1" or "2" under NOTIFI_ICON_TYPE, a key separate
            	    // from the NOTIFI_TYPE used below.
            	    activity.prefs.setValue("NOTIFI_ICON_TYPE", "1");
	            	activity.refreshState();
	            	Intent intent = new Intent();
	            	intent.setAction("NOTIFICATION_UPDATE");
	            	intent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					activity.sendBroadcast(intent);
            	    break;
            case R.id.btn_icon_notifi_type_2: 
            	    activity.prefs.setValue("NOTIFI_ICON_TYPE", "2");
	            	activity.refreshState();
	            	Intent iconIntent = new Intent();
	            	iconIntent.setAction("NOTIFICATION_UPDATE");
	            	iconIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					activity.sendBroadcast(iconIntent);
            	    break;
            case R.id.btn_notifi_type_1: 
            	    // The layout type uses NOTIFI_TYPE with the same "1" and "2" values and the
            	    // same mode 1 broadcast.
            	    activity.prefs.setValue("NOTIFI_TYPE", "1");
	            	activity.refreshState();
	            	Intent typeIntent1 = new Intent();
	            	typeIntent1.setAction("NOTIFICATION_UPDATE");
	            	typeIntent1.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					activity.sendBroadcast(typeIntent1);
            	    break;
            case R.id.btn_notifi_type_2: 
            	    activity.prefs.setValue("NOTIFI_TYPE", "2");
	            	activity.refreshState();
	            	Intent typeIntent2 = new Intent();
	            	typeIntent2.setAction("NOTIFICATION_UPDATE");
	            	typeIntent2.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					activity.sendBroadcast(typeIntent2);
            	    break;
        }
    			
    }    
}

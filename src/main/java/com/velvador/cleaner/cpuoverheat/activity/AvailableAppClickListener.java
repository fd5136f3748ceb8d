/*
 * Un-ignores an app when a row of appList, the list of ignored apps, is tapped. The app is flagged
 * not ignored, moved to userAppList and dropped from the stored ignored packages, and the count
 * and empty text are updated.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.widget.AdapterView;

class AvailableAppClickListener implements AdapterView.OnItemClickListener
{
    final IgnoreAppActivity activity;

    AvailableAppClickListener(IgnoreAppActivity obj)
    {
        super();
        activity = obj;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id)
    {
    	// All three reads of position come before the removal, which would shift the rows that
    	// follow.
    	activity.appList.get(position).setIgnored(false);
    	activity.userAppList.add(activity.appList.get(position));
    	activity.settings.removeIgnoredApp(activity.appList.get(position).getPackageName());
    	activity.appList.remove(position);
    	activity.appCountText.setText(""+ activity.appList.size());
    	activity.userAppList = activity.moveUserAppsFirst(activity.userAppList);
    	activity.allAppsAdapter.notifyDataSetChanged();
    	if(activity.appList.size() == 0) {
    		activity.noItemText.setVisibility(View.VISIBLE);
    	}
    }
}

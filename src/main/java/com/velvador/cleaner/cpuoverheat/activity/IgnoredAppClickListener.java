/*
 * Ignores an app when a row of userAppList is tapped. It is flagged ignored, moved to appList,
 * recorded through settings.addIgnoredApp and removed from userAppList.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;
import android.widget.AdapterView;

class IgnoredAppClickListener implements AdapterView.OnItemClickListener
{
    final IgnoreAppActivity activity;

    IgnoredAppClickListener(IgnoreAppActivity obj)
    {
        super();
        activity = obj;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	// All reads of position precede the removal, so each of them hits the tapped row.
    	activity.userAppList.get(position).setIgnored(true);
    	activity.appList.add(activity.userAppList.get(position));
    	activity.settings.addIgnoredApp(activity.userAppList.get(position).getPackageName());
    	activity.userAppList.remove(position);
    	activity.appCountText.setText(""+ activity.userAppList.size());
    	activity.appList = activity.moveUserAppsFirst(activity.appList);
    	activity.ignoredAppsAdapter.notifyDataSetChanged();
    	activity.noItemText.setVisibility(View.INVISIBLE);
    }

}

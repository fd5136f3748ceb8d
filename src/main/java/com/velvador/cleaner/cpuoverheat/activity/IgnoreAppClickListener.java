/*
 * Handles the back icon and the add button of the ignore list screen. The add button switches from
 * the ignored list to the selectable userAppList and hides itself.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;

class IgnoreAppClickListener implements View.OnClickListener
{
    final IgnoreAppActivity activity;

    IgnoreAppClickListener(IgnoreAppActivity obj)
    {
        super();
        activity = obj;
    }

    @Override
    public void onClick(View v)
    {	
		switch(v.getId()) {
			case R.id.icon_back:
				activity.onBackPressed();
				break;
				
			// Enters selection mode showing userAppList. If that list is empty, only noItemText is
			// shown.
			case R.id.fab_add:
				activity.selectionMode = true;
				// The count now tracks userAppList, the apps that can be added.
				activity.appCountText.setText(""+ activity.userAppList.size());
				activity.ignoredAppsAdapter.notifyDataSetChanged();
				activity.titleText.setText(R.string.add_app_ignore);
				// Hidden first so it stays hidden unless the empty branch below shows it again.
				activity.noItemText.setVisibility(View.GONE);
				
				if(activity.userAppList.size() > 0) {
					activity.listView.setVisibility(View.GONE);
					activity.appListView.setVisibility(View.VISIBLE);
				} else {
					activity.listView.setVisibility(View.GONE);
					activity.noItemText.setVisibility(View.VISIBLE);
				}
				activity.addButton.hide(true);
				break;
		}
    }    
}

/*
 * Scans installed packages in the background and splits them into two lists: appList holds the
 * apps whose package name matches an entry of ignoredList, ignoring case, and userAppList holds
 * all others. The scan holds the activity's lock and writes straight into the activity's lists, so
 * those lists and ignoredList must exist before execute. When it ends, showAppList runs on the UI
 * thread, binds appList to listView and userAppList to appListView, and shows the ignored count or
 * the empty text.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.AppInfo;
import com.velvador.cleaner.cpuoverheat.adapter.AppListAdapter;

import java.util.List;

class IgnoreAppLoadTask extends AsyncTask<String, Void, String>
{
    final IgnoreAppActivity activity;

    IgnoreAppLoadTask(IgnoreAppActivity obj)
    {
        super();
        activity = obj;
    }

    @Override
    protected String doInBackground(String... params)
    {
        // onDestroy takes the same lock, so it clears the lists only once the scan has ended.
        synchronized (activity) {
            return this.loadInstalledApps(params);
        }
    }

    protected String loadInstalledApps(String[] arg)
    {
        List installedAppPackList = activity.getPackageManager().getInstalledPackages(0);
        // Index of the last package; with no packages it is -1, so the first pass finishes at
        // once.
        int count = -1 + installedAppPackList.size();
        int i = 0;
        do
        {
            if(i > count) {
            	// Reached only after every package was handled; both lists are reordered and the
            	// returned lists are stored back.
            	activity.appList = activity.moveUserAppsFirst(activity.appList);
            	activity.userAppList = activity.moveUserAppsFirst(activity.userAppList);
                return null;
            }
            PackageInfo installedAppPackInfo = (PackageInfo)installedAppPackList.get(i);
            // Packages without a versionName are skipped.
            if(installedAppPackInfo.versionName == null) {
            	++i;
                continue;
            }
            AppInfo appInfo = new AppInfo();
            CharSequence appName = installedAppPackInfo.applicationInfo.loadLabel(activity.getPackageManager());
            appInfo.setLabel(appName.toString());
            appInfo.setPackageName(installedAppPackInfo.packageName);
            // Bit 0x1 of the flags is ApplicationInfo.FLAG_SYSTEM; when it is clear the app is
            // labelled a user app.
            if ((0x1 & installedAppPackInfo.applicationInfo.flags) == 0) {
            	appInfo.setAppType(activity.getString(R.string.user_app));	
            } else {
            	appInfo.setAppType(activity.getString(R.string.system_app));
            }
            appInfo.setIcon(installedAppPackInfo.applicationInfo.loadIcon(activity.getPackageManager()));
            appInfo.setSelectable(true);
            // If the scan was cancelled or either list is missing, the scan stops here and leaves
            // the lists partly filled and unsorted.
            if (isCancelled() || !(activity.ignoredList != null && activity.userAppList != null))
                return null;
            // With no ignored packages, every app goes to userAppList without comparison.
            if (activity.ignoredList.size() == 0) {
            	activity.userAppList.add(appInfo);
            	++i;
                continue;
            }
            // An app goes to the ignored list on the first match, otherwise to the user list after the last entry.
            int k = 0;
            do
            {
                if (k >= activity.ignoredList.size())
                    break;
                if (installedAppPackInfo.packageName.toString().equalsIgnoreCase(activity.ignoredList.get(k).toString()))
                {
                    appInfo.setIgnored(true);
                    activity.appList.add(appInfo);
                    break;
                } else if (k == -1 + activity.ignoredList.size()) {
        			appInfo.setIgnored(false);
        			activity.userAppList.add(appInfo);
        		}
                ++k;
            } while (true);
            ++i;
        } while (true);
    }

    @Override
    protected void onPostExecute(String result)
    {
        showAppList(result);
    }

    @Override
    protected void onPreExecute()
    {
    	super.onPreExecute();
    }

    protected void showAppList(String result)
    {
        super.onPostExecute(result);
        activity.progressView.setVisibility(View.GONE);
        // Only appList is checked; userAppList is used as is.
        if (activity.appList != null)
        {
        	activity.allAppsAdapter = new AppListAdapter(activity, R.layout.item_ignore_app, activity.appList);
        	activity.listView.setAdapter(activity.allAppsAdapter);
        	// ignoredAppsAdapter is built on userAppList, not on the ignored apps.
        	activity.ignoredAppsAdapter = new AppListAdapter(activity, R.layout.item_ignore_app, activity.userAppList);
        	activity.appListView.setAdapter(activity.ignoredAppsAdapter);
        	// The count shows the number of ignored apps.
        	activity.appCountText.setText(""+ activity.appList.size());
            if(activity.appList.size()>0) {
            	activity.listView.setVisibility(View.VISIBLE);
            } else {
            	activity.noItemText.setVisibility(View.VISIBLE);
            }
            activity.addButton.show(true);
        }
    }
}

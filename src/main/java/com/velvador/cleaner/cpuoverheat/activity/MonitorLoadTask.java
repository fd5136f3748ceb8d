/*
 * Collects the running apps in the background into processList while holding the activity's lock,
 * then shows a sorted copy of them on the UI thread. Above API 21 the running services are grouped
 * by package and each group gives one entry; otherwise each running process gives one entry. On
 * both paths an entry needs a resolvable label, and this app's own package is left out. The total
 * PSS of each collected pid is then fetched in one call. showRunningApps stores the copy, sorted
 * by AppComparator, in appInfoList and binds it to a ProcessListAdapter.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.AppInfo;
import com.velvador.cleaner.cpuoverheat.adapter.ProcessListAdapter;
import com.velvador.cleaner.cpuoverheat.AppComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

class MonitorLoadTask extends AsyncTask<String, Void, String>
{
    final MonitorActivity activity;

    MonitorLoadTask(MonitorActivity obj)
    {
        super();
        activity = obj;
    }

    @Override
    protected String doInBackground(String... params)
    {
        // onDestroy takes the same lock, so it clears the lists only once the scan has ended.
        synchronized (activity) {
            return this.loadRunningApps(params);
        }
    }

    protected String loadRunningApps(String[] arg) {		
    	// Earlier results are cleared so a rerun starts empty.
    	if(activity.processList != null)
    		activity.processList.clear();
    	if(activity.appInfoList != null)
    		activity.appInfoList.clear();
    	activity.packageManager = activity.getPackageManager();
    	// SDK_INT > 21 sends API 22 and above to the service path; API 21 and below use running
    	// processes.
    	if (Build.VERSION.SDK_INT > 21) {
	    	// Group the running services by package name.
	    	Hashtable<String,List<ActivityManager.RunningServiceInfo>> hashtable 
			= new Hashtable<String,List<ActivityManager.RunningServiceInfo>>();
			ActivityManager activityManager = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
			// Example: services of packages A, A and B give two keys, A with two entries and B
			// with one.
			for (ActivityManager.RunningServiceInfo info : serviceList) {
				String pkgName = info.service.getPackageName();
				if (hashtable.get(pkgName) == null) {
					List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
					list.add(info);
					hashtable.put(pkgName, list);
				} else{
					hashtable.get(pkgName).add(info);
				}
			}
			int count = 0;
				Iterator<String> it = hashtable.keySet().iterator();
				while (it.hasNext()) {
					String pkgName = it.next();
					List<ActivityManager.RunningServiceInfo> list = (List<ActivityManager.RunningServiceInfo>) hashtable
							.get(pkgName);
					AppInfo appInfo = new AppInfo();
					// The first service of a group supplies both the pid and the process name.
					appInfo.setPid(list.get(0).pid);
					CharSequence charSequence;
					// The part of the process name before ':' becomes the package name, so
					// "com.example:remote" gives "com.example".
					String name = list.get(0).process.split(":")[0];
					appInfo.setPackageName(name);
					appInfo.setSelectable(true);
					appInfo.setRunning(true);
					try {
						charSequence = activity.packageManager
								.getApplicationLabel(activity.packageManager
										.getApplicationInfo(name,PackageManager.GET_META_DATA));
						appInfo.setLabel(charSequence);
					} catch (PackageManager.NameNotFoundException e) {
						// A null label marks an unresolvable name; such entries are dropped below,
						// while a missing icon is only skipped.
						charSequence = null;
					}
					try {
						appInfo.setIcon(activity.packageManager
								.getApplicationIcon(activity.packageManager
										.getApplicationInfo(name,PackageManager.GET_META_DATA)));
					} catch (PackageManager.NameNotFoundException e) {
					}
					if (!(appInfo.getPackageName().equalsIgnoreCase(activity.getString(R.string.app_package)))) {
						if(charSequence != null){
							// Cancellation is checked for each entry and leaves processList partly
							// filled.
							if(isCancelled() || activity.processList == null){
								return null;
							}
							boolean isSelectable = true;
							// Groups are keyed by service package but named by process, so two
							// groups can give one name; only the first is kept.
							for (int j=0; j<activity.processList.size(); j++) {
								if(appInfo.getPackageName().equalsIgnoreCase(activity.processList.get(j).getPackageName().toString())) {
									isSelectable = false;
									break;
								}
							}
							if(isSelectable){
								activity.processList.add(appInfo);		
							}
						}
					}
					try {
						// Each group adds a 20 ms pause, so 50 groups sleep for about one second.
						Thread.sleep(20);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					count++;	
				}
				hashtable.clear();
				try{
					activity.activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
					// pids follow processList order, and getProcessMemoryInfo answers in the order
					// of its argument, so memoryInfo[j] belongs to processList.get(j).
					int[] pids = new int[activity.processList.size()];
					for(int j=0; j < activity.processList.size(); j++){
						pids[j] = activity.processList.get(j).getPid();
					}
					android.os.Debug.MemoryInfo[] memoryInfo = activity.activityManager.getProcessMemoryInfo(pids);
					for(int j=0; j < memoryInfo.length; j++){
						// getTotalPss is in kilobytes.
						activity.processList.get(j).setMemoryUsage(memoryInfo[j].getTotalPss());
					}
				} catch (Throwable th) {
				}
				
		} else {
			// Before API 22 each running process is taken as one entry.
			activity.processManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			activity.runningProcesses = activity.processManager.getRunningAppProcesses();
			if(activity.runningProcesses != null) {
				synchronized (activity.runningProcesses) {
			        for (int i=0; i<activity.runningProcesses.size(); i++) {
			        	ActivityManager.RunningAppProcessInfo runningAppProcess = activity.runningProcesses.get(i);
			        	AppInfo appInfo = new AppInfo();
			        	CharSequence charSequence;
			        	// The process name is used unchanged as the package name, so a name like
			        	// "com.example:remote" fails the lookups and the entry is dropped.
			        	appInfo.setPackageName(runningAppProcess.processName);
			        	appInfo.setPid(runningAppProcess.pid);
			        	appInfo.setRunning(true);
			        	appInfo.setSelectable(true);
			        	try {
			        		charSequence = activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo(activity.runningProcesses.get(i).processName,PackageManager.GET_META_DATA));
			        		appInfo.setLabel(charSequence);
			        	} catch(PackageManager.NameNotFoundException e) {
			        		charSequence = null;
			        	}
			        	try {
			        		appInfo.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo(activity.runningProcesses.get(i).processName,PackageManager.GET_META_DATA)));
			        	} catch(PackageManager.NameNotFoundException e) {
			        	}
			        	// This path has no duplicate check and no cancellation check.
			        	if(activity.processList != null){
			        		if (!(runningAppProcess.processName.equalsIgnoreCase(activity.getString(R.string.app_package)))){
			        			if(charSequence != null){
			        				activity.processList.add(appInfo);
			        			}
			        		}
			        	}
			        }
					try{
						activity.activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
						int[] pids = new int[activity.processList.size()];
						for(int j=0; j < activity.processList.size(); j++){
							pids[j] = activity.processList.get(j).getPid();
						}
						android.os.Debug.MemoryInfo[] memoryInfo = activity.activityManager.getProcessMemoryInfo(pids);
						for(int j=0; j < memoryInfo.length; j++){
							activity.processList.get(j).setMemoryUsage(memoryInfo[j].getTotalPss());
						}

				     } catch (Throwable th) {
				     }
				}
			}
		}
		return null;
    }
    
    public ArrayList sortedCopy(ArrayList arraylist){
    	
		// A null list gives null, which makes showRunningApps return without setting an adapter.
		if(arraylist == null)
			return null;
		// Sorting a clone leaves processList in scan order; the clone is shallow, so both lists
		// share the AppInfo objects.
		arraylist = (ArrayList)arraylist.clone();
		Collections.sort(arraylist, new AppComparator());
		arraylist = (ArrayList)arraylist.clone();
		return arraylist;
	}

    @Override
    protected void onPostExecute(String result)
    {
        showRunningApps(result);
    }

    @Override
    protected void onPreExecute()
    {
    	super.onPreExecute();
    }

    protected void showRunningApps(String result)
    {
    	activity.progressView.setVisibility(View.GONE);
    	activity.appInfoList = sortedCopy(activity.processList);
		// The progress view is already hidden, so on this return no new adapter is set.
		if(activity.appInfoList == null || activity.getApplicationContext() == null)
			return;
		activity.processAdapter = new ProcessListAdapter(activity, R.layout.item_running_app, activity.appInfoList);
		activity.listView.setAdapter(activity.processAdapter);
       	super.onPostExecute(result);	
    }
}

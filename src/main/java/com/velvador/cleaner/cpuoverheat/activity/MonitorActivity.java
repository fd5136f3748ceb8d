/*
 * Lists running apps and, when a screen started with request code 4 returns, checks again whether
 * the selected app is still running. onCreate binds the list and progress view, starts
 * MonitorLoadTask with this activity, then creates ActivityHelper and applies the theme.
 * onActivityResult rebuilds processList, from running services after Lollipop or from running app
 * processes otherwise, and passes it with ProcessListAdapter.selectedPackage to checkProcessState.
 * Depending on the code returned, it updates the item at ProcessListAdapter.selectedPosition in
 * appInfoList. onDestroy cancels the task and clears the lists under the activity's monitor.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.AppInfo;
import com.velvador.cleaner.cpuoverheat.adapter.ProcessListAdapter;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.circularprogress.CircularProgressView;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MonitorActivity extends Activity {

    ListView listView;
    /**
     * Filled only on the path for API 21 and below in onActivityResult.
     */
    List<ActivityManager.RunningAppProcessInfo> runningProcesses;
    /**
     * Rebuilt from scratch on each request-code-4 result and then handed to checkProcessState.
     */
    public ArrayList<AppInfo> processList = new ArrayList<AppInfo>();
    /**
     * Indexed by ProcessListAdapter.selectedPosition, so it must hold an item at that index when a
     * result arrives.
     */
    public ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
    MonitorLoadTask loadTask;
    private ActivityHelper appHelper;
    CircularProgressView progressView;
    PackageManager packageManager;
    ActivityManager processManager, activityManager;
    public ProcessListAdapter processAdapter;

    View.OnClickListener clickListener = new MonitorClickListener(this);
    private LinearLayout backLayout;
    private SettingsStore settings;
    private FrameLayout frameView;

    /**
     * Creates a new SettingsStore on each call and needs progressView already bound, which
     * onCreate does before calling it.
     */
    private void applyTheme() {
        settings = new SettingsStore(getApplicationContext());
        // A non-numeric THEMES throws NumberFormatException; a value outside 1 to 6 leaves
        // ActivityQC's static colors unchanged.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
            case 1:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                break;
            case 2:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
                break;
            case 3:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
                break;
            case 4:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
                break;
            case 5:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
                break;
            case 6:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
                break;
            default:
                break;
        }
        // From Lollipop on, the window colors the status bar; older versions paint the placeholder
        // view through tintStatusBarView.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            tintStatusBarView(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }
        // Re-colors the progress view after the palette may have changed.
        progressView.setColor(ActivityQC.themeColor3);
        frameView = (FrameLayout) findViewById(R.id.frameview);
        frameView.setBackgroundColor(ActivityQC.themeColor1);
    }


    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when getIdentifier
     * finds none.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Makes the status bar translucent from KitKat on, then gives the placeholder view the status
     * bar's height and color; below KitKat it does nothing.
     */
    public void tintStatusBarView(View statusBarView, int color) {
        if (Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.setBackgroundColor(color);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled; resultCode and data are not read, so any return from
        // that screen triggers the recheck.
        if (requestCode == 4) {
            processManager = (ActivityManager)
                    getSystemService(ACTIVITY_SERVICE);
            packageManager = getPackageManager();

            // Cleared first so that processList holds only the result of this scan.
            processList.clear();

            // Above LOLLIPOP (API 22 and up), the list is built from running services grouped by
            // the package that owns each service.
            if (Build.VERSION.SDK_INT > VERSION_CODES.LOLLIPOP) {

                // A raw Hashtable maps each package name to a list of its RunningServiceInfo
                // entries; the first service seen for a package creates that list.
                Hashtable runningServiceHashtable = new Hashtable();
                ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                // Integer.MAX_VALUE as the limit asks for every running service.
                List<ActivityManager.RunningServiceInfo> runningServiceInfos = mActivityManager.getRunningServices(Integer.MAX_VALUE);

                for (ActivityManager.RunningServiceInfo runningInfo : runningServiceInfos) {

                    String packageName = runningInfo.service.getPackageName();
                    if (runningServiceHashtable.get(packageName) == null) {
                        List mList = new ArrayList();
                        mList.add(runningInfo);
                        runningServiceHashtable.put(packageName, mList);
                    } else {
                        ((List) runningServiceHashtable.get(packageName)).add(runningInfo);
                    }
                }

                // Hashtable key order is not insertion order, so processList does not keep the
                // order of the service list.
                Set setKeys = runningServiceHashtable.keySet();
                Iterator iterKeys = setKeys.iterator();
                boolean flag;
                int i = 0;
                while (iterKeys.hasNext()) {
                    String key = (String) iterKeys.next();
                    List mList = (List) runningServiceHashtable.get(key);

                    AppInfo appInfo = new AppInfo();
                    // The package name is taken from the first service's process name, up to the
                    // first colon: a process named "pkg.name:remote" gives "pkg.name".
                    appInfo.setPackageName(((ActivityManager.RunningServiceInfo) mList.get(0)).process.split(":")[0]);

                    flag = true;

                    // This app's own package (R.string.app_package) is left out, and names already
                    // in processList are skipped, compared case-insensitively, because different
                    // keys can produce the same process prefix.
                    if (processList != null && !appInfo.getPackageName().equalsIgnoreCase(getString(R.string.app_package))) {
                        for (int j = 0; j < processList.size(); j++) {
                            if (appInfo.getPackageName().equalsIgnoreCase(processList.get(j).getPackageName())) {
                                flag = false;
                                break;
                            }
                        }

                        if (processList != null && flag) {
                            processList.add(appInfo);
                        }
                    }

                    i++;
                }
            } else {
                // On API 21 and below, each running process name is added as-is, with no removal
                // of duplicates or of this app; a null result leaves processList empty.
                runningProcesses = processManager.getRunningAppProcesses();
                ActivityManager.RunningAppProcessInfo info = null;

                if (runningProcesses != null) {

                    for (int i = 0; i < runningProcesses.size(); i++) {

                        info = runningProcesses.get(i);

                        AppInfo appInfo = new AppInfo();
                        appInfo.setPackageName(info.processName);
                        processList.add(appInfo);
                    }

                }
            }

            // A return of 1 marks the selected item as running; 2 marks it as stopped and sets its
            // memory use to 0; any other code leaves the item unchanged.
            int returnCode = appHelper.checkProcessState(processList, ProcessListAdapter.selectedPackage);
            if (returnCode == 1) {
                ((AppInfo) appInfoList.get(ProcessListAdapter.selectedPosition)).setRunning(true);
                processAdapter.notifyDataSetChanged();
            }

            if (returnCode == 2) {
                ((AppInfo) appInfoList.get(ProcessListAdapter.selectedPosition)).setRunning(false);
                ((AppInfo) appInfoList.get(ProcessListAdapter.selectedPosition)).setMemoryUsage(0);
                processAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation after the activity finishes.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_monitor);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        TextView mTitle = (TextView) findViewById(R.id.title_name);
        mTitle.setTypeface(tf);

        listView = (ListView) findViewById(R.id.list_view);
        progressView = (CircularProgressView) findViewById(R.id.progress_bar);
        // Colored with whatever ActivityQC holds at this point; applyTheme colors it again once
        // the palette has been read.
        progressView.setColor(ActivityQC.themeColor3);
        loadTask = new MonitorLoadTask(this);
        // The task starts before appHelper is created; appHelper is used only in onActivityResult.
        loadTask.execute();

        appHelper = new ActivityHelper(this);
        backLayout = (LinearLayout) findViewById(R.id.icon_back);
        backLayout.setOnClickListener(clickListener);
        // Runs last because it needs progressView, and onResume calls it again, so on first start
        // it runs twice.
        applyTheme();
    }

    @Override
    public synchronized void onDestroy() {
        // cancel(false) lets a running background step finish; AsyncTask then calls onCancelled
        // instead of onPostExecute.
        loadTask.cancel(false);

        // Once the cancelled scan has let go of this activity's lock, the lists are cleared and
        // nulled here. Any code that touches them after destroy will see null.
        if (processList != null) {
            processList.clear();
            processList = null;
        }

        if (appInfoList != null) {
            appInfoList.clear();
            appInfoList = null;
        }

        // This is the list getRunningAppProcesses returned, so clearing it empties that returned
        // list.
        if (runningProcesses != null) {
            runningProcesses.clear();
            runningProcesses = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the palette on every resume so that a theme chosen on another screen shows
        // here.
        applyTheme();
    }

}

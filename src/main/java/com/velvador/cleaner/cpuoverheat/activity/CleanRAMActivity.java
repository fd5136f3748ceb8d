/*
 * Lists the running apps, each taken from its first process, as checked or unchecked AppInfo rows,
 * and keeps selectedMemory as the sum for the checked ones. CleanRAMClickListener and the two item
 * listeners share appList, selectedMemory and the boost views through package fields and call
 * updateSelectedSize after changes. Extras decide two things: whether fast charge switches are
 * applied first ("OPTIMIZE" absent), and whether the process ends with the screen ("KILL").
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.AppComparator;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.AppInfo;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;
import com.velvador.cleaner.cpuoverheat.util.ProgressWheel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The boost screen: lists the running apps with their memory, checked unless they are on the
 * ignore list, and kills the checked ones' background processes. Memory figures are in kilobytes.
 */
public class CleanRAMActivity extends Activity {
    LinearLayout boostButton;
    FrameLayout boostView;
    ImageView boostAnimationView;
    ProgressWheel progressWheel;
    LinearLayout progressLayout;
    TextView statusText;
    View resultView;
    LinearLayout doneView;
    private TextView selectedSizeText;
    private ListView listView;
    /**
     * Animation and result state shared with CleanRAMClickListener, which runs the boost.
     */
    int progressAngle = 0;
    boolean boostFinished = false;
    boolean adShown = false;
    /**
     * Running total in kilobytes of the checked apps, and the selected size label divides it by
     * 1024 for display.
     */
    long selectedMemory = 0;
    long removedMemory = 0;
    ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    ArrayAdapter<AppInfo> appAdapter;
    /**
     * Store for the ignore list and the fast charge switches, read in onCreate before the list is
     * built.
     */
    SettingsStore ignoreDatabase;
    InterstitialAd interstitialAd;
    /**
     * Stays true when there are no extras. A bundle without "KILL" sets it to false, since
     * Bundle.getBoolean defaults to false.
     */
    private boolean killOnExit = true;
    /**
     * Built at field initialisation, so it exists before onCreate attaches it to the views.
     */
    View.OnClickListener clickListener = new CleanRAMClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_ram);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.killOnExit = extras.getBoolean("KILL");
        }
        this.ignoreDatabase = new SettingsStore(getApplicationContext());
        // Started by fast charge (no "OPTIMIZE"), the boost also applies the fast charge switches.
        if (extras == null || !extras.getBoolean("OPTIMIZE")) {
            // Runs before the ad and list setup, so the switches are changed even if the screen is
            // left at once.
            applyFastChargeSettings();
        }
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        this.interstitialAd.setAdListener(new CleanRAMAdListener(this, this));
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());

        this.boostButton = (LinearLayout) findViewById(R.id.btn_boost);
        this.boostView = (FrameLayout) findViewById(R.id.view_boost);
        this.boostAnimationView = (ImageView) findViewById(R.id.img_ram_boost);
        this.progressWheel = (ProgressWheel) findViewById(R.id.progress_bar_boost);
        this.progressLayout = (LinearLayout) findViewById(R.id.ll_boost_progress);
        this.statusText = (TextView) findViewById(R.id.tv_boost_status);
        this.resultView = findViewById(R.id.img_boosting_done);
        this.doneView = (LinearLayout) findViewById(R.id.ll_btn_done);
        this.selectedSizeText = (TextView) findViewById(R.id.tv_selected_size);
        this.listView = (ListView) findViewById(R.id.list_view);
        findViewById(R.id.icon_back).setOnClickListener(this.clickListener);
        this.boostButton.setOnClickListener(this.clickListener);
        this.doneView.setOnClickListener(this.clickListener);

        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.themeColor1);
        this.boostView.setBackgroundColor(ActivityQC.themeColor1);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ActivityQC.themeColor2);
        }

        // The list must be filled before the adapter wraps appList, and selectedMemory must be
        // summed before updateSelectedSize shows it.
        loadRunningApps();
        this.appAdapter = new RunningAppAdapter();
        this.listView.setAdapter(this.appAdapter);
        this.listView.setOnItemClickListener(new CleanRAMItemClickListener(this));
        this.listView.setOnItemLongClickListener(new CleanRAMItemLongClickListener(this));
        updateSelectedSize();
    }

    /**
     * One entry per installed package that has a running process (never this app), checked unless
     * the package is ignored, with the memory of its first process.
     */
    private void loadRunningApps() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        PackageManager packageManager = getPackageManager();
        ArrayList<String> ignoreList = this.ignoreDatabase.getIgnoreList();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // "com.example:remote" belongs to the package "com.example".
                String packageName = process.processName.split(":")[0];
                // Skipping packages already listed keeps one row per package, with the pid of the
                // first process seen.
                if (packageName.equals(getPackageName()) || findApp(packageName) != null) {
                    continue;
                }
                ApplicationInfo applicationInfo;
                try {
                    // Processes that do not resolve to an installed package, such as system
                    // processes with bare names, are dropped here.
                    applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                AppInfo app = new AppInfo();
                app.setPackageName(packageName);
                app.setPid(process.pid);
                app.setLabel(packageManager.getApplicationLabel(applicationInfo));
                app.setIcon(packageManager.getApplicationIcon(applicationInfo));
                app.setChecked(!ignoreList.contains(packageName));
                this.appList.add(app);
            }
        }
        // The pid array follows appList order, because getProcessMemoryInfo answers in the same
        // order as the pids it gets.
        int[] pids = new int[this.appList.size()];
        for (int i = 0; i < pids.length; i++) {
            pids[i] = this.appList.get(i).getPid();
        }
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
        // memoryInfo[i] is matched to appList[i] by index, which is why the sort runs only after
        // this loop.
        for (int i = 0; i < this.appList.size(); i++) {
            this.appList.get(i).setMemoryUsage(memoryInfo[i].getTotalPss());
            if (this.appList.get(i).isChecked()) {
                // Only checked rows count, so ignored apps start out of the total.
                this.selectedMemory += this.appList.get(i).getMemorySize();
            }
        }
        Collections.sort(this.appList, new AppComparator());
    }

    /** A switch that is off leaves its setting alone; Bluetooth and sync are on at "0". */
    private void applyFastChargeSettings() {
        ActivityHelper helper = new ActivityHelper(this);
        if (this.ignoreDatabase.getValue("SKIP_WIFI_ON").equals("true")) {
            helper.setWifiEnabled(false);
        }
        if (this.ignoreDatabase.getValue("AUTO_BRIGHTESS_ON").equals("true")) {
            helper.setBrightnessMode(1);
        }
        if (this.ignoreDatabase.getValue("MEMORY_REMINDER").equals("0")) {
            helper.setBluetoothEnabled(false);
        }
        if (this.ignoreDatabase.getValue("MEMORY_REMINDER_LEVEL").equals("0")) {
            helper.setSyncEnabled(false);
        }
    }

    private AppInfo findApp(String packageName) {
        for (AppInfo app : this.appList) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    /** Shows the total memory of the checked apps. */
    void updateSelectedSize() {
        // Integer division: 307200 KB shows as 300 and anything under 1024 KB shows as 0.
        this.selectedSizeText.setText((this.selectedMemory / 1024) + getString(R.string.mb));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // The ad reference is dropped before the possible process kill below.
        this.interstitialAd = null;
        super.onDestroy();
        // As on the junk screen: the whole process ends unless the caller passed "KILL" false.
        if (this.killOnExit) {
            Process.killProcess(Process.myPid());
        }
    }

    /** Rows of item_clean_ram: icon, label, memory and the check box. */
    private class RunningAppAdapter extends ArrayAdapter<AppInfo> {

        RunningAppAdapter() {
            super(CleanRAMActivity.this, R.layout.item_clean_ram, appList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is refilled in full, icon, label, size and check, so no value from
            // its previous app remains.
            View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_clean_ram, parent, false);
            AppInfo app = getItem(position);
            ((ImageView) row.findViewById(R.id.img_app_icon)).setImageDrawable(app.getIcon());
            ((TextView) row.findViewById(R.id.tv_app_name)).setText(app.getLabel());
            ((TextView) row.findViewById(R.id.tv_app_memory)).setText((app.getMemorySize() / 1024) + getString(R.string.mb));
            ((CheckBox) row.findViewById(R.id.cb_app)).setChecked(app.isChecked());
            return row;
        }
    }
}

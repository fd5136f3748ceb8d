/*
 * Stops the apps in onCreate before any animation, so the result text already holds the count when
 * it slides in. Two animations then run together. The spin's listener slides the result in through
 * SlideInHost, and the text fade's listener fades the Done button in through AnimatedPanelHolder.
 * The interstitial is loaded here for CoolDownClickListener to use through the Done button.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Cool down: stops the background processes of the running apps that are not on the ignore list,
 * plays the cooling animation, then slides the result in (slideInView) and fades the Done button
 * in (panel).
 */
public class CoolDownCPUActivity extends Activity {
    /**
     * Both views are looked up before the animations start, because the animation listeners reach
     * them through this activity.
     */
    View panel;
    View slideInView;
    InterstitialAd interstitialAd;
    View.OnClickListener clickListener = new CoolDownClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cool_down);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new CoolDownCPUCallback(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.themeColor1);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ActivityQC.themeColor2);
        }
        panel = findViewById(R.id.ll_btn_done);
        slideInView = findViewById(R.id.ll_cool_down_result);
        panel.setOnClickListener(clickListener);

        // The count is taken once here, and the screen does not recount later.
        int stopped = stopBackgroundApps();
        ((TextView) findViewById(R.id.tv_cool_down_result)).setText(getString(R.string.info_cool_down_result, stopped));
        playCoolingAnimation();
    }

    /** Stops every running package but this app and the ignored ones; returns how many. */
    private int stopBackgroundApps() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ArrayList<String> ignoreList = new SettingsStore(getApplicationContext()).getIgnoreList();
        // Packages already stopped, so a package with several processes is stopped and counted
        // once.
        ArrayList<String> stopped = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // "com.example:remote" belongs to the package "com.example".
                String packageName = process.processName.split(":")[0];
                if (!packageName.equals(getPackageName()) && !ignoreList.contains(packageName)
                        && !stopped.contains(packageName)) {
                    activityManager.killBackgroundProcesses(packageName);
                    stopped.add(packageName);
                }
            }
        }
        // Counts distinct packages asked to stop, whether or not any process actually ended.
        return stopped.size();
    }

    /**
     * The icon spins; when it stops the result slides in. The cooling text fades out over the last
     * part of the spin, and then the Done button fades in.
     */
    private void playCoolingAnimation() {
        Animation cooling = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cool_down);
        cooling.setAnimationListener(new SlideInAnimationListener(new SlideInHost(this)));
        findViewById(R.id.img_cool_down).startAnimation(cooling);
        Animation textOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        // Ends the fade together with the spin: if the spin lasts 3000 ms and the fade 500 ms, the
        // fade starts at 2500 ms.
        textOut.setStartOffset(cooling.getDuration() - textOut.getDuration());
        // Keeps the cooling text hidden after the fade, not snapping back when it ends.
        textOut.setFillAfter(true);
        textOut.setAnimationListener(new FadeInListener(new AnimatedPanelHolder(this)));
        findViewById(R.id.tv_cooling).startAnimation(textOut);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }
}

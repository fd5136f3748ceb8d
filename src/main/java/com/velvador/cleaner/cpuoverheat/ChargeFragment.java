/*
 * Drives one screen that shows the battery charging phase, RAM usage and a row of quick-setting
 * toggles, and starts CleanRAMActivity when the user starts or optimizes charging. onCreateView
 * binds every view and hooks each one to a single shared ClickHandler. It then creates prefs and
 * settings, applies the theme, paints the toggle icons, reads memory and restores the running flag
 * stored under FAST_CHARGE_IS_RUNNING. Battery broadcasts reach a BatteryStatusReceiver that is
 * registered only between onResume and onPause, and updateChargingState turns currentBatteryLevel,
 * currentCharger and chargeRunning into one of three lit phases. The receiver, click handler, ad
 * listener and both load tasks are each constructed with this fragment, and much of the screen's
 * state sits in package-private fields; onActivityResult for request codes 10 and 11 refreshes
 * memory and restarts both load tasks.
 */
package com.velvador.cleaner.cpuoverheat;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.activity.CleanRAMActivity;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ProgressWheel;
import com.velvador.cleaner.cpuoverheat.util.WaveDrawable;
import com.velvador.cleaner.cpuoverheat.util.WaveLoadingView;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ChargeFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares it; newInstance overwrites it each time,
     * and the last call wins.
     */
    static ActivityQC hostActivity;
    /**
     * Reports the current system setting states that updateSettingsIcons turns into icon colors;
     * it is created in onCreateView, so updateSettingsIcons must not run before then.
     */
    ActivityHelper settings;
    private FrameLayout startButtonLayout;
    TextView startText;
    TextView runningText;
    TextView chargerTypeText;
    ImageView chargerTypeIcon;

    private LinearLayout buttonWifi;
    private LinearLayout buttonData;
    private LinearLayout buttonSync;
    private LinearLayout buttonBluetooth;
    private LinearLayout buttonBrightness;
    private LinearLayout buttonRotate;
    private LinearLayout buttonAir;
    private LinearLayout buttonGps;
    private LinearLayout buttonLockScreen;
    private LinearLayout buttonSound;

    ImageView imageWifi;
    private ImageView imageData;
    ImageView imageSync;
    ImageView imageBluetooth;
    ImageView imageBrightness;
    protected ActivityManager activityManager;
    ProgressWheel batteryProgress;
    ProgressWheel ramProgress;
    private ProgressBar quickChargingProgress;
    private ProgressBar fullChargingProgress;
    private ProgressBar trickleChargingProgress;
    private RelativeLayout startButtonView;
    private FrameLayout ramInfoLayout;
    private FrameLayout batteryInfoLayout;
    private FrameLayout ramBgLayout;
    private FrameLayout menuLayout;
    TextView batteryInfoText, timeLeftTextView, timeLeftText, ramInfoText;
    private TextView ramCurrentText;
    private TextView ramTotalText;
    /**
     * Set back to 0 in onActivityResult just before a new RamLoadTask starts.
     */
    int ramProgressValue;
    PackageManager packageManager;
    DisplaySettingDialog featureTip;
    private FrameLayout waveLayout;
    WaveLoadingView waveView;
    private WaveDrawable waveDrawable;
    ImageView imageRotate;
    private ImageView imageAir;
    private ImageView imageGps;
    ImageView imageLockScreen;
    ImageView imageSound;
    private FrameLayout quickChargingLayout;
    private FrameLayout fullChargingLayout;
    private FrameLayout trickleChargingLayout;
    private ImageView quickChargingIcon;
    private ImageView fullChargingIcon;
    private ImageView trickleChargingIcon;
    private TextView quickChargingText;
    private TextView fullChargingText;
    private TextView trickleChargingText;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private SettingsStore prefs;

    // Battery and charging state
    boolean isPaused = false;
    boolean isStopped = false;
    /**
     * Mirrors the persisted FAST_CHARGE_IS_RUNNING value: toggleCharging writes both together, and
     * onCreateView copies the stored value back in.
     */
    boolean chargeRunning = false;
    /**
     * Checked first in toggleCharging, ahead of chargeRunning; while it is set, a tap launches the
     * optimize flow and clears the flag.
     */
    boolean optimizePending = false;
    boolean isIdle = true;
    /**
     * Set back to 0 in onActivityResult just before a new BatteryLoadTask starts.
     */
    int batteryProgressValue = 0;
    /**
     * Percent level tested against the phase thresholds in updateChargingState: below 80, below
     * 95, otherwise trickle.
     */
    int currentBatteryLevel = 0;
    /**
     * A value of 0 makes updateChargingState dim all phase views; toggleCharging also tests it for
     * 1.
     */
    int currentCharger = 0;
    int targetChargeStep = 0;
    /**
     * Drawable for a highlighted toggle background; only applyTheme sets it, and it stays 0 until
     * applyTheme runs.
     */
    int iconBg;

    // Theme backgrounds
    private int panelBg;
    private int bottomBg;
    private int progressBg;

    /**
     * Used RAM as an angle from 0 to 360 for the RAM wheel, computed in updateMemoryInfo; for
     * example, 3000 MB used of 4000 MB gives 270.
     */
    int ramPercent = 0;
    /**
     * Free memory in MB, from MemoryInfo.availMem divided by 1048576 bytes.
     */
    private long availableRamMb = 0L;
    /**
     * Total memory in MB from readTotalMemoryMb, or -1 if /proc/meminfo could not be read.
     */
    private long totalRamMb = 0L;
    /**
     * Set back to 0 whenever toggleCharging starts charging or runs the optimize flow.
     */
    int idleCounter = 0;
    long lastUpdateMillis = 0;

    private AdView adView;
    FrameLayout adLayout;
    private LinearLayout chargingTipButton;

    /**
     * Created once per fragment, so onResume and onPause always register and unregister the same
     * object.
     */
    private BroadcastReceiver batteryReceiver = new BatteryStatusReceiver(this);
    /**
     * One listener shared by every clickable view bound in onCreateView.
     */
    View.OnClickListener clickListener = new ClickHandler(this);

    /** Reset all charging phase views to idle/inactive state */
    private void resetChargingViews() {
        // A transparent color replaces any finish drawable that updateChargingState or
        // showFullyCharged put on the three phase layouts.
        quickChargingLayout.setBackgroundColor(Color.parseColor("#00000000"));
        quickChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge_dim));
        fullChargingLayout.setBackgroundColor(Color.parseColor("#00000000"));
        divider1.setBackgroundColor(getActivity().getResources().getColor(R.color.color_progress_charge_dim));
        divider2.setBackgroundColor(getResources().getColor(R.color.color_progress_charge_dim));
        fullChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge_dim));
        trickleChargingLayout.setBackgroundColor(Color.parseColor("#00000000"));
        divider3.setBackgroundColor(getActivity().getResources().getColor(R.color.color_progress_charge_dim));
        divider4.setBackgroundColor(getActivity().getResources().getColor(R.color.color_progress_charge_dim));
        trickleChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge_dim));
        // An alpha of 80 out of 255 leaves the icons faint, the same as their starting state in
        // onCreateView; updateChargingState raises them to 255.
        quickChargingIcon.setAlpha(80);
        fullChargingIcon.setAlpha(80);
        trickleChargingIcon.setAlpha(80);
        quickChargingProgress.setVisibility(android.view.View.GONE);
        fullChargingProgress.setVisibility(android.view.View.GONE);
        trickleChargingProgress.setVisibility(android.view.View.GONE);
    }

    /** Reset both battery and RAM progress wheels */
    private void resetProgressWheels() {
        batteryProgress.setPaddings(0, 0, 0, 0);
        ramProgress.setPaddings(0, 0, 0, 0);
    }

    /**
     * Fills availableRamMb, totalRamMb and ramPercent and writes the used and total texts; it
     * needs an attached activity because it asks getActivity() for the activity service.
     */
    final void updateMemoryInfo() {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) getActivity().getSystemService("activity");
        am.getMemoryInfo(memInfo);
        // Converts bytes to MB: 1048576 is 1024 × 1024, and long division drops the fraction.
        availableRamMb = memInfo.availMem / 1048576L;
        totalRamMb = readTotalMemoryMb();

        double totalD = totalRamMb;
        // Below 1024 MB the total is shown as a whole number of MB, otherwise in GB with two
        // decimals; for example, 3800 MB shows as /3.71 followed by the gb string.
        if (totalD < 1024) {
            ramTotalText.setText("/" + (int) totalD + getString(R.string.mb));
        } else {
            ramTotalText.setText(String.format("/%.2f" + getString(R.string.gb),
                    Double.valueOf(totalD / 1024)));
        }

        // Used memory is the /proc/meminfo total minus the ActivityManager free figure; 3800 − 900
        // gives 2900 MB, shown as 2.83 followed by the gb string.
        double usedRam = (double) (totalRamMb - availableRamMb);
        if (usedRam < 1024) {
            ramCurrentText.setText((int) usedRam + getString(R.string.mb));
        } else {
            ramCurrentText.setText(String.format("%.2f" + getString(R.string.gb),
                    Double.valueOf(usedRam / 1024)));
        }

        // The fraction in use is scaled to degrees and truncated to int: 2900 / 3800 × 360 is
        // 274.7, stored as 274.
        ramPercent = (int) ((usedRam / (double) totalRamMb) * 360);
    }

    /**
     * Creates the fragment with an empty argument bundle and stores the given activity in the
     * static hostActivity, replacing any earlier value.
     */
    public static ChargeFragment newInstance(ActivityQC context) {
        Bundle args = new Bundle();
        ChargeFragment fragment = new ChargeFragment();
        fragment.setArguments(args);
        hostActivity = context;
        return fragment;
    }

    /** True once the fragment has been detached from its activity. */
    boolean isDetachedState() {
        return isDetached();
    }

    /** The activity hosting this fragment, or null when there is none. */
    android.app.Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Maps the THEMES preference to panel, bottom and progress drawables and applies them;
     * Integer.parseInt throws NumberFormatException if the stored value is not a number.
     */
    public void applyTheme() {
        // A value outside 1 to 6 matches no case and keeps the previous drawable fields, which are
        // 0 before the first matching call.
        switch (Integer.parseInt(prefs.getValue("THEMES"))) {
            case 1: // Grey
                // Every theme uses the same icon background; only the three panel drawables
                // differ.
                iconBg = R.drawable.icon_cyan_bg;
                panelBg = R.drawable.bg_grey;
                bottomBg = R.drawable.bg_grey_2;
                progressBg = R.drawable.progress_shape_bg_cycle_grey;
                break;
            case 2: // Indigo
                iconBg = R.drawable.icon_cyan_bg;
                panelBg = R.drawable.bg_idigo;
                bottomBg = R.drawable.bg_idigo_2;
                progressBg = R.drawable.progress_shape_bg_cycle_idigo;
                break;
            case 3: // Pink
                iconBg = R.drawable.icon_cyan_bg;
                panelBg = R.drawable.bg_pink;
                bottomBg = R.drawable.bg_pink_2;
                progressBg = R.drawable.progress_shape_bg_cycle_pink;
                break;
            case 4: // Purple
                iconBg = R.drawable.icon_cyan_bg;
                panelBg = R.drawable.bg_deep_purole;
                bottomBg = R.drawable.bg_deep_purole_2;
                progressBg = R.drawable.progress_shape_bg_cycle_purple;
                break;
            case 5: // Cyan
                iconBg = R.drawable.icon_cyan_bg;
                panelBg = R.drawable.bg_cyan;
                bottomBg = R.drawable.bg_cyan_2;
                progressBg = R.drawable.progress_shape_bg_cycle_cyan;
                break;
            case 6: // Blue
                iconBg = R.drawable.icon_cyan_bg;
                panelBg = R.drawable.bg_blue;
                bottomBg = R.drawable.bg_blue_2;
                progressBg = R.drawable.progress_shape_bg_cycle_blue;
                break;
        }
        // Needs startButtonView, ramBgLayout and chargingTipButton to be bound, so it can run only
        // after the view lookups in onCreateView.
        startButtonView.setBackgroundResource(panelBg);
        ramBgLayout.setBackgroundResource(progressBg);
        chargingTipButton.setBackgroundResource(bottomBg);

        waveView.setBorderColor(Color.parseColor("#00000000"));

        // All three phase spinners get the same indeterminate drawable, whatever the theme.
        quickChargingProgress.setIndeterminate(true);
        quickChargingProgress.setIndeterminateDrawable(getActivity().getResources()
                .getDrawable(R.drawable.style_circular_indeterminate_cyan));
        fullChargingProgress.setIndeterminate(true);
        fullChargingProgress.setIndeterminateDrawable(getActivity().getResources()
                .getDrawable(R.drawable.style_circular_indeterminate_cyan));
        trickleChargingProgress.setIndeterminate(true);
        trickleChargingProgress.setIndeterminateDrawable(getActivity().getResources()
                .getDrawable(R.drawable.style_circular_indeterminate_cyan));
    }

    public void loadAd() {
        // Does nothing while the fragment has no activity; the ad listener gets the application
        // context, not the activity.
        if (getActivity() != null) {
            adView.setAdListener(new AdLoadListener(this, getActivity().getApplicationContext()));
            adView.loadAd(new AdRequest.Builder().addTestDevice("").build());
        }
    }

    /**
     * One tap handler with three outcomes, tested in this order: a pending optimize, a start when
     * not running, otherwise a stop.
     */
    public void toggleCharging() {
        if (optimizePending) {
            // Optimize mode triggered from idle state
            idleCounter = 0;
            optimizePending = false;
            // When currentCharger is 1, the optimize path leaves the start button's text as it is.
            if (currentCharger != 1) {
                startText.setText(R.string.btn_stop);
            }
            // Request code 11 is the value that onActivityResult matches to restart the RAM and
            // battery wheels.
            Intent intent = new Intent(getActivity(), CleanRAMActivity.class);
            // The optimize launch adds OPTIMIZE=true, while the plain start sends only KILL=false.
            intent.putExtra("KILL", false);
            intent.putExtra("OPTIMIZE", true);
            getActivity().startActivityForResult(intent, 11);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            runningText.setVisibility(View.GONE);
        } else if (!chargeRunning) {
            // Start fast charging
            idleCounter = 0;
            // Stored as the string "true" so onCreateView can restore the running state when the
            // view is rebuilt.
            prefs.setValue("FAST_CHARGE_IS_RUNNING", "true");
            chargeRunning = true;
            startText.setText(R.string.btn_stop);
            startText.setTextColor(getResources().getColor(R.color.color_orange));
            // chargeRunning is set just above because updateChargingState resets every phase view
            // while it is false.
            updateChargingState();
            Intent intent = new Intent(getActivity(), CleanRAMActivity.class);
            intent.putExtra("KILL", false);
            getActivity().startActivityForResult(intent, 11);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            runningText.setVisibility(View.GONE);
        } else {
            // Stop charging
            prefs.setValue("FAST_CHARGE_IS_RUNNING", "false");
            chargeRunning = false;
            startText.setText(R.string.btn_start);
            startText.setTextColor(getResources().getColor(R.color.color_orange));
            // Dims all three phases directly instead of going through updateChargingState.
            resetChargingViews();
            runningText.setVisibility(View.GONE);
        }
    }

    /**
     * Paints each toggle icon from the current setting: on gives the themeColor3 tint with iconBg,
     * off gives the dim tint with the gray background; it relies on applyTheme having set iconBg
     * first.
     */
    public void updateSettingsIcons() {
        if (settings.isWifiEnabled()) {
            imageWifi.setColorFilter(ActivityQC.themeColor3);
            imageWifi.setBackgroundResource(iconBg);
        } else {
            imageWifi.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            imageWifi.setBackgroundResource(R.drawable.icon_gray_bg);
        }

        if (settings.isMobileDataEnabled()) {
            imageData.setColorFilter(ActivityQC.themeColor3);
            imageData.setBackgroundResource(iconBg);
        } else {
            imageData.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            imageData.setBackgroundResource(R.drawable.icon_gray_bg);
        }

        if (settings.isSyncEnabled()) {
            imageSync.setColorFilter(ActivityQC.themeColor3);
            imageSync.setBackgroundResource(iconBg);
        } else {
            imageSync.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            imageSync.setBackgroundResource(R.drawable.icon_gray_bg);
        }

        if (settings.isBluetoothEnabled()) {
            imageBluetooth.setColorFilter(ActivityQC.themeColor3);
            imageBluetooth.setBackgroundResource(iconBg);
        } else {
            imageBluetooth.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            imageBluetooth.setBackgroundResource(R.drawable.icon_gray_bg);
        }

        // Brightness stays highlighted in both modes, and only its image changes; mode 1 shows the
        // auto image.
        if (settings.getBrightnessMode() == 1) {
            imageBrightness.setImageResource(R.drawable.ic_brightness_auto);
        } else {
            imageBrightness.setImageResource(R.drawable.ic_brightness);
        }
        imageBrightness.setColorFilter(ActivityQC.themeColor3);
        imageBrightness.setBackgroundResource(iconBg);

        if (settings.getAutoRotateSetting() == 1) {
            imageRotate.setColorFilter(ActivityQC.themeColor3);
            imageRotate.setBackgroundResource(iconBg);
        } else {
            imageRotate.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            imageRotate.setBackgroundResource(R.drawable.icon_gray_bg);
        }

        if (settings.isAirplaneModeOn()) {
            imageAir.setColorFilter(ActivityQC.themeColor3);
            imageAir.setBackgroundResource(iconBg);
        } else {
            imageAir.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            imageAir.setBackgroundResource(R.drawable.icon_gray_bg);
        }

        if (settings.isGpsEnabled()) {
            imageGps.setColorFilter(ActivityQC.themeColor3);
            imageGps.setBackgroundResource(iconBg);
        } else {
            imageGps.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
            imageGps.setBackgroundResource(R.drawable.icon_gray_bg);
        }

        // The timeout is in milliseconds and matched exactly: 60000 shows the one-minute image,
        // while an unlisted value such as 45000 falls to the disabled image.
        int screenTimeout = settings.getScreenTimeout();
        imageLockScreen.setColorFilter(ActivityQC.themeColor3);
        imageLockScreen.setBackgroundResource(iconBg);

        // Lock screen timeout icon
        switch (screenTimeout) {
            case 15000:
                imageLockScreen.setImageResource(R.drawable.timeout_15s);
                break;
            case 30000:
                imageLockScreen.setImageResource(R.drawable.timeout_30s);
                break;
            case 60000:
                imageLockScreen.setImageResource(R.drawable.timeout_1m);
                break;
            case 120000:
                imageLockScreen.setImageResource(R.drawable.timeout_2m);
                break;
            case 300000:
                imageLockScreen.setImageResource(R.drawable.timeout_5m);
                break;
            case 600000:
                imageLockScreen.setImageResource(R.drawable.timeout_10m);
                break;
            case 1800000:
                imageLockScreen.setImageResource(R.drawable.timeout_30m);
                break;
            default:
                imageLockScreen.setImageResource(R.drawable.timeout_disable);
                // The default case replaces the highlight tint set above with the dim color, but
                // keeps the iconBg background.
                imageLockScreen.setColorFilter(
                        getResources().getColor(R.color.color_button_setting_icon_dim));
                break;
        }

        // Sound profile icon
        switch (settings.getRingerMode()) {
            case 0: // Silent
                imageSound.setImageResource(R.drawable.ic_silent);
                imageSound.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
                imageSound.setBackgroundResource(R.drawable.icon_gray_bg);
                break;
            case 1: // Vibration
                imageSound.setImageResource(R.drawable.ic_vibration);
                imageSound.setColorFilter(ActivityQC.themeColor3);
                imageSound.setBackgroundResource(iconBg);
                break;
            case 2: // Sound
                imageSound.setImageResource(R.drawable.ic_volume_on);
                imageSound.setColorFilter(ActivityQC.themeColor3);
                imageSound.setBackgroundResource(iconBg);
                break;
        }
    }

    /**
     * Lights the phase that matches currentBatteryLevel while charging runs and currentCharger is
     * non-zero; otherwise it dims everything through resetChargingViews.
     */
    public void updateChargingState() {
        if (currentCharger == 0 || !chargeRunning) {
            resetChargingViews();
            return;
        }

        // For example, level 85 fails the test below 80 but passes the test below 95, so the
        // full-charging phase lights and quick charging is drawn as finished.
        if (currentBatteryLevel < 80) {
            // Quick Charging phase
            quickChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
            quickChargingIcon.setAlpha(255);
            fullChargingIcon.setAlpha(80);
            trickleChargingIcon.setAlpha(80);
            quickChargingProgress.setVisibility(android.view.View.VISIBLE);
        } else if (currentBatteryLevel < 95) {
            // Full Charging phase
            quickChargingLayout.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
            quickChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
            divider1.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
            divider2.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
            fullChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
            quickChargingIcon.setAlpha(255);
            fullChargingIcon.setAlpha(255);
            trickleChargingIcon.setAlpha(80);
            quickChargingProgress.setVisibility(android.view.View.GONE);
            fullChargingProgress.setVisibility(android.view.View.VISIBLE);
        } else {
            // Trickle Charging phase (battery >= 95%)
            quickChargingLayout.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
            quickChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
            fullChargingLayout.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
            divider1.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
            divider2.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
            fullChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
            divider3.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
            divider4.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
            trickleChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
            quickChargingIcon.setAlpha(255);
            fullChargingIcon.setAlpha(255);
            trickleChargingIcon.setAlpha(255);
            quickChargingProgress.setVisibility(android.view.View.GONE);
            fullChargingProgress.setVisibility(android.view.View.GONE);
            trickleChargingProgress.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Marks all three phases finished, including the trickle layout, and hides every spinner, so
     * no phase is shown as still running.
     */
    public void showFullyCharged() {
        quickChargingLayout.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
        fullChargingLayout.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
        trickleChargingLayout.setBackgroundResource(R.drawable.ic_icon_progress_charge_finish);
        quickChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
        divider1.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
        divider2.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
        fullChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
        divider3.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
        divider4.setBackgroundColor(getResources().getColor(R.color.color_text_progress_charge));
        trickleChargingText.setTextColor(getResources().getColor(R.color.color_text_progress_charge));
        quickChargingIcon.setAlpha(255);
        fullChargingIcon.setAlpha(255);
        trickleChargingIcon.setAlpha(255);
        quickChargingProgress.setVisibility(android.view.View.GONE);
        fullChargingProgress.setVisibility(android.view.View.GONE);
        trickleChargingProgress.setVisibility(android.view.View.GONE);
    }

    /**
     * Reads the first line of /proc/meminfo and returns its value in MB, or -1 when an IOException
     * occurs.
     */
    public long readTotalMemoryMb() {
        long result = -1L;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String firstLine = reader.readLine();
            // First line is "MemTotal: <kB> kB"; converted to MB
            int totalKb = Integer.parseInt(firstLine.split("\\s+")[1]) / 1024;
            reader.close();
            result = (long) totalKb;
        } catch (IOException e) {
            // Ignored
        }
        return result;
    }

    /**
     * Inflates the layout and binds the views; prefs and settings are created before applyTheme,
     * updateSettingsIcons and updateMemoryInfo, which all use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_charger, container, false);

        adView = (AdView) view.findViewById(R.id.adView);
        adLayout = (FrameLayout) view.findViewById(R.id.view_ad);
        // Runs before prefs and most views exist, which works because loadAd touches only adView
        // and the activity.
        loadAd();

        // Kept in a field, while updateMemoryInfo looks up its own ActivityManager.
        activityManager = (ActivityManager) getActivity().getSystemService("activity");

        // Load fonts
        Typeface lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

        // Find views
        waveView = (WaveLoadingView) view.findViewById(R.id.wave_view);
        chargerTypeText = (TextView) view.findViewById(R.id.tv_type_charger);
        chargerTypeIcon = (ImageView) view.findViewById(R.id.img_type_charger);
        menuLayout = (FrameLayout) view.findViewById(R.id.icon_menu);
        startButtonView = (RelativeLayout) view.findViewById(R.id.view_button_start);
        batteryProgress = (ProgressWheel) view.findViewById(R.id.progress_battery_info);
        ramProgress = (ProgressWheel) view.findViewById(R.id.progress_bar_ram_info);
        quickChargingProgress = (ProgressBar) view.findViewById(R.id.progress_quick_charging);
        fullChargingProgress = (ProgressBar) view.findViewById(R.id.progress_full_charging);
        trickleChargingProgress = (ProgressBar) view.findViewById(R.id.progress_trickle_charging);
        ramInfoLayout = (FrameLayout) view.findViewById(R.id.fl_ram_info);
        batteryInfoLayout = (FrameLayout) view.findViewById(R.id.fl_progress_battery_info);
        ramBgLayout = (FrameLayout) view.findViewById(R.id.progress_bar_ram_bg_1);

        ramInfoLayout.setOnClickListener(clickListener);
        batteryInfoLayout.setOnClickListener(clickListener);

        resetProgressWheels();

        batteryInfoText = (TextView) view.findViewById(R.id.tv_battery_info);
        timeLeftText = (TextView) view.findViewById(R.id.tv_time_left);
        timeLeftTextView = (TextView) view.findViewById(R.id.tv_time_left_text);
        ramInfoText = (TextView) view.findViewById(R.id.tv_ram_info);
        ramCurrentText = (TextView) view.findViewById(R.id.tv_ram_current);
        ramTotalText = (TextView) view.findViewById(R.id.tv_ram_total);

        startButtonLayout = (FrameLayout) view.findViewById(R.id.button_start);
        startText = (TextView) view.findViewById(R.id.tv_start);
        runningText = (TextView) view.findViewById(R.id.tv_app_running);
        startText.setSelected(true);

        buttonWifi = (LinearLayout) view.findViewById(R.id.button_wifi);
        buttonData = (LinearLayout) view.findViewById(R.id.button_data);
        buttonSync = (LinearLayout) view.findViewById(R.id.button_sync);
        buttonBluetooth = (LinearLayout) view.findViewById(R.id.button_bluetooth);
        buttonBrightness = (LinearLayout) view.findViewById(R.id.button_brightness);
        buttonRotate = (LinearLayout) view.findViewById(R.id.button_rotate);
        buttonAir = (LinearLayout) view.findViewById(R.id.button_air);
        buttonGps = (LinearLayout) view.findViewById(R.id.button_gps);
        buttonLockScreen = (LinearLayout) view.findViewById(R.id.button_lock_screen);
        buttonSound = (LinearLayout) view.findViewById(R.id.button_sound);

        // Attach shared click listener to all buttons
        menuLayout.setOnClickListener(clickListener);
        startButtonLayout.setOnClickListener(clickListener);
        buttonWifi.setOnClickListener(clickListener);
        buttonData.setOnClickListener(clickListener);
        buttonSync.setOnClickListener(clickListener);
        buttonBluetooth.setOnClickListener(clickListener);
        buttonBrightness.setOnClickListener(clickListener);
        buttonRotate.setOnClickListener(clickListener);
        buttonAir.setOnClickListener(clickListener);
        buttonGps.setOnClickListener(clickListener);
        buttonLockScreen.setOnClickListener(clickListener);
        buttonSound.setOnClickListener(clickListener);

        imageWifi = (ImageView) view.findViewById(R.id.image_wifi);
        imageData = (ImageView) view.findViewById(R.id.image_data);
        imageSync = (ImageView) view.findViewById(R.id.image_sync);
        imageBluetooth = (ImageView) view.findViewById(R.id.image_bluetooth);
        imageBrightness = (ImageView) view.findViewById(R.id.image_brightness);
        imageRotate = (ImageView) view.findViewById(R.id.image_rotate);
        imageAir = (ImageView) view.findViewById(R.id.image_air);
        imageGps = (ImageView) view.findViewById(R.id.image_gps);
        imageLockScreen = (ImageView) view.findViewById(R.id.image_lock_screen);
        imageSound = (ImageView) view.findViewById(R.id.image_sound);

        quickChargingLayout = (FrameLayout) view.findViewById(R.id.quick_chaging);
        fullChargingLayout = (FrameLayout) view.findViewById(R.id.full_charging);
        trickleChargingLayout = (FrameLayout) view.findViewById(R.id.trickle_charging);
        quickChargingText = (TextView) view.findViewById(R.id.tv_quick_charging);
        fullChargingText = (TextView) view.findViewById(R.id.tv_full_charging);
        trickleChargingText = (TextView) view.findViewById(R.id.tv_trickle_charging);

        quickChargingText.setTypeface(lightFont);
        fullChargingText.setTypeface(lightFont);
        trickleChargingText.setTypeface(lightFont);

        quickChargingIcon = (ImageView) view.findViewById(R.id.img_quick_charging);
        fullChargingIcon = (ImageView) view.findViewById(R.id.img_full_charging);
        trickleChargingIcon = (ImageView) view.findViewById(R.id.img_trickle_charging);

        // Start faint; updateChargingState and showFullyCharged raise them to 255.
        quickChargingIcon.setAlpha(80);
        fullChargingIcon.setAlpha(80);
        trickleChargingIcon.setAlpha(80);

        divider1 = view.findViewById(R.id.view1);
        divider2 = view.findViewById(R.id.view2);
        divider3 = view.findViewById(R.id.view3);
        divider4 = view.findViewById(R.id.view4);
        chargingTipButton = (LinearLayout) view.findViewById(R.id.ll_btn_charging_tip);
        chargingTipButton.setOnClickListener(clickListener);
        quickChargingIcon.setOnClickListener(clickListener);
        fullChargingIcon.setOnClickListener(clickListener);
        trickleChargingIcon.setOnClickListener(clickListener);

        waveLayout = (FrameLayout) view.findViewById(R.id.fl_progress_bar_quickcharger);
        // The second argument is half of progress_bar_quickcharger_width in pixels; the animation
        // started here is stopped in onPause and restarted in onResume.
        waveDrawable = new WaveDrawable(Color.parseColor("#ffffff"),
                getActivity().getResources().getDimensionPixelSize(R.dimen.progress_bar_quickcharger_width) / 2);
        waveLayout.setBackgroundDrawable(waveDrawable);
        waveDrawable.setWaveInterpolator(new LinearInterpolator());
        waveDrawable.startAnimation();

        // Must exist before applyTheme and the running-state check below, which both read it.
        prefs = new SettingsStore(getActivity().getApplicationContext());
        settings = new ActivityHelper(getActivity());

        applyTheme();
        updateSettingsIcons();
        updateMemoryInfo();

        // Restore running state if charge was active before
        if (prefs.getValue("FAST_CHARGE_IS_RUNNING").equals("true")) {
            chargeRunning = true;
            // Called after chargeRunning is set, or it would only reset the views; while
            // currentCharger is 0 it still takes the dimmed path.
            updateChargingState();
            startText.setText(R.string.btn_stop);
            startText.setTextColor(getResources().getColor(R.color.color_orange));
        }

        // Apply fonts
        chargerTypeText.setTypeface(regularFont);
        batteryInfoText.setTypeface(lightFont);
        timeLeftText.setTypeface(lightFont);
        timeLeftTextView.setTypeface(lightFont);
        ramInfoText.setTypeface(lightFont);
        ramCurrentText.setTypeface(lightFont);
        ramTotalText.setTypeface(lightFont);
        startText.setTypeface(lightFont);
        runningText.setTypeface(lightFont);
        ((TextView) view.findViewById(R.id.tv_battery)).setTypeface(regularFont);
        ((TextView) view.findViewById(R.id.tv_ram)).setTypeface(regularFont);

        // Show the new feature tip until it has been clicked once
        if (!getActivity().getSharedPreferences(ActivityQC.settingPreferencesFile, Context.MODE_PRIVATE).getBoolean("new_featrue_clicked", false)) {
            new DisplaySettingDialog(getActivity()).showTip();
        }

        return view;
    }

    /**
     * For both request codes, the wheel values and counters are zeroed before fresh load tasks
     * start; code 10 also refreshes the toggle icons and the charging phase first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            updateMemoryInfo();
            ramProgressValue = 0;
            ramProgress.resetCount();
            RamLoadTask ramTask = new RamLoadTask(this);
            // THREAD_POOL_EXECUTOR lets the RAM and battery tasks run in parallel rather than one
            // after the other on AsyncTask's default serial executor.
            ramTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            batteryProgressValue = 0;
            batteryProgress.resetCount();
            BatteryLoadTask batteryTask = new BatteryLoadTask(this);
            batteryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        // A separate if rather than else-if; since 10 and 11 differ, at most one block runs for
        // each result.
        if (requestCode == 10) {
            updateMemoryInfo();
            updateSettingsIcons();
            updateChargingState();
            ramProgressValue = 0;
            ramProgress.resetCount();
            RamLoadTask ramTask = new RamLoadTask(this);
            ramTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            batteryProgressValue = 0;
            batteryProgress.resetCount();
            BatteryLoadTask batteryTask = new BatteryLoadTask(this);
            batteryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSettingsIcons();
        // Animations restart here and are stopped in onPause(); keep the two lists matched.
        waveDrawable.startAnimation();
        waveView.resumeAnimation();
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state as
        // soon as it is registered. It is unregistered in onPause(), and unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        adView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases what onResume acquired: the ad, both animations and the battery receiver.
        adView.pause();
        waveDrawable.stopAnimation();
        waveView.pauseAnimation();
        getActivity().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the ad view when the fragment is destroyed; onPause has already paused it.
        adView.destroy();
    }
}

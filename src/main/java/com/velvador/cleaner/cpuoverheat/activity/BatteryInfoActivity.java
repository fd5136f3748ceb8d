/*
 * An Android screen that shows battery and CPU status on four progress wheels and several text
 * fields. onCreate loads an interstitial ad, reads the TEMP_UNIT setting into isCelsius and calls
 * initViews. initViews binds the views, sets their fonts and theme colors, then calls
 * updateCpuInfo, which reads DeviceInfo, colors the CPU wheels and starts two ring-animation
 * tasks. While the screen is started, a BatteryInfoReceiver built with this activity is registered
 * for battery broadcasts. Its package-private fields (levels, angles, counters, animating flags)
 * are open to the receiver, click listener and tasks, which are each constructed with a reference
 * to this activity.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.DeviceInfo;
import com.velvador.cleaner.cpuoverheat.util.ProgressWheel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Returning from the settings screen (request code 2) either recreates the activity or re-applies
 * theme colors and reformats both temperatures in place.
 */
public class BatteryInfoActivity extends Activity {
    TextView tvCpu0;
    TextView tvCpu1;
    TextView tvCpu2;
    TextView tvCpu3;
    TextView tvCpu4;
    TextView tvCpu5;
    TextView tvCpu6;
    TextView tvCpu7;
    LinearLayout clockLayout2;
    LinearLayout clockLayout4;
    LinearLayout clockLayout6;
    LinearLayout clockLayout8;
    ImageView imgCurrentClockBtn;
    private ImageView imageBatteryTitle;
    private ImageView imageCpuTitle;
    /**
     * Holds the drawable set behind both title icons; applyTheme assigns it on every call.
     */
    private int titleBackgroundRes;
    int batteryTemperature;
    float cpuTemp;
    float cpuUsage;
    int batteryLevel;
    String healthText;
    TextView tvVoltage;
    private TextView tvHealth;
    TextView tvBatteryType;
    TextView tvCurrentPower;
    TextView tvBatteryStatus;
    TextView tvChargingStatus;
    TextView tvMaxPower;
    TextView tvChargeCount;
    private FrameLayout iconBack;
    private FrameLayout iconSetting;
    private FrameLayout currentClockButton;
    FrameLayout chargeCountFrame;
    private ImageView imgIconSetting;
    private SettingsStore settingsStore;
    BatteryStatusUpdateTask batteryTask;
    InterstitialAd interstitialAd;
    private FrameLayout frameView;
    ScrollView scrollView;
    ProgressWheel batteryProgress;
    ProgressWheel batteryTempProgress;
    ProgressWheel cpuProgress;
    ProgressWheel cpuTempProgress;
    TextView tvBatteryInfo;
    TextView tvTimeLeftText;
    TextView tvTimeLeft;
    TextView tvTemperature;
    private TextView btnSaveBattery;
    TextView tvCpuInfo;
    TextView tvCpuTemperature;
    private TextView btnCoolDown;
    private TextView tvBatteryTitle;
    private TextView tvCpuTitle;
    private TextView tvModel;
    private TextView tvCores;
    private TextView tvClockRange;
    int batteryLevelCounter = 0;
    int batteryTempCounter = 0;
    int cpuCounter = 0;
    int cpuTempCounter = 0;
    /**
     * The four angle fields are sweeps in degrees on a 360 degree wheel; updateCpuInfo sets the
     * two CPU angles.
     */
    int batteryLevelAngle = 0;
    double batteryTempAngle = 0.0;
    double cpuTempAngle = 0.0;
    double cpuUsageAngle = 0.0;
    /**
     * Starts at 8 and is replaced by DeviceInfo.getCoreCount() when updateCpuInfo runs.
     */
    int coreCount = 8;
    boolean charging = false;
    boolean isCelsius = true;
    boolean firstUpdate = true;
    /**
     * updateCpuInfo starts new CPU ring tasks only while both cpuTempAnimating and
     * cpuUsageAnimating are false.
     */
    boolean batteryLevelAnimating = false;
    boolean batteryTempAnimating = false;
    boolean cpuTempAnimating = false;
    boolean cpuUsageAnimating = false;
    int previousLevel = 0;
    int previousTemperature = 0;
    /**
     * Read once from the static ActivityQC.batteryCapacity when the activity object is
     * constructed; the int cast drops any fraction.
     */
    int batteryCapacity = (int) ActivityQC.batteryCapacity;
    boolean adShown = false;
    boolean hasAd = false;
    boolean isClockExpanded = false;
    /**
     * Created during field initialization so it already exists when onStart registers it.
     */
    private BroadcastReceiver batteryReceiver = new BatteryInfoReceiver(this);
    /**
     * One listener instance serves the back, save battery, cool down, clock toggle and settings
     * buttons, so it must tell them apart by the clicked view.
     */
    View.OnClickListener clickListener = new BatteryInfoClickListener(this);

    /**
     * Must run after setContentView, since every lookup here searches the inflated layout. The
     * order inside matters: each view has to be bound before resetProgressWheels, applyTheme and
     * updateCpuInfo touch it.
     */
    private void initViews() {
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        batteryProgress = (ProgressWheel) findViewById(R.id.progress_battery_info);
        batteryTempProgress = (ProgressWheel) findViewById(R.id.progress_bar_temp);
        cpuTempProgress = (ProgressWheel) findViewById(R.id.progress_bar_temp_cpu);
        cpuProgress = (ProgressWheel) findViewById(R.id.progress_cpu_info);
        // Dereferences batteryProgress and batteryTempProgress, so it must follow their lookups
        // above.
        resetProgressWheels();
        tvBatteryInfo = (TextView) findViewById(R.id.tv_battery_info);
        tvTimeLeft = (TextView) findViewById(R.id.tv_time_left);
        tvTimeLeftText = (TextView) findViewById(R.id.tv_time_left_text);
        tvTemperature = (TextView) findViewById(R.id.tv_tem);
        tvCpuTemperature = (TextView) findViewById(R.id.tv_tem_cpu);
        tvCpuInfo = (TextView) findViewById(R.id.tv_cpu_info);
        tvBatteryInfo.setTypeface(lightTypeface);
        tvTimeLeft.setTypeface(lightTypeface);
        tvTimeLeftText.setTypeface(lightTypeface);
        tvTemperature.setTypeface(lightTypeface);
        tvCpuTemperature.setTypeface(lightTypeface);
        tvCpuInfo.setTypeface(lightTypeface);
        iconBack = (FrameLayout) findViewById(R.id.icon_back);
        iconBack.setOnClickListener(clickListener);
        tvVoltage = (TextView) findViewById(R.id.tv_voltage);
        tvHealth = (TextView) findViewById(R.id.tv_health);
        tvBatteryType = (TextView) findViewById(R.id.tv_battery_type);
        tvCurrentPower = (TextView) findViewById(R.id.tv_current_power);
        tvMaxPower = (TextView) findViewById(R.id.tv_max_power);
        tvChargeCount = (TextView) findViewById(R.id.tv_charge_count);
        tvBatteryStatus = (TextView) findViewById(R.id.tv_battery_status);
        tvChargingStatus = (TextView) findViewById(R.id.tv_charging_status);
        tvVoltage.setTypeface(lightTypeface);
        tvHealth.setTypeface(lightTypeface);
        tvBatteryType.setTypeface(lightTypeface);
        tvCurrentPower.setTypeface(lightTypeface);
        tvMaxPower.setTypeface(lightTypeface);
        tvChargeCount.setTypeface(lightTypeface);
        tvBatteryStatus.setTypeface(lightTypeface);
        tvChargingStatus.setTypeface(lightTypeface);
        // A selected TextView runs its marquee when the layout gives it marquee ellipsizing,
        // letting a long health text scroll.
        tvHealth.setSelected(true);
        btnSaveBattery = (TextView) findViewById(R.id.btn_save_battery);
        btnCoolDown = (TextView) findViewById(R.id.btn_cool_down);
        tvBatteryTitle = (TextView) findViewById(R.id.tv_battery_title);
        btnSaveBattery.setOnClickListener(clickListener);
        btnCoolDown.setOnClickListener(clickListener);
        frameView = (FrameLayout) findViewById(R.id.frameview);
        tvCpuTitle = (TextView) findViewById(R.id.tv_cpu_title);
        tvModel = (TextView) findViewById(R.id.tv_model);
        tvCores = (TextView) findViewById(R.id.tv_cores);
        tvClockRange = (TextView) findViewById(R.id.tv_clock_range);
        tvCpu0 = (TextView) findViewById(R.id.tv_cpu0);
        tvCpu1 = (TextView) findViewById(R.id.tv_cpu1);
        tvCpu2 = (TextView) findViewById(R.id.tv_cpu2);
        tvCpu3 = (TextView) findViewById(R.id.tv_cpu3);
        tvCpu4 = (TextView) findViewById(R.id.tv_cpu4);
        tvCpu5 = (TextView) findViewById(R.id.tv_cpu5);
        tvCpu6 = (TextView) findViewById(R.id.tv_cpu6);
        tvCpu7 = (TextView) findViewById(R.id.tv_cpu7);
        btnSaveBattery.setTypeface(lightTypeface);
        btnCoolDown.setTypeface(lightTypeface);
        tvBatteryTitle.setTypeface(lightTypeface);
        tvCpuTitle.setTypeface(lightTypeface);
        tvModel.setTypeface(lightTypeface);
        tvCores.setTypeface(lightTypeface);
        tvClockRange.setTypeface(lightTypeface);
        tvCpu0.setTypeface(lightTypeface);
        tvCpu1.setTypeface(lightTypeface);
        tvCpu2.setTypeface(lightTypeface);
        tvCpu3.setTypeface(lightTypeface);
        tvCpu4.setTypeface(lightTypeface);
        tvCpu5.setTypeface(lightTypeface);
        tvCpu6.setTypeface(lightTypeface);
        tvCpu7.setTypeface(lightTypeface);
        imgCurrentClockBtn = (ImageView) findViewById(R.id.img_current_clock_btn);
        chargeCountFrame = (FrameLayout) findViewById(R.id.fl_charge_count);
        currentClockButton = (FrameLayout) findViewById(R.id.ll_current_clock_btn);
        clockLayout2 = (LinearLayout) findViewById(R.id.ll_current_clock_2);
        clockLayout4 = (LinearLayout) findViewById(R.id.ll_current_clock_4);
        clockLayout6 = (LinearLayout) findViewById(R.id.ll_current_clock_6);
        clockLayout8 = (LinearLayout) findViewById(R.id.ll_current_clock_8);
        currentClockButton.setOnClickListener(clickListener);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        imageBatteryTitle = (ImageView) findViewById(R.id.image_battery_title);
        imageCpuTitle = (ImageView) findViewById(R.id.image_cpu_title);
        imgIconSetting = (ImageView) findViewById(R.id.img_icon_setting);
        // Tints the settings icon white with a color filter, independent of the theme colors.
        imgIconSetting.setColorFilter(getResources().getColor(R.color.color_white));
        iconSetting = (FrameLayout) findViewById(R.id.icon_setting);
        iconSetting.setOnClickListener(clickListener);
        // Uses frameView, both buttons, both title images and every themed text view, all of which
        // are bound above.
        applyTheme();
        // Besides filling the CPU fields, this creates batteryTask, which finish() later cancels.
        updateCpuInfo();
        ((TextView) findViewById(R.id.title_name)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.tv_battery)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_temperature)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_temperature_cpu)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_health_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_voltage_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_battery_type_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_battery_status_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_charging_status_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_current_power_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_max_power_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_model_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cores_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_clock_range_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_current_clock_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu0_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu1_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu2_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu3_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu4_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu5_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu6_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_cpu7_name)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_charge_count_name)).setTypeface(lightTypeface);
    }

    /**
     * Zeroes padding on the two battery wheels only; the CPU wheels keep their layout padding.
     */
    private void resetProgressWheels() {
        batteryProgress.setPaddings(0, 0, 0, 0);
        batteryTempProgress.setPaddings(0, 0, 0, 0);
    }

    /**
     * Paints the status bar with themeColor2, the frame with themeColor1, and text and title icons
     * with themeColor3. onActivityResult calls it again so changed colors show without recreating
     * the screen.
     */
    public void applyTheme() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // From API 21 the window draws its own status bar background in the given color.
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            // Below API 21 a layout view stands in for the bar; setStatusBarBackground acts on it
            // only from API 19, so on older devices the bar is left as is.
            setStatusBarBackground(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }
        frameView.setBackgroundColor(ActivityQC.themeColor1);
        btnSaveBattery.setTextColor(ActivityQC.themeColor3);
        btnCoolDown.setTextColor(ActivityQC.themeColor3);
        tvBatteryTitle.setTextColor(ActivityQC.themeColor3);
        tvVoltage.setTextColor(ActivityQC.themeColor3);
        tvHealth.setTextColor(ActivityQC.themeColor3);
        tvBatteryType.setTextColor(ActivityQC.themeColor3);
        tvCurrentPower.setTextColor(ActivityQC.themeColor3);
        tvMaxPower.setTextColor(ActivityQC.themeColor3);
        tvChargeCount.setTextColor(ActivityQC.themeColor3);
        tvBatteryStatus.setTextColor(ActivityQC.themeColor3);
        tvChargingStatus.setTextColor(ActivityQC.themeColor3);
        tvCpuTitle.setTextColor(ActivityQC.themeColor3);
        tvModel.setTextColor(ActivityQC.themeColor3);
        tvCores.setTextColor(ActivityQC.themeColor3);
        tvClockRange.setTextColor(ActivityQC.themeColor3);
        tvCpu0.setTextColor(ActivityQC.themeColor3);
        tvCpu1.setTextColor(ActivityQC.themeColor3);
        tvCpu2.setTextColor(ActivityQC.themeColor3);
        tvCpu3.setTextColor(ActivityQC.themeColor3);
        tvCpu4.setTextColor(ActivityQC.themeColor3);
        tvCpu5.setTextColor(ActivityQC.themeColor3);
        tvCpu6.setTextColor(ActivityQC.themeColor3);
        tvCpu7.setTextColor(ActivityQC.themeColor3);
        titleBackgroundRes = R.drawable.icon_gray_bg;
        imageBatteryTitle.setColorFilter(ActivityQC.themeColor3);
        imageBatteryTitle.setBackgroundResource(titleBackgroundRes);
        imageCpuTitle.setColorFilter(ActivityQC.themeColor3);
        imageCpuTitle.setBackgroundResource(titleBackgroundRes);
    }

    /**
     * A translucent status bar lets content draw under it, so the given view is resized to the bar
     * height and colored to fill that strip.
     */
    public void setStatusBarBackground(View view, int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight();
            view.getLayoutParams().height = statusBarHeight;
            view.setBackgroundColor(color);
        }
    }

    public void updateCpuInfo() {
        // Each call replaces batteryTask, and finish() cancels only the most recent instance.
        batteryTask = new BatteryStatusUpdateTask(this);
        // Runs before the DeviceInfo getters below read the model, cores, clock range, temperature
        // and usage.
        DeviceInfo.readCpuInfo();
        String[] modelParts = DeviceInfo.getCpuModel().toString().split(" ");
        // "N/A" and a one-word model are shown as they are. Any other model shows its first two
        // space-separated words.
        if (modelParts[0].equals("N/A") || modelParts.length < 2) {
            tvModel.setText(modelParts[0]);
        } else {
            tvModel.setText(modelParts[0] + " " + modelParts[1]);
        }
        coreCount = DeviceInfo.getCoreCount();
        // Concatenating with "" passes a String; setText(int) would treat the number as a resource
        // id.
        tvCores.setText("" + coreCount);
        tvClockRange.setText("" + DeviceInfo.getClockRange());
        cpuTemp = (float) DeviceInfo.getCpuTemperature();
        cpuUsage = DeviceInfo.getCpuUsage();
        // temperatures are in tenths of a degree; angles span the 360 degree wheel
        if (isCelsius) {
            // Example: cpuTemp 450 (45.0 C) gives 450 * 360 / 1000 = 162 degrees, so a full wheel
            // is 100 C.
            cpuTempAngle = cpuTemp * 360.0F / 1000.0F;
        } else {
            // 320 and 2120 are 32 F and 212 F in tenths. Example: cpuTemp 450 gives (320 + 810) *
            // 360 / 2120, about 191.9 degrees, so a full wheel is 212 F.
            cpuTempAngle = (320.0 + 1.8 * cpuTemp) * 360.0 / 2120.0;
        }
        // Usage is a percentage; 25 percent gives 90 degrees.
        cpuUsageAngle = cpuUsage * 360.0F / 100.0F;
        // The threshold is checked in Celsius whatever the display unit: cpuTemp 600 (60.0 C) or
        // more turns the wheel and text deep orange.
        if (cpuTemp / 10.0F >= 60.0F) {
            cpuTempProgress.setBarColor(getResources().getColor(R.color.color_deep_orange));
            cpuTempProgress.setRimColor(getResources().getColor(R.color.color_deep_orange_dim));
            tvCpuTemperature.setTextColor(getResources().getColor(R.color.color_deep_orange));
        } else {
            cpuTempProgress.setBarColor(getResources().getColor(R.color.color_blue_1));
            cpuTempProgress.setRimColor(getResources().getColor(R.color.color_blue_1_dim));
            tvCpuTemperature.setTextColor(getResources().getColor(R.color.color_blue_1));
        }
        // At 80 percent usage or more the ring turns deep orange; below that the ring is indigo
        // while the text uses the normal battery text color.
        if (cpuUsage >= 80.0F) {
            cpuProgress.setBarColor(getResources().getColor(R.color.color_deep_orange));
            cpuProgress.setRimColor(getResources().getColor(R.color.color_deep_orange_dim));
            tvCpuInfo.setTextColor(getResources().getColor(R.color.color_deep_orange));
        } else {
            cpuProgress.setBarColor(getResources().getColor(R.color.color_idigo_1));
            cpuProgress.setRimColor(getResources().getColor(R.color.color_idigo_1_dim));
            tvCpuInfo.setTextColor(getResources().getColor(R.color.color_tv_battery_normal));
        }
        // If either task is still running, the new angles are stored but no task starts. Otherwise
        // both counters and wheel counts are reset to zero first, so each animation starts from an
        // empty ring.
        if (!cpuTempAnimating && !cpuUsageAnimating) {
            cpuTempCounter = 0;
            cpuTempProgress.resetCount();
            // The thread pool executor lets the two tasks run at the same time instead of queuing
            // on AsyncTask's default serial executor.
            new TempRingAnimTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            cpuCounter = 0;
            cpuProgress.resetCount();
            new PercentRingAnimTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Loading starts here and runs asynchronously; the listener gets this activity in both
     * constructor arguments and receives the ad callbacks.
     */
    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new BatteryInfoAdListener(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public int getStatusBarHeight() {
        // Looks up the platform's own status_bar_height dimension. getIdentifier returns 0 when no
        // such resource exists, and the height is then 0.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier) : 0;
    }

    @Override
    public void finish() {
        super.finish();
        // batteryTask is assigned during onCreate through initViews. Passing true interrupts the task
        // if it is running.
        batteryTask.cancel(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 is handled; results for any other code are ignored.
        if (requestCode == 2) {
            if (ActivityQC.needsRecreate) {
                // recreate() runs onCreate again, so the theme and TEMP_UNIT are re-read from
                // scratch.
                recreate();
            } else {
                applyTheme();
                // Integer.parseInt throws NumberFormatException if the stored value is not an
                // integer string. A value of 1 selects Celsius and any other integer selects
                // Fahrenheit.
                if (Integer.parseInt(settingsStore.getValue("TEMP_UNIT")) == 1) {
                    isCelsius = true;
                } else {
                    isCelsius = false;
                }
                if (isCelsius) {
                    double temperature = batteryTemperature;
                    // Battery temperature is in tenths of a degree: 315 shows as 31.5°C.
                    tvTemperature.setText(String.format("%.1f\u00b0C", Double.valueOf(temperature / 10.0)));
                } else {
                    // Example: 315 gives 32 + 1.8 * 315 / 10 = 32 + 56.7, shown as 88.7°F.
                    double temperature = 32.0 + 1.8 * batteryTemperature / 10.0;
                    tvTemperature.setText(String.format("%.1f\u00b0F", Double.valueOf(temperature)));
                }
                if (isCelsius) {
                    double temperature = cpuTemp;
                    tvCpuTemperature.setText(String.format("%.1f\u00b0C", Double.valueOf(temperature / 10.0)));
                } else {
                    // Only the text changes here; the CPU wheel angles keep whatever updateCpuInfo
                    // last computed.
                    double temperature = 32.0 + 1.8 * cpuTemp / 10.0;
                    tvCpuTemperature.setText(String.format("%.1f\u00b0F", Double.valueOf(temperature)));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (0 == 0) {
            // -1 is Activity.RESULT_OK, returned to the caller with an empty intent.
            setResult(-1, new Intent());
            super.onBackPressed();
            // Called after super.onBackPressed so the exit animation applies to this finishing
            // activity.
            overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        initInterstitialAd();
        settingsStore = new SettingsStore(getApplicationContext());
        // Same parsing rule as in onActivityResult: 1 means Celsius. It must come before
        // initViews, because updateCpuInfo scales cpuTempAngle by isCelsius.
        if (Integer.parseInt(settingsStore.getValue("TEMP_UNIT")) == 1) {
            isCelsius = true;
        } else {
            isCelsius = false;
        }
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
        // right after registering, not only on the next change.
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so each start and stop leaves exactly one
        // registration or none.
        unregisterReceiver(batteryReceiver);
    }
}

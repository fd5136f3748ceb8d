/*
 * Loads the stored theme into static colour fields, paints the window with them, estimates the
 * battery's full capacity, and adds ChargeFragment to fl_container only on a fresh start. The
 * static fields are state shared across the app: the fragment and other screens read the colours
 * and battery figures from them, and screens opened from here set needsRecreate. onActivityResult
 * either rebuilds the whole screen or hands codes 10 and 11 on to the fragment. Back reads the
 * NEW_VALUE_2 setting to choose between the rate dialog and finishing.
 */
package com.velvador.cleaner.cpuoverheat;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

/**
 * The main screen: hosts ChargeFragment and holds the theme colours and the latest battery figures
 * that the other screens read.
 */
public class ActivityQC extends Activity {

    /** Theme colours: background, status bar, text/accent, pressed, ripple. */
    public static int themeColor1;
    public static int themeColor2;
    public static int themeColor3;
    public static int themeColor4;
    public static int themeColor5;
    /** Set when the theme changed, so that screens rebuild themselves on return. */
    public static boolean needsRecreate = false;
    /** The battery's capacity in mAh. */
    public static double batteryCapacity;
    /** Latest battery level (percent), temperature (tenths of a degree) and plug type. */
    public static int batteryLevel;
    public static int batteryTemperature;
    public static int chargerType;
    /**
     * Name of the SharedPreferences file that DisplaySettingDialog.showTip writes its new-feature
     * flag into.
     */
    public static final String settingPreferencesFile = "setting_preferences";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qc);
        // Must run before the next two lines read themeColor2 and themeColor1; if THEMES holds no
        // code from 1 to 6, the fields keep their old values, which are 0 on a first launch.
        loadThemeColors();
        getWindow().setStatusBarColor(themeColor2);
        findViewById(R.id.fl_container).setBackgroundColor(themeColor1);
        // Recomputed on every create, recreates included, and published through the static field.
        batteryCapacity = readBatteryCapacity();
        // After a recreate the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // ChargeFragment.newInstance receives this activity; commit schedules the transaction
            // rather than running it on the spot.
            getFragmentManager().beginTransaction()
                    .add(R.id.fl_container, ChargeFragment.newInstance(this)).commit();
        }
    }

    /** The same THEMES mapping as the other screens: 1 Grey, 2 Indigo, 3 Pink, 4 Purple, 5 Cyan, 6 Blue. */
    private void loadThemeColors() {
        SettingsStore settings = new SettingsStore(getApplicationContext());
        // A stored value that is not a number makes parseInt throw here, and the activity fails to
        // start.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
            case 1:
                setThemeColors(R.color.color_blue_grey_1, R.color.color_blue_grey_2, R.color.color_blue_grey_3,
                        R.color.color_blue_grey_4, R.color.color_blue_grey_5);
                break;
            case 2:
                setThemeColors(R.color.color_idigo_1, R.color.color_idigo_2, R.color.color_idigo_3,
                        R.color.color_idigo_4, R.color.color_idigo_5);
                break;
            case 3:
                setThemeColors(R.color.color_pink_1, R.color.color_pink_2, R.color.color_pink_3,
                        R.color.color_pink_4, R.color.color_pink_5);
                break;
            case 4:
                setThemeColors(R.color.color_deep_purole_1, R.color.color_deep_purole_2,
                        R.color.color_deep_purole_3, R.color.color_deep_purole_4, R.color.color_deep_purole_5);
                break;
            case 5:
                setThemeColors(R.color.color_cyan_1, R.color.color_cyan_2, R.color.color_cyan_3,
                        R.color.color_cyan_4, R.color.color_cyan_5);
                break;
            case 6:
                setThemeColors(R.color.color_blue_1, R.color.color_blue_2, R.color.color_blue_3,
                        R.color.color_blue_4, R.color.color_blue_5);
                break;
        }
    }

    private void setThemeColors(int color1, int color2, int color3, int color4, int color5) {
        // Each resource id is resolved to an ARGB int in argument order, so color1 becomes
        // themeColor1, and so on.
        themeColor1 = getResources().getColor(color1);
        themeColor2 = getResources().getColor(color2);
        themeColor3 = getResources().getColor(color3);
        themeColor4 = getResources().getColor(color4);
        themeColor5 = getResources().getColor(color5);
    }

    /** Full capacity in mAh from the charge counter (uAh) and the level; 3000 when either is unknown. */
    private double readBatteryCapacity() {
        BatteryManager manager = (BatteryManager) getSystemService(BATTERY_SERVICE);
        // BATTERY_PROPERTY_CHARGE_COUNTER is the remaining charge in microampere-hours and
        // BATTERY_PROPERTY_CAPACITY the level in percent; a device without them gives zero or a
        // negative value.
        int chargeCounter = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        int level = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        // The same check keeps the division below from dividing by zero.
        if (chargeCounter <= 0 || level <= 0) {
            return 3000;
        }
        // uAh / 1000 gives the mAh left, and times 100 / level scales that to full, which reduces
        // to / 10 / level: 1,500,000 uAh at 50% gives 1,500,000 / 10 / 50 = 3000 mAh.
        return chargeCounter / 10.0 / level;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A theme or language change on a screen opened from here rebuilds this screen.
        if (needsRecreate) {
            // Cleared first, so the rebuilt activity does not recreate itself again on the next
            // result.
            needsRecreate = false;
            recreate();
            return;
        }
        // The fragment started these screens through this activity, so their results arrive here.
        if (requestCode == 10 || requestCode == 11) {
            ((ChargeFragment) getFragmentManager().findFragmentById(R.id.fl_container))
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The rate dialog is offered until one of its rate buttons was used; then back leaves as Exit does. */
    @Override
    public void onBackPressed() {
        // The setting is read on every press, so a rate button used in an earlier dialog takes
        // effect on the next back.
        if (new SettingsStore(getApplicationContext()).getValue("NEW_VALUE_2").equals("show")) {
            new DisplaySettingDialog(this).showRateDialog(this);
        } else {
            finish();
        }
    }
}

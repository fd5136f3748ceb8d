package com.velvador.cleaner.cpuoverheat;

import android.app.Activity;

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
    public static int countO;
    public static int countP;
    public static int countQ;
    public static final String settingPreferencesFile = "setting_preferences";
}

/*
 * Wraps platform services and Settings tables behind one get/set pair per quick setting, all
 * reached through the context and content resolver taken at construction. Settings.System values
 * go through getSystemInt and putSystemInt, with a fallback for an unset value. For mobile data
 * and Bluetooth, a refused call or a missing adapter becomes false or no change. Mode values pass
 * through unchanged, so callers must use the platform's own numbers.
 */
package com.velvador.cleaner.cpuoverheat.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velvador.cleaner.cpuoverheat.adapter.AppInfo;

import java.util.List;

/**
 * Reads and changes the device settings that the quick-settings row and the saving modes show.
 */
public class ActivityHelper {

    private final Context context;
    private final ContentResolver resolver;

    public ActivityHelper(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    private int getSystemInt(String name, int fallback) {
        return Settings.System.getInt(resolver, name, fallback);
    }

    private void putSystemInt(String name, int value) {
        Settings.System.putInt(resolver, name, value);
    }

    public boolean isWifiEnabled() {
        // The WifiManager comes from the application context, not from the one passed in.
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
    }

    public boolean isMobileDataEnabled() {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    public void setMobileDataEnabled(boolean enabled) {
        try {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
        } catch (SecurityException e) {
            // Only a system app may switch mobile data on newer Android versions.
        }
    }

    public boolean isSyncEnabled() {
        // This is the account-wide master auto-sync switch, not the sync of any one account.
        return ContentResolver.getMasterSyncAutomatically();
    }

    public void setSyncEnabled(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, which reads as off.
        return adapter != null && adapter.isEnabled();
    }

    public void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (enabled) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

    /** 1 is automatic brightness, 0 manual. */
    public int getBrightnessMode() {
        return getSystemInt(Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    public void setBrightnessMode(int mode) {
        putSystemInt(Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /** Manual brightness as a percentage of the full 0-255 range. */
    public void setBrightness(int percent) {
        // Manual mode is written first, so the level written next is the one the screen uses, not
        // an automatic one.
        setBrightnessMode(0);
        // Integer math truncates: 50 gives 50 * 255 / 100 = 127, 100 gives 255 and 10 gives 25.
        putSystemInt(Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
    }

    public int getAutoRotateSetting() {
        return getSystemInt(Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public void setAutoRotateSetting(int value) {
        putSystemInt(Settings.System.ACCELEROMETER_ROTATION, value);
    }

    public boolean isAirplaneModeOn() {
        // Airplane mode lives in Settings.Global, not System, and any non-zero value counts as on.
        return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is read, so network location alone counts as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Screen timeout in milliseconds. */
    public int getScreenTimeout() {
        return getSystemInt(Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    public void setScreenTimeout(int millis) {
        putSystemInt(Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }

    /** 0 silent, 1 vibrate, 2 sound, as AudioManager numbers them. */
    public int getRingerMode() {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    public void setRingerMode(int mode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
    }

    public void setHapticFeedback(int enabled) {
        putSystemInt(Settings.System.HAPTIC_FEEDBACK_ENABLED, enabled);
    }

    /** 1 when packageName is among the running apps, 2 when it has stopped. */
    public int checkProcessState(List<AppInfo> runningApps, String packageName) {
        for (AppInfo app : runningApps) {
            // Package names compare without case, and the first match ends the search; an empty
            // list gives 2.
            if (app.getPackageName().equalsIgnoreCase(packageName)) {
                return 1;
            }
        }
        return 2;
    }
}

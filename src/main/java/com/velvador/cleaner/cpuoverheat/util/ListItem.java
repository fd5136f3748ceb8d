/*
 * Holds one saving mode as strings, plus an id and a running flag, with plain getters and setters
 * and no checks. A setter accepts any string, even one outside the listed values, so callers must
 * keep to the listed spellings exactly.
 */
package com.velvador.cleaner.cpuoverheat.util;

import java.io.Serializable;

/**
 * A battery-saver mode: its name and the device settings BatterySaverActivity.applyMode sets.
 * wifi, bluetooth, sync and mobileData are "0" (turn it off) or "1" (leave it as it is);
 * ringerMode is "0" silent, "1" vibrate, "2" sound; hapticFeedback "0" or "1"; screenTimeout one of
 * "15s", "30s", "1m", "2m", "5m", "10m", "30m"; brightness "10%" to "100%", or "1000" for automatic.
 * The fixed modes have deletable "false". Serializable: it travels as the "EDIT_MODE" extra.
 */
public class ListItem implements Serializable {

    private int id;
    private String name;
    /**
     * Kept as the text "true" or "false", not a boolean; a new mode can be deleted until this is
     * set to "false".
     */
    private String deletable = "true";
    /** 1 marks the mode the list shows as running. */
    private int running;
    /**
     * All four radios default to "1", so a new mode leaves Wi-Fi, Bluetooth, sync and mobile data
     * as they are.
     */
    private String wifi = "1";
    private String bluetooth = "1";
    private String sync = "1";
    private String mobileData = "1";
    /**
     * A new mode rings with sound and keeps haptic feedback on.
     */
    private String ringerMode = "2";
    private String hapticFeedback = "1";
    /**
     * The timeout is kept as its label, e.g. "1m", not as milliseconds.
     */
    private String screenTimeout = "1m";
    /**
     * "1000" lies outside the percentage labels, which is how it marks automatic brightness; a new
     * mode starts automatic.
     */
    private String brightness = "1000";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeletable() {
        return deletable;
    }

    public void setDeletable(String deletable) {
        this.deletable = deletable;
    }

    public int getRunning() {
        return running;
    }

    public void setRunning(int running) {
        this.running = running;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getMobileData() {
        return mobileData;
    }

    public void setMobileData(String mobileData) {
        this.mobileData = mobileData;
    }

    public String getRingerMode() {
        return ringerMode;
    }

    public void setRingerMode(String ringerMode) {
        this.ringerMode = ringerMode;
    }

    public String getHapticFeedback() {
        return hapticFeedback;
    }

    public void setHapticFeedback(String hapticFeedback) {
        this.hapticFeedback = hapticFeedback;
    }

    public String getScreenTimeout() {
        return screenTimeout;
    }

    public void setScreenTimeout(String screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }
}

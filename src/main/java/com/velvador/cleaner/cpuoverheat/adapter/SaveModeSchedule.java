/*
 * Parses one stored schedule record into typed fields once, at construction. The setters take the
 * text form, so the fields of a stored record can be passed in directly.
 */
package com.velvador.cleaner.cpuoverheat.adapter;

/**
 * One battery-saver schedule: from the start time the switch mode runs, at the end time the
 * recovery mode (both mode ids). Stored in "NEW_VALUE_1" as
 * enabled_startHour_startMinute_endHour_endMinute_switchMode_recoveryMode followed by '@', for
 * example "false_00_00_08_00_2_1@"; the constructor takes the fields in that order.
 */
public class SaveModeSchedule {

    private boolean enabled;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int switchMode;
    private int recoveryMode;

    /**
     * The default record gives: disabled, 0:00 to 8:00, switch mode 2 and recovery mode 1. These
     * are Sleep Mode and Normal Mode in SettingsStore's fixed modes.
     */
    public SaveModeSchedule(String enabled, String startHour, String startMinute, String endHour,
            String endMinute, String switchMode, String recoveryMode) {
        // Boolean.parseBoolean yields true only for "true" in any letter case; anything else, null
        // included, gives false.
        this.enabled = Boolean.parseBoolean(enabled);
        // Integer.parseInt accepts leading zeros, so "08" becomes 8, and text that is not a number
        // throws NumberFormatException. No range is checked.
        setStartHour(startHour);
        setStartMinute(startMinute);
        setEndHour(endHour);
        setEndMinute(endMinute);
        setSwitchMode(switchMode);
        setRecoveryMode(recoveryMode);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        // The zero padding is lost here, and ScheduleItemAdapter pads again when it shows the
        // time.
        this.startHour = Integer.parseInt(startHour);
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = Integer.parseInt(startMinute);
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = Integer.parseInt(endHour);
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = Integer.parseInt(endMinute);
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(String switchMode) {
        this.switchMode = Integer.parseInt(switchMode);
    }

    public int getRecoveryMode() {
        return recoveryMode;
    }

    public void setRecoveryMode(String recoveryMode) {
        this.recoveryMode = Integer.parseInt(recoveryMode);
    }
}

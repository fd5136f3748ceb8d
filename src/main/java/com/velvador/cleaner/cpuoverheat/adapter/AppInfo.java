/*
 * Plain holder that the list screens fill per app and the row adapters read. It does no work of
 * its own.
 */
package com.velvador.cleaner.cpuoverheat.adapter;

import android.graphics.drawable.Drawable;

/**
 * One app as the boost, monitor and ignore-list screens show it. Memory is in kilobytes (the
 * process's total PSS).
 */
public class AppInfo {

    private CharSequence label;
    private String packageName;
    /**
     * Set by whoever builds the list and shown directly in the row's image view.
     */
    private Drawable icon;
    private int pid;
    /**
     * Kept in kilobytes; ProcessListAdapter divides by 1024 to show whole megabytes, so 1500 shows
     * as 1.
     */
    private int memoryUsage;
    /**
     * Shown as given in the ignore list's type column.
     */
    private String appType;
    private boolean checked;
    private boolean ignored;
    private boolean selectable;
    /**
     * Chooses between the running and stopped text in the process list.
     */
    private boolean running;

    public CharSequence getLabel() {
        return label;
    }

    public void setLabel(CharSequence label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * Returns memoryUsage, in kilobytes.
     */
    public int getMemorySize() {
        return memoryUsage;
    }

    public void setMemoryUsage(int memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}

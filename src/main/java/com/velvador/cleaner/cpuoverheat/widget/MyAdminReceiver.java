package com.velvador.cleaner.cpuoverheat.widget;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that the settings screen's screen-lock row asks for (policy: force-lock).
 */
public class MyAdminReceiver extends DeviceAdminReceiver {
}

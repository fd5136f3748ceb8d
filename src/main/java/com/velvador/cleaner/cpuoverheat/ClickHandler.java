/*
 * One instance serves every clickable view of ChargeFragment and the popup menu it builds.
 * Quick-setting toggles read the current state from the fragment's ActivityHelper, write the next
 * one, and fall through to updateSettingsIcons; cases that open a screen, a dialog or the menu, or
 * that toggle charging, return early instead. Screens are started through the fragment's activity,
 * so their results reach ActivityQC.onActivityResult, which passes request code 10 back to the
 * fragment; settings uses code 2.
 */
package com.velvador.cleaner.cpuoverheat;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.velvador.cleaner.cpuoverheat.activity.BatteryInfoActivity;
import com.velvador.cleaner.cpuoverheat.activity.CleanJunkActivity;
import com.velvador.cleaner.cpuoverheat.activity.CleanRAMActivity;
import com.velvador.cleaner.cpuoverheat.activity.MonitorActivity;
import com.velvador.cleaner.cpuoverheat.activity.SettingActivity;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;

/**
 * ChargeFragment's one click listener, dispatching by view id, and the listener of the menu that
 * icon_menu opens.
 */
class ClickHandler implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /** The screen timeouts, in ms, that updateSettingsIcons has an icon for, in the order a tap steps them. */
    static final int[] SCREEN_TIMEOUTS = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};

    final ChargeFragment fragment;

    ClickHandler(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        ActivityHelper settings = fragment.settings;
        switch (v.getId()) {
            case R.id.button_wifi:
                // Each toggle inverts the state ActivityHelper reports at the moment of the tap.
                settings.setWifiEnabled(!settings.isWifiEnabled());
                break;
            case R.id.button_data:
                settings.setMobileDataEnabled(!settings.isMobileDataEnabled());
                break;
            case R.id.button_sync:
                settings.setSyncEnabled(!settings.isSyncEnabled());
                break;
            case R.id.button_bluetooth:
                settings.setBluetoothEnabled(!settings.isBluetoothEnabled());
                break;
            case R.id.button_brightness:
                // Two modes: automatic (1) and manual (0).
                settings.setBrightnessMode(settings.getBrightnessMode() == 1 ? 0 : 1);
                break;
            case R.id.button_rotate:
                // Any value other than 1 becomes 1, so an unexpected stored value turns
                // auto-rotate on.
                settings.setAutoRotateSetting(settings.getAutoRotateSetting() == 1 ? 0 : 1);
                break;
            case R.id.button_air:
                // An app may not switch airplane mode or GPS itself; their settings screens open.
                activity.startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 10);
                break;
            case R.id.button_gps:
                // Code 10 makes ActivityQC forward the result to ChargeFragment; the icons are
                // still refreshed at once, before the user acts on that screen.
                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10);
                break;
            case R.id.button_lock_screen:
                // Steps through SCREEN_TIMEOUTS: 60000 becomes 120000, and 1800000 wraps to 15000.
                settings.setScreenTimeout(nextScreenTimeout(settings.getScreenTimeout()));
                break;
            case R.id.button_sound:
                // Silent (0), vibrate (1), sound (2), then silent again.
                settings.setRingerMode((settings.getRingerMode() + 1) % 3);
                break;
            case R.id.button_start:
                // Returns, so the settings icons are not refreshed for this button.
                fragment.toggleCharging();
                return;
            case R.id.fl_ram_info:
                Intent boost = new Intent(activity, CleanRAMActivity.class);
                boost.putExtra("KILL", false);
                boost.putExtra("OPTIMIZE", true);
                activity.startActivityForResult(boost, 10);
                // The transition applies to the activity just started, so it must follow
                // startActivityForResult.
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                return;
            case R.id.fl_progress_battery_info:
                activity.startActivityForResult(new Intent(activity, BatteryInfoActivity.class), 10);
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
                return;
            case R.id.ll_btn_charging_tip:
            case R.id.img_quick_charging:
            case R.id.img_full_charging:
            case R.id.img_trickle_charging:
                // All four views open the same tips dialog, starting at tip 1.
                new DisplaySettingDialog(activity).showChargingTips();
                return;
            case R.id.icon_menu:
                PopupMenu menu = new PopupMenu(activity, v);
                // Item ids 1, 2 and 3 are the cases in onMenuItemClick; the third argument sets
                // the display order.
                menu.getMenu().add(0, 1, 0, R.string.menu_clean_junk);
                menu.getMenu().add(0, 2, 1, R.string.menu_monitor);
                menu.getMenu().add(0, 3, 2, R.string.menu_settings);
                menu.setOnMenuItemClickListener(this);
                menu.show();
                return;
            default:
                return;
        }
        // Reached only by the toggle and settings-screen cases, which break instead of returning.
        fragment.updateSettingsIcons();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Activity activity = fragment.getActivity();
        Intent intent;
        switch (item.getItemId()) {
            case 1:
                intent = new Intent(activity, CleanJunkActivity.class);
                // The junk screen ends the whole process on exit unless KILL is false.
                intent.putExtra("KILL", false);
                activity.startActivityForResult(intent, 10);
                break;
            case 2:
                activity.startActivityForResult(new Intent(activity, MonitorActivity.class), 10);
                break;
            // Id 3, and any other id, opens settings.
            default:
                // Request 2, as the other screens open settings; a theme change rebuilds ActivityQC.
                activity.startActivityForResult(new Intent(activity, SettingActivity.class), 2);
                break;
        }
        // One transition for whichever screen was started above.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
        return true;
    }

    /** The timeout after current in SCREEN_TIMEOUTS; after the last, or from any other value, the first. */
    static int nextScreenTimeout(int current) {
        // Stops one short of the end so that i + 1 stays in range; a match on the last entry falls
        // through to the first.
        for (int i = 0; i < SCREEN_TIMEOUTS.length - 1; i++) {
            if (SCREEN_TIMEOUTS[i] == current) {
                return SCREEN_TIMEOUTS[i + 1];
            }
        }
        return SCREEN_TIMEOUTS[0];
    }
}

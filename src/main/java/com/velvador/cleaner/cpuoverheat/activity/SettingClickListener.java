/*
 * Handles every tap on the settings screen through one switch on the view id. On/off rows go
 * through toggle, which writes the settings store and swaps the row's image at once. Navigation
 * rows start another screen with the shared slide-in transition, and dialog rows build a new
 * DisplaySettingDialog on each tap. The store, share and more-apps rows start system intents. The
 * notification and screen lock rows also act outside the app, by broadcast or through the device
 * admin grant.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;

/**
 * One listener for every row of the settings screen: on/off rows flip their stored "true"/"false"
 * value and image, the other rows open a screen, a dialog or the store.
 */
class SettingClickListener implements View.OnClickListener {

    /**
     * The settings screen whose prefsManager, images and device admin fields this handler reads
     * and writes.
     */
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    /** Flips the stored value of key and shows the matching image. */
    private void toggle(String key, ImageView image) {
        // Only the exact string "false" turns a setting on; any other value, including the store's
        // "NULL" for a missing key, turns it off. Example: "NULL" becomes "false" and the row
        // shows setting_off.
        if (activity.prefsManager.getValue(key).equals("false")) {
            activity.prefsManager.setValue(key, "true");
            image.setImageResource(R.drawable.setting_on);
        } else {
            activity.prefsManager.setValue(key, "false");
            image.setImageResource(R.drawable.setting_off);
        }
    }

    private void open(Class<?> screen) {
        activity.startActivity(new Intent(activity.getApplicationContext(), screen));
        // Called straight after startActivity so the transition applies to that launch.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    private void openStorePage(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onClick(View v) {
        // Built on every click from the app_package string and used by the rate, get pro and share
        // rows.
        String storePage = "https://play.google.com/store/apps/details?id="
                + activity.getString(R.string.app_package);
        switch (v.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.fl_temp:
                // A new dialog object is built on each tap, so nothing held by the object carries
                // over between openings.
                new DisplaySettingDialog(activity).showTemperatureDialog(activity);
                break;
            case R.id.fl_themes:
                new DisplaySettingDialog(activity).showThemesDialog(activity);
                break;
            case R.id.fl_language:
                new DisplaySettingDialog(activity).showLanguageDialog(activity);
                break;
            case R.id.fl_help:
                // The help row shows the dialog object itself rather than one of its named
                // dialogs.
                new DisplaySettingDialog(activity).show();
                break;
            case R.id.fl_fast_charge:
                open(FastChargeSettingActivity.class);
                break;
            case R.id.fl_open_notification:
                open(NotifiSettingActivity.class);
                break;
            case R.id.fl_app_ignore:
                open(IgnoreAppActivity.class);
                break;
            case R.id.fl_save_mode:
            case R.id.ll_saving_mode_content:
                // The saving-mode dialog answers to SaveModeSettingActivity, so the row opens that
                // screen; onResume shows the chosen mode here.
                open(SaveModeSettingActivity.class);
                break;
            case R.id.ll_saving_when_content:
                // The saving-when dialog is called without the activity argument that the other
                // dialog rows pass.
                new DisplaySettingDialog(activity).showSavingWhenDialog();
                break;
            case R.id.ll_wifi_on:
                // These rows look their image up on each tap, while the last two toggles use
                // images the activity holds.
                toggle("SKIP_WIFI_ON", (ImageView) activity.findViewById(R.id.img_wifi_on));
                break;
            case R.id.ll_brightness_on:
                toggle("AUTO_BRIGHTESS_ON", (ImageView) activity.findViewById(R.id.img_brightness_on));
                break;
            case R.id.ll_auto_start_on:
                toggle("AUTO_RUN_FAST_CHARGE", (ImageView) activity.findViewById(R.id.img_auto_start_on));
                break;
            case R.id.ll_auto_open_on:
                toggle("AUTO_OPEN_BATTERY_DOCTTOR", (ImageView) activity.findViewById(R.id.img_auto_open_on));
                break;
            case R.id.ll_auto_start_save_mode:
                toggle("AUTO_RUN_BATTERY_SAVE", (ImageView) activity.findViewById(R.id.img_auto_start_save_mode));
                break;
            case R.id.ll_auto_open_save_mode_on:
                toggle("AUTO_OPEN_BATTERY_SAVE", (ImageView) activity.findViewById(R.id.img_auto_open_save_mode_on));
                break;
            case R.id.fl_skill_app:
                toggle("SKILL_WHEN_TURN_OFF", activity.skillAppImage);
                break;
            case R.id.fl_open_notification_btn_on_off:
                // The toggle runs first, so the broadcast mode below reads the value just written.
                toggle("SHOW_NOTIFI_TOOLBAR", activity.openNotificationImage);
                // Mode 1 posts the toolbar notification, mode 2 removes it.
                Intent notificationIntent = new Intent();
                notificationIntent.setAction("NOTIFICATION_UPDATE");
                notificationIntent.putExtra("NOTIFICATION_UPDATE_MODE",
                        activity.prefsManager.getValue("SHOW_NOTIFI_TOOLBAR").equals("true") ? 1 : 2);
                // Sent as an implicit broadcast with the custom NOTIFICATION_UPDATE action, so the
                // update happens in whatever receiver registered for it.
                activity.sendBroadcast(notificationIntent);
                break;
            case R.id.fl_screen_lock:
            case R.id.fl_screen_lock_btn:
                // Granted: give the grant back. Not granted: ask for it; onResume redraws the image.
                if (activity.devicePolicyManager.isAdminActive(activity.adminComponent)) {
                    // Removing the grant needs no user prompt, so the off image is set at once.
                    activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
                    activity.screenLockButtonImage.setImageResource(R.drawable.setting_off);
                } else {
                    Intent adminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    // The system add-admin screen needs the component that will hold the grant.
                    adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, activity.adminComponent);
                    activity.startActivity(adminIntent);
                }
                break;
            case R.id.fl_rate_us:
            case R.id.fl_get_pro:
                // No purchase is made here: get pro only opens the store page.
                openStorePage(storePage);
                break;
            case R.id.fl_more_app:
                // The more-apps address comes from resources, not from storePage.
                openStorePage(activity.getString(R.string.more_apps_url));
                break;
            case R.id.fl_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The message is plain text carrying only the store page address, offered through
                // a system chooser titled with setting_share.
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, storePage);
                activity.startActivity(Intent.createChooser(shareIntent,
                        activity.getString(R.string.setting_share)));
                break;
            default:
                // Any other view id is ignored.
                break;
        }
    }
}

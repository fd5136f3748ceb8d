/*
 * Covers the settings screen and its sub-screens: temperature unit, theme, language, on/off rows,
 * navigation rows, screen lock, fast-charge options and the toolbar notification. Each test clicks
 * a row, picks a choice in the dialog the click opens, and then checks the value stored through
 * SettingsStore along with the label, image or side effect on screen. Clicks go through helpers
 * that idle the main looper, so dialogs, broadcasts and notification updates posted by a click
 * have finished before anything is read. Some state is shared through static fields on ActivityQC,
 * which tests set directly before acting.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.ActivitySplish;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Uses the same application as the activities, so stored keys can be seeded beforehand and
     * read back afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore(app);

    /**
     * Idling the main looper after a click lets posted work, such as a broadcast receiver, run
     * before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view in whichever dialog opened last.
     */
    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id the ImageView's drawable was loaded from, so images can be compared
     * with R.drawable ids.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void temperatureUnitDialogStoresTheUnitAndRelabels() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Celsius is shown before any unit is stored.
        assertEquals(app.getString(R.string.celsius), text(activity, R.id.tv_temperature_unit));
        click(activity, R.id.fl_temp);
        // Picking Fahrenheit stores "2", relabels the row, sends a NOTIFICATION_UPDATE broadcast
        // and closes the dialog.
        clickInDialog(R.id.tv_unit_fahrenheit);
        assertEquals("2", store.getValue("TEMP_UNIT"));
        assertEquals(app.getString(R.string.fahrenheit), text(activity, R.id.tv_temperature_unit));
        assertEquals("NOTIFICATION_UPDATE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void themeDialogStoresAndRecoloursTheScreen() {
        // Cleared first, so finding it true afterwards proves that the theme change set it.
        ActivityQC.needsRecreate = false;
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.fl_themes);
        // Theme 3 is pink. It is stored as "3", copied into ActivityQC.themeColor1, painted on
        // frameview and named on the row.
        clickInDialog(R.id.tv_theme_3);
        int pink = app.getColor(R.color.color_pink_1);
        assertEquals("3", store.getValue("THEMES"));
        assertEquals(pink, ActivityQC.themeColor1);
        assertEquals(pink, ((ColorDrawable) activity.findViewById(R.id.frameview).getBackground()).getColor());
        assertEquals(app.getString(R.string.pink), text(activity, R.id.tv_themes));
        assertTrue(ActivityQC.needsRecreate);
    }

    @Test
    public void changeThemeToTheStoredThemeDoesNothing() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Cleared after setup, so only the changeTheme call is measured; asking for the theme
        // already stored leaves the flag false.
        ActivityQC.needsRecreate = false;
        activity.changeTheme(Integer.parseInt(store.getValue("THEMES")));
        assertFalse(ActivityQC.needsRecreate);
    }

    @Test
    public void languageDialogStoresTheLanguageAndTranslatesTheTitles() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(activity, R.id.fl_language);
        // Picking Turkish stores "tr" and switches the activity's resources at once, so its
        // strings resolve in Turkish.
        clickInDialog(R.id.tv_language_tr);
        assertEquals("tr", store.getValue("LANGUAGE"));
        assertEquals("Ayarlar", activity.getString(R.string.setting_title));
    }

    @Test
    public void storedLanguageIsAppliedWhenTheAppStartsAgain() {
        // Only the stored value is set here. Starting the splash activity is what applies it, and
        // a settings screen opened afterwards shows the Turkish title.
        store.setValue("LANGUAGE", "tr");
        Robolectric.buildActivity(ActivitySplish.class).setup();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Ayarlar", text(activity, R.id.title_name));
    }

    @Test
    public void onOffRowsFlipTheirValueAndImage() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // One click turns SKIP_WIFI_ON to "true" and shows the on image.
        click(activity, R.id.ll_wifi_on);
        assertEquals("true", store.getValue("SKIP_WIFI_ON"));
        assertEquals(R.drawable.setting_on, image(activity, R.id.img_wifi_on));
        // Two clicks flip SKILL_WHEN_TURN_OFF and flip it back, ending at "false" with the off
        // image.
        click(activity, R.id.fl_skill_app);
        click(activity, R.id.fl_skill_app);
        assertEquals("false", store.getValue("SKILL_WHEN_TURN_OFF"));
        assertEquals(R.drawable.setting_off, image(activity, R.id.img_open_skill_app));
    }

    @Test
    public void rowsOpenTheirScreensAndIntents() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The rows and screens arrays are paired by index, and each row must start its matching
        // activity.
        int[] rows = {R.id.fl_fast_charge, R.id.fl_open_notification, R.id.fl_app_ignore, R.id.fl_save_mode};
        Class<?>[] screens = {FastChargeSettingActivity.class, NotifiSettingActivity.class,
                IgnoreAppActivity.class, SaveModeSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(activity, rows[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Get pro opens a view intent whose data ends in id= followed by this app's package name.
        // Share opens a chooser, and help shows a dialog.
        click(activity, R.id.fl_get_pro);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
        click(activity, R.id.fl_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.fl_help);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screenLockAsksForDeviceAdminAndFollowsIt() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        // The row starts off while the app is not an active device admin.
        assertEquals(R.drawable.setting_off, image(activity, R.id.img_screen_lock_btn));
        // The click asks the system to add the app as a device admin.
        click(activity, R.id.fl_screen_lock_btn);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        // The shadow marks the admin active. Pausing and resuming makes the activity check again,
        // and it then shows the on image.
        shadowOf(activity.devicePolicyManager).setActiveAdmin(activity.adminComponent);
        controller.pause().resume();
        assertEquals(R.drawable.setting_on, image(activity, R.id.img_screen_lock_btn));
    }

    @Test
    public void fastChargeTogglesAndUnplugRow() {
        FastChargeSettingActivity activity = Robolectric.buildActivity(FastChargeSettingActivity.class).setup().get();
        // The row with the Bluetooth ids stores MEMORY_REMINDER as "1" and shows the off image.
        click(activity, R.id.ll_bluetooth_on);
        assertEquals("1", store.getValue("MEMORY_REMINDER"));
        assertEquals(R.drawable.setting_off, image(activity, R.id.img_bluetooth_on));
        // The charging-complete reminder turns "true" and shows the on image.
        click(activity, R.id.ll_charging_complete_remin);
        assertEquals("true", store.getValue("CHARGE_COMPLETE_REMIN"));
        assertEquals(R.drawable.setting_on, image(activity, R.id.imgcharging_complete_remin));
        // The unplug row opens an activity with MODE 1 while UNPLUG_REMIN is not "true", and with
        // MODE 2 once it is.
        click(activity, R.id.ll_unplug_remin);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("MODE", -1));
        store.setValue("UNPLUG_REMIN", "true");
        click(activity, R.id.ll_unplug_remin);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("MODE", -1));
    }

    @Test
    public void notificationSettingsPostAndRemoveTheToolbarNotification() {
        NotifiSettingActivity activity = Robolectric.buildActivity(NotifiSettingActivity.class).setup().get();
        // Turning the toolbar on stores "true", labels the button on and posts one notification.
        click(activity, R.id.btn_notifi_on_off);
        assertEquals("true", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(app.getString(R.string.on), text(activity, R.id.tv_notifi_on_off));
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // Type 2 stores "2", checks its radio image and reposts the notification with the dark
        // layout.
        click(activity, R.id.btn_notifi_type_2);
        assertEquals("2", store.getValue("NOTIFI_TYPE"));
        assertEquals(R.drawable.radio_button_checked, image(activity, R.id.btn_notifi_type_2_img));
        assertEquals(R.layout.notification_toolbar_dark,
                shadowOf(notifications()).getAllNotifications().get(0).contentView.getLayoutId());
        // Turning it off stores "false" and removes the notification.
        click(activity, R.id.btn_notifi_on_off);
        assertEquals("false", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void notificationShowsLevelTemperatureAndIconAsStored() {
        // Turns the toolbar on with Fahrenheit, and seeds the battery fields on ActivityQC
        // directly instead of through a battery broadcast.
        store.setValue("SHOW_NOTIFI_TOOLBAR", "true");
        store.setValue("TEMP_UNIT", "2");
        ActivityQC.batteryLevel = 55;
        ActivityQC.batteryTemperature = 400;
        // Mode 1 of the NOTIFICATION_UPDATE broadcast rebuilds the notification, and idling lets
        // the receiver run.
        app.sendBroadcast(new Intent("NOTIFICATION_UPDATE").putExtra("NOTIFICATION_UPDATE_MODE", 1));
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        // A level of 55 picks the 60 icon.
        assertEquals(R.drawable.ic_battery_60, notification.getSmallIcon().getResId());
        // Inflates the RemoteViews into a view so their texts can be read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("55%", ((TextView) shown.findViewById(R.id.tv_notifi_level)).getText().toString());
        // 400 reads as 40.0 °C, and 40 × 9 / 5 + 32 = 104 °F.
        assertEquals("104°F", ((TextView) shown.findViewById(R.id.tv_notifi_temp)).getText().toString());

        // Mode 1 while the toolbar notification is switched off removes it, as mode 2 does.
        store.setValue("SHOW_NOTIFI_TOOLBAR", "false");
        app.sendBroadcast(new Intent("NOTIFICATION_UPDATE").putExtra("NOTIFICATION_UPDATE_MODE", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }
}

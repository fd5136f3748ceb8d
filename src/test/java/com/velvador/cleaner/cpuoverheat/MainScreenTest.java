/*
 * Robolectric tests of ActivityQC and its ChargeFragment. Each test starts the activity and drives
 * it with sticky battery broadcasts, clicks and dialog buttons. It then checks texts,
 * visibilities, started intents, and the device settings read back through ActivityHelper. The
 * battery and settle helpers pump the looper until the fragment's isPaused and isStopped flags
 * both drop, which is the shared signal that the wheel tasks are done.
 */
package com.velvador.cleaner.cpuoverheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.activity.BatteryInfoActivity;
import com.velvador.cleaner.cpuoverheat.activity.CleanJunkActivity;
import com.velvador.cleaner.cpuoverheat.activity.CleanRAMActivity;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The application context, used both for SettingsStore and for sending broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void noPendingRecreate() {
        // Other screens' tests may leave this static set; it makes ActivityQC rebuild on a result.
        ActivityQC.needsRecreate = false;
    }

    private ActivityQC startMain() {
        return Robolectric.buildActivity(ActivityQC.class).setup().get();
    }

    private ChargeFragment fragment(ActivityQC main) {
        // The cast fails if anything other than ChargeFragment is hosted in fl_container.
        return (ChargeFragment) main.getFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Sends a battery broadcast and lets the wheel tasks run out. */
    private void battery(ActivityQC main, int level, int plugged, int status) throws InterruptedException {
        // The broadcast is sticky, so receivers registered later still get the latest state; idle
        // delivers it.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("plugged", plugged).putExtra("status", status));
        shadowOf(Looper.getMainLooper()).idle();
        settle(main);
    }

    /** Waits for the battery and RAM wheel tasks to finish. */
    private void settle(ActivityQC main) throws InterruptedException {
        ChargeFragment f = fragment(main);
        // Gives up silently after 200 rounds (10 s of looper time, about 4 s real). Nothing is
        // asserted here, so a stuck wheel shows up in the assertions that follow.
        for (int i = 0; i < 200 && (f.isPaused || f.isStopped); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(Dialog tips) {
        return ((TextView) tips.findViewById(R.id.tv_tip_title)).getText().toString();
    }

    @Test
    public void launcherSplashLeadsToMainScreenShowingTheBattery() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        // The splash screen must be the first launcher match.
        assertEquals(ActivitySplish.class.getName(), found.get(0).activityInfo.name);
        ActivitySplish splash = Robolectric.buildActivity(ActivitySplish.class, launch).setup().get();
        // Five seconds of looper time lets the splash screen's delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityQC.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityQC main = Robolectric.buildActivity(ActivityQC.class, next).setup().get();
        battery(main, 41, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("41%", text(main, R.id.tv_battery_info));
        // 41 percent on an AC charger while charging is expected to show 1h30m.
        assertEquals("1h30m", text(main, R.id.tv_time_left));
        assertEquals(main.getString(R.string.type_charging), text(main, R.id.tv_type_charger));
        // The battery wheel reaches 41 * 314 / 100 = 128 degrees, using integer division.
        assertEquals(41 * 314 / 100, fragment(main).batteryProgress.getProgress());
    }

    @Test
    public void storeHasDefaultsAndMarksMissingValuesNull() {
        SettingsStore store = new SettingsStore(context);
        // Known keys have defaults. Any missing value comes back as the string "NULL", never as
        // null.
        assertEquals("5", store.getValue("THEMES"));
        assertEquals("false", store.getValue("FAST_CHARGE_IS_RUNNING"));
        assertEquals("NULL", store.getValue("UNPLUG_REMIN_PASS"));
        assertEquals("NULL", store.getValue("NO_SUCH_KEY"));
        store.setValue("THEMES", "2");
        // A new store instance reads the value written through another instance.
        assertEquals("2", new SettingsStore(context).getValue("THEMES"));
    }

    @Test
    public void toolbarNotificationFollowsTheBattery() throws Exception {
        new SettingsStore(context).setValue("SHOW_NOTIFI_TOOLBAR", "true");
        ActivityQC main = startMain();
        // With the store's default unit, 405 tenths is shown as 40°C, the tenths truncated.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("temperature", 405));
        shadowOf(Looper.getMainLooper()).idle();
        settle(main);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's RemoteViews are inflated into a FrameLayout so their texts can be
        // read.
        View shown = shadowOf(manager).getAllNotifications().get(0).contentView.apply(context, new FrameLayout(context));
        assertEquals("57%", ((TextView) shown.findViewById(R.id.tv_notifi_level)).getText().toString());
        assertEquals("40°C", ((TextView) shown.findViewById(R.id.tv_notifi_temp)).getText().toString());
    }

    @Test
    public void timeLeftFollowsChargerAndLevel() throws Exception {
        ActivityQC main = startMain();
        // A plugged value of 0 means no charger, so the screen shows time left rather than charge
        // time.
        battery(main, 50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("10h0m", text(main, R.id.tv_time_left));
        assertEquals(main.getString(R.string.time_left), text(main, R.id.tv_time_left_text));
        battery(main, 41, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("3h0m", text(main, R.id.tv_time_left));
        // A full status replaces the time with the battery_full text.
        battery(main, 100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(main.getString(R.string.battery_full), text(main, R.id.tv_time_left));
    }

    @Test
    public void phasesFollowTheLevelWhileRunning() throws Exception {
        new SettingsStore(context).setValue("FAST_CHARGE_IS_RUNNING", "true");
        ActivityQC main = startMain();
        // 50 lights the quick phase, 85 the full phase and 97 the trickle phase; exactly one is
        // VISIBLE and the other two are GONE.
        int[] levels = {50, 85, 97};
        int[] lit = {R.id.progress_quick_charging, R.id.progress_full_charging, R.id.progress_trickle_charging};
        for (int i = 0; i < 3; i++) {
            battery(main, levels[i], BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, main.findViewById(lit[j]).getVisibility());
            }
        }
    }

    @Test
    public void quickSettingTapsChangeTheDeviceSettings() {
        ActivityQC main = startMain();
        ActivityHelper settings = new ActivityHelper(main);
        boolean wifi = settings.isWifiEnabled();
        main.findViewById(R.id.button_wifi).performClick();
        assertEquals(!wifi, settings.isWifiEnabled());
        main.findViewById(R.id.button_air).performClick();
        // The airplane button opens an activity for a result with request code 10 rather than
        // changing the setting itself.
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void timeoutAndRingerStepAndWrap() {
        ActivityQC main = startMain();
        ActivityHelper settings = new ActivityHelper(main);
        settings.setScreenTimeout(30000);
        // Starting from 30 s, each tap steps to the next timeout. After 30 minutes it wraps to 15
        // s and then back to 30 s.
        int[] timeouts = {60000, 120000, 300000, 600000, 1800000, 15000, 30000};
        for (int timeout : timeouts) {
            main.findViewById(R.id.button_lock_screen).performClick();
            assertEquals(timeout, settings.getScreenTimeout());
        }
        // Starting at 2, each tap steps the ringer mode 0, 1, 2 and wraps.
        settings.setRingerMode(2);
        for (int mode : new int[]{0, 1, 2}) {
            main.findViewById(R.id.button_sound).performClick();
            assertEquals(mode, settings.getRingerMode());
        }
    }

    @Test
    public void startOpensBoostAndResultReloadsWheels() throws Exception {
        ActivityQC main = startMain();
        battery(main, 41, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // The first tap sets FAST_CHARGE_IS_RUNNING to true, lights the quick phase at 41 percent,
        // and opens CleanRAMActivity with request code 11.
        main.findViewById(R.id.button_start).performClick();
        assertEquals("true", new SettingsStore(context).getValue("FAST_CHARGE_IS_RUNNING"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_quick_charging).getVisibility());
        IntentForResult boost = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CleanRAMActivity.class.getName(), boost.intent.getComponent().getClassName());
        assertEquals(11, boost.requestCode);

        // A RESULT_MODE 11 result sets both fragment flags while the wheels reload; settle then
        // waits for them to clear.
        shadowOf(main).receiveResult(boost.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_MODE", 11));
        assertTrue(fragment(main).isPaused && fragment(main).isStopped);
        settle(main);
        assertEquals(41 * 314 / 100, fragment(main).batteryProgress.getProgress());

        // A second tap stops fast charging and hides the quick phase again.
        main.findViewById(R.id.button_start).performClick();
        assertEquals("false", new SettingsStore(context).getValue("FAST_CHARGE_IS_RUNNING"));
        assertEquals(View.GONE, main.findViewById(R.id.progress_quick_charging).getVisibility());
    }

    @Test
    public void fastChargeAppliesItsSwitchesAndOptimizeNone() throws Exception {
        SettingsStore store = new SettingsStore(context);
        store.setValue("SKIP_WIFI_ON", "true");
        store.setValue("AUTO_BRIGHTESS_ON", "true");
        ActivityHelper settings = new ActivityHelper(context);
        settings.setWifiEnabled(true);
        settings.setBrightnessMode(0);
        settings.setBluetoothEnabled(true);
        settings.setSyncEnabled(true);
        ActivityQC main = startMain();
        // With KILL false and OPTIMIZE true, CleanRAMActivity leaves every switch as it was.
        Intent optimize = new Intent(context, CleanRAMActivity.class).putExtra("KILL", false).putExtra("OPTIMIZE", true);
        Robolectric.buildActivity(CleanRAMActivity.class, optimize).setup();
        assertTrue(settings.isWifiEnabled() && settings.isBluetoothEnabled() && settings.isSyncEnabled());
        assertEquals(0, settings.getBrightnessMode());

        main.findViewById(R.id.button_start).performClick();
        // Building the activity that start opened runs the fast-charge path. It turns wifi,
        // bluetooth and sync off and sets brightness mode to 1.
        Robolectric.buildActivity(CleanRAMActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertFalse(settings.isWifiEnabled() || settings.isBluetoothEnabled() || settings.isSyncEnabled());
        assertEquals(1, settings.getBrightnessMode());
    }

    @Test
    public void optimizeWinsOverRunning() throws Exception {
        new SettingsStore(context).setValue("FAST_CHARGE_IS_RUNNING", "true");
        ActivityQC main = startMain();
        // While discharging, start sends OPTIMIZE and keeps FAST_CHARGE_IS_RUNNING true instead of
        // toggling it.
        battery(main, 60, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        main.findViewById(R.id.button_start).performClick();
        Intent boost = shadowOf(main).getNextStartedActivity();
        assertTrue(boost.getBooleanExtra("OPTIMIZE", false));
        assertTrue(fragment(main).chargeRunning);
        assertEquals("true", new SettingsStore(context).getValue("FAST_CHARGE_IS_RUNNING"));
    }

    @Test
    public void wheelsOpenBoostAndBatteryInfo() {
        ActivityQC main = startMain();
        // Both wheels open their screens for a result with request code 10.
        main.findViewById(R.id.fl_ram_info).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CleanRAMActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10, started.requestCode);
        main.findViewById(R.id.fl_progress_battery_info).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BatteryInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10, started.requestCode);
    }

    @Test
    public void newFeatureTipShowsUntilClicked() {
        ActivityQC main = startMain();
        // The new-feature tip appears on start. Its set button opens a MODE 1 screen and OK
        // dismisses it. After that, the next start shows no newer dialog.
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.btn_new_feature_set).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("MODE", 0));
        tip.findViewById(R.id.btn_new_feature_ok).performClick();
        assertFalse(tip.isShowing());
        startMain();
        assertEquals(tip, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tipsWalkFromOneToFourAndStopAtTheEnds() {
        ActivityQC main = startMain();
        // Five taps on next stop at the fourth tip page, where next is hidden. Five taps on
        // previous return to the first page, where previous is hidden.
        main.findViewById(R.id.img_full_charging).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.healthy_charging_tips), title(tips));
        for (int i = 0; i < 5; i++) {
            tips.findViewById(R.id.ll_tip_next).performClick();
        }
        assertEquals(main.getString(R.string.healthy_charging_tips_3), title(tips));
        assertEquals(View.GONE, tips.findViewById(R.id.ll_tip_next).getVisibility());
        for (int i = 0; i < 5; i++) {
            tips.findViewById(R.id.ll_tip_previous).performClick();
        }
        assertEquals(main.getString(R.string.healthy_charging_tips), title(tips));
        assertEquals(View.GONE, tips.findViewById(R.id.ll_tip_previous).getVisibility());
    }

    @Test
    public void backOffersRateOrExit() {
        ActivityQC main = startMain();
        // Back shows the rate-or-exit dialog, and its exit button finishes the activity.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());

        main = startMain();
        main.onBackPressed();
        // Rate opens a store link ending in id=<package> and stores NEW_VALUE_2 as "true".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("id=" + context.getPackageName()));
        assertEquals("true", new SettingsStore(context).getValue("NEW_VALUE_2"));
    }

    @Test
    public void backLeavesWithoutTheRateDialogOnceRateLaterWasUsed() {
        ActivityQC main = startMain();
        main.onBackPressed();
        // After rate later, the next back press brings up no dialog with a rate button and
        // finishes the activity directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_later).performClick();
        main = startMain();
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate));
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuOpensTheScreensNothingElseStarts() {
        ActivityQC main = startMain();
        main.findViewById(R.id.icon_menu).performClick();
        // Menu item id 1 opens the junk cleaner with KILL false.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        Intent junk = shadowOf(main).getNextStartedActivity();
        assertEquals(CleanJunkActivity.class.getName(), junk.getComponent().getClassName());
        assertFalse(junk.getBooleanExtra("KILL", true));
    }
}

/*
 * Exercises the battery-saver screens: the mode list in BatterySaverActivity, the add and edit
 * form in AddModeActivity, the auto-run settings in SaveModeSettingActivity, and the static
 * applyMode helper. Tests seed modes and keys through a SettingsStore on the application context
 * and build the activity. They then click its views or dialog buttons and check both the
 * Settings.System values written and the keys read back from the store. Modes are addressed by
 * list position, while stored keys such as SAVE_MODE_WILL_RUN hold the position plus one. The list
 * starts with three fixed modes, so a mode added by a test lands at position 3.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;
import com.velvador.cleaner.cpuoverheat.util.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SaverModesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The tests and the activities write through the same application context, so the assertions
     * read what the screens saved.
     */
    private final SettingsStore store = new SettingsStore(context);

    /**
     * Returns -1 when the setting was never written, so a missing write shows up as -1 instead of
     * a plausible value.
     */
    private int system(String name) {
        return Settings.System.getInt(context.getContentResolver(), name, -1);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Clicks a row of the choice list inside a dialog; the position is the index of the option as
     * listed.
     */
    private static void choose(Dialog dialog, int position) {
        ((ListView) dialog.findViewById(R.id.list_saver_choice)).performItemClick(null, position, position);
    }

    /**
     * Builds a fresh row view from the adapter, so the name is the one the adapter currently
     * holds.
     */
    private static String rowName(BatterySaverActivity saver, int position) {
        ListView list = (ListView) saver.findViewById(R.id.list_view_save_mode);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_save_mode_name)).getText().toString();
    }

    /**
     * Stores a mode with only a name set, which is enough for it to appear after the fixed modes.
     */
    private void addMode(String name) {
        ListItem mode = new ListItem();
        mode.setName(name);
        store.saveMode(mode, false, 0);
    }

    @Test
    public void listShowsTheModesAndApplyRunsTheTappedOne() {
        addMode("Night");
        // With saving running and "4" marked to run, the fourth row, the added Night, is the one
        // flagged as running.
        store.setValue("SAVE_IS_RUNNING", "true");
        store.setValue("SAVE_MODE_WILL_RUN", "4");
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        ListView list = (ListView) saver.findViewById(R.id.list_view_save_mode);

        // Three fixed modes plus Night.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Sleep Mode", rowName(saver, 1));
        assertEquals("Night", rowName(saver, 3));
        assertEquals(1, BatterySaverActivity.modes.get(3).getRunning());

        // Row 1 opens a dialog for Sleep Mode, and the dialog's apply button writes that mode to
        // the device.
        list.performItemClick(null, 1, 1);
        click(ShadowDialog.getLatestDialog(), R.id.btn_save_mode_apply);

        // Sleep Mode gives a 15 second screen timeout, brightness 25 in manual mode, haptic
        // feedback off, a silent ringer, and Wi-Fi and sync off.
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(0, system(Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertFalse(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // The mode to run becomes position 1 plus one, and the running flag moves from Night to
        // Sleep Mode.
        assertEquals("2", store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals(1, BatterySaverActivity.modes.get(1).getRunning());
        assertEquals(0, BatterySaverActivity.modes.get(3).getRunning());
    }

    @Test
    public void longPressRefusesAFixedModeAndDeletesAnAddedOneEverywhere() {
        addMode("Night");
        store.setValue("SAVE_MODE_WILL_RUN", "4");
        // Each schedule record ends with @ and holds enabled, start hour, start minute, end hour,
        // end minute, switch mode and recovery mode. The first record uses mode 4 for both modes;
        // the second is written zero-padded.
        store.setValue("NEW_VALUE_1", "true_22_0_6_30_4_4@false_00_00_08_00_2_1@");
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        ListView list = (ListView) saver.findViewById(R.id.list_view_save_mode);

        // The listener is called directly with a null view. Position 0 is a fixed mode, so only a
        // toast appears and the count stays at 4.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("It is fixed mode", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());

        // Long-pressing the added mode at position 3 and confirming deletes it from the list and
        // from the store.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 3);
        click(ShadowDialog.getLatestDialog(), R.id.btn_delete_mode_confirm);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, store.getModes().size());
        // The mode to run was the deleted 4, so it falls back to 1. The rewrite also drops the
        // second record's zero padding, because each field is written back as a plain number.
        assertEquals("1", store.getValue("SAVE_MODE_WILL_RUN"));
        // The schedule that used the mode falls back to 2 and 1, and every record keeps its order.
        assertEquals("true_22_0_6_30_2_1@false_0_0_8_0_2_1@", store.getValue("NEW_VALUE_1"));
    }

    @Test
    public void addButtonAddsAModeAndEditChangesItInPlace() {
        BatterySaverActivity saver = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        // The add button starts AddModeActivity for a result, and the started intent is reused to
        // build the form.
        saver.findViewById(R.id.fab_add).performClick();
        Intent open = shadowOf(saver).getNextStartedActivityForResult().intent;
        AddModeActivity add = Robolectric.buildActivity(AddModeActivity.class, open).setup().get();

        // With an empty name, done only shows a toast and the form stays open.
        add.findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        add.nameInput.setText("Reading");
        // Clicking the Wi-Fi box flips it from its default, so the stored Wi-Fi value becomes "0"
        // while the untouched Bluetooth stays "1".
        add.findViewById(R.id.cb_wifi).performClick();
        add.findViewById(R.id.fl_brightness).performClick();
        // Brightness option 4 is stored as "50%" and timeout option 3 as "2m".
        choose(ShadowDialog.getLatestDialog(), 4);
        add.findViewById(R.id.fl_screen_time_out).performClick();
        choose(ShadowDialog.getLatestDialog(), 3);
        add.findViewById(R.id.btn_done).performClick();
        assertTrue(add.isFinishing());
        // An added mode comes back with RESULT_MODE 2. Passing that intent to the list activity
        // appends the mode at position 3.
        assertEquals(2, shadowOf(add).getResultIntent().getIntExtra("RESULT_MODE", -1));
        shadowOf(saver).receiveResult(open, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        ListItem added = BatterySaverActivity.modes.get(3);
        assertEquals("Reading", added.getName());
        assertEquals("0", added.getWifi());
        assertEquals("1", added.getBluetooth());
        assertEquals("50%", added.getBrightness());
        assertEquals("2m", added.getScreenTimeout());

        ListView list = (ListView) saver.findViewById(R.id.list_view_save_mode);
        // Tapping the added row and pressing edit opens the form on that mode, with its power-save
        // box unchecked.
        list.performItemClick(null, 3, 3);
        click(ShadowDialog.getLatestDialog(), R.id.btn_save_mode_edit);
        Intent edit = shadowOf(saver).getNextStartedActivityForResult().intent;
        AddModeActivity editor = Robolectric.buildActivity(AddModeActivity.class, edit).setup().get();
        assertFalse(editor.powerSaveCheck.isChecked());
        editor.nameInput.setText("Reading 2");
        editor.findViewById(R.id.btn_done).performClick();
        shadowOf(saver).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // Editing replaces the mode in place: the list stays at 4 entries, and the stored mode
        // with id "4" takes the new name while keeping its 50% brightness.
        assertEquals(4, BatterySaverActivity.modes.size());
        assertEquals("Reading 2", BatterySaverActivity.modes.get(3).getName());
        assertEquals("Reading 2", store.getModesById("4").get(0).getName());
        assertEquals("50%", store.getModesById("4").get(0).getBrightness());
    }

    @Test
    public void saverSettingsStoreAutoRunTheModeToRunAndTheLevel() {
        SaveModeSettingActivity setting = Robolectric.buildActivity(SaveModeSettingActivity.class).setup().get();

        // The auto-start row flips AUTO_RUN_BATTERY_SAVE to "true".
        setting.findViewById(R.id.ll_auto_start_save_mode).performClick();
        assertEquals("true", store.getValue("AUTO_RUN_BATTERY_SAVE"));

        // Choosing mode option 2 opens a confirm dialog. Confirming stores "3", shows Extra Mode
        // and closes both dialogs.
        setting.findViewById(R.id.ll_saving_mode_content).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        choose(modes, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, R.id.btn_saving_mode_ok);
        assertEquals("3", store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals("Extra Mode", ((TextView) setting.findViewById(R.id.tv_saving_mode_content)).getText().toString());
        assertFalse(modes.isShowing());
        assertFalse(confirm.isShowing());

        // Level option 4 is 30, which is both stored and shown as "30".
        setting.findViewById(R.id.ll_saving_when_content).performClick();
        choose(ShadowDialog.getLatestDialog(), 4);
        assertEquals("30", store.getValue("BATTERY_SAVE_LEVEL"));
        assertEquals("30", ((TextView) setting.findViewById(R.id.tv_saving_when_content)).getText().toString());
    }

    @Test
    public void applyModeMapsTimeoutsAndBrightness() {
        ActivityHelper helper = new ActivityHelper(context);
        ArrayList<ListItem> modes = new ArrayList<ListItem>();
        modes.add(new ListItem());

        // "30m" maps to 30 × 60 × 1000 = 1,800,000 ms. "80%" maps to 204, which is 80% of 255, the
        // top of the Settings.System brightness range, and the brightness mode is set to manual.
        modes.get(0).setScreenTimeout("30m");
        modes.get(0).setBrightness("80%");
        BatterySaverActivity.applyMode(helper, modes, 0);
        assertEquals(30 * 60 * 1000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(204, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, system(Settings.System.SCREEN_BRIGHTNESS_MODE));

        // "1000" is automatic brightness; a timeout label not in the list leaves the timeout alone.
        modes.get(0).setScreenTimeout("7m");
        modes.get(0).setBrightness("1000");
        BatterySaverActivity.applyMode(helper, modes, 0);
        assertEquals(30 * 60 * 1000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(1, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
    }
}

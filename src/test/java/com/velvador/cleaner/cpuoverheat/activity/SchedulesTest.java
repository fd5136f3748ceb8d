/*
 * Drives the schedule list, the schedule editor and the two alarm receivers. All schedules live in
 * one stored string under NEW_VALUE_1. Each record ends with @ and carries the enabled flag, start
 * hour, start minute, end hour, end minute, switch mode and recovery mode, where the modes are
 * choice positions plus one. Editors are started with explicit intents, and a list activity built
 * afterwards re-reads the string, so a test can follow a save through to the list. Enabling a
 * record arms a start alarm and an end alarm that repeat daily, and their receivers apply the two
 * modes.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.widget.AlarmReceiverEnd;
import com.velvador.cleaner.cpuoverheat.widget.AlarmReceiverStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore(context);

    /**
     * Each call builds a new list activity, which loads the schedules from the store during setup.
     */
    private ScheduleSettingActivity startList() {
        return Robolectric.buildActivity(ScheduleSettingActivity.class).setup().get();
    }

    private static View row(ScheduleSettingActivity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.list_view_schedule);
        return view.getAdapter().getView(position, null, view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private ScheduleItemActivity startEditor(Intent intent) {
        return Robolectric.buildActivity(ScheduleItemActivity.class, intent).setup().get();
    }

    /**
     * Opens the picker from the given button, sets the time and presses OK. The main looper is
     * then idled so that anything posted by the click has run before a label is read.
     */
    private static void pickTime(ScheduleItemActivity editor, int button, int hour, int minute) {
        editor.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The chosen position is stored as position plus one, so 2 becomes mode 3 and 0 becomes mode
     * 1.
     */
    private static void pickMode(ScheduleItemActivity editor, int row, int position) {
        editor.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.list_saver_choice)).performItemClick(null, position, position);
    }

    @Test
    public void listShowsTheDefaultScheduleAndAddOpensAnEmptyEditor() {
        ScheduleSettingActivity list = startList();

        // With nothing stored, one default record shows: 00:00 to 08:00, switching to Sleep Mode
        // (mode 2) and recovering to Normal Mode (mode 1).
        View first = row(list, 0);
        assertEquals(1, ((ListView) list.findViewById(R.id.list_view_schedule)).getAdapter().getCount());
        assertEquals("00:00 - 08:00", text(first, R.id.tv_schedule_time));
        assertEquals("Sleep Mode", text(first, R.id.tv_schedule_switch_mode));
        assertEquals("Normal Mode", text(first, R.id.tv_schedule_recovery_mode));
        assertEquals(View.VISIBLE, list.findViewById(R.id.fab_add).getVisibility());

        list.findViewById(R.id.fab_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ScheduleItemActivity.class.getName(), open.getComponent().getClassName());
        // The add button starts the editor without a true isEdit flag, so the editor opens empty.
        assertTrue(open.getExtras() == null || !open.getBooleanExtra("isEdit", false));
    }

    @Test
    public void addEditAndDeleteRewriteTheStoredSchedules() {
        // An editor started without extras creates a new record.
        ScheduleItemActivity editor = startEditor(new Intent(context, ScheduleItemActivity.class));
        pickTime(editor, R.id.btn_start_time, 22, 30);
        pickTime(editor, R.id.btn_end_time, 6, 0);
        pickMode(editor, R.id.ll_on_time_switch, 2);
        pickMode(editor, R.id.ll_on_time_recovery, 0);
        assertEquals("22:30", text(editor.getWindow().getDecorView(), R.id.tv_start_time_pick));
        assertEquals("Extra Mode", text(editor.getWindow().getDecorView(), R.id.tv_on_time_switch_content));
        // icon_add saves and finishes. The new record is appended, disabled, after the default
        // one, and the default is rewritten without zero padding.
        editor.findViewById(R.id.icon_add).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("false_0_0_8_0_2_1@false_22_30_6_0_3_1@", store.getValue("NEW_VALUE_1"));

        // Tapping the new row opens it for editing.
        ScheduleSettingActivity list = startList();
        ListView view = (ListView) list.findViewById(R.id.list_view_schedule);
        // Tapping row 1 starts the editor with modeEdit 1, the record's index in the list.
        view.performItemClick(null, 1, 1);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("modeEdit", -1));
        ScheduleItemActivity changer = startEditor(edit);
        // Recovery option 1 sets the record's last field to 2, and the record is replaced in
        // place.
        pickMode(changer, R.id.ll_on_time_recovery, 1);
        changer.findViewById(R.id.icon_add).performClick();
        assertEquals("false_0_0_8_0_2_1@false_22_30_6_0_3_2@", store.getValue("NEW_VALUE_1"));

        // isEdit with modeEdit 0 targets the first record, and delete drops it.
        ScheduleItemActivity deleter = startEditor(new Intent(context, ScheduleItemActivity.class)
                .putExtra("isEdit", true).putExtra("modeEdit", 0));
        deleter.findViewById(R.id.icon_delete).performClick();
        assertEquals("false_22_30_6_0_3_2@", store.getValue("NEW_VALUE_1"));

        // Deleting the last one leaves the default record.
        ScheduleItemActivity last = startEditor(new Intent(context, ScheduleItemActivity.class)
                .putExtra("isEdit", true).putExtra("modeEdit", 0));
        last.findViewById(R.id.icon_delete).performClick();
        // The restored default is written zero-padded, unlike the records that are rewritten after
        // parsing.
        assertEquals("false_00_00_08_00_2_1@", store.getValue("NEW_VALUE_1"));
    }

    @Test
    public void enablingArmsTheDailyAlarmsAndTheyApplyTheModes() {
        ScheduleSettingActivity list = startList();
        // Clicking the enable image on row 0 sets the record's flag to true in the store and arms
        // its alarms.
        row(list, 0).findViewById(R.id.img_schedule_enable).performClick();
        assertEquals("true_0_0_8_0_2_1@", store.getValue("NEW_VALUE_1"));

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> alarms = shadowOf(manager).getScheduledAlarms();
        // One alarm for each end of the schedule, and each repeats every day.
        assertEquals(2, alarms.size());
        Intent start = null, end = null;
        // The alarms are told apart by the receiver class in their saved intent, not by their
        // order. The start alarm fires at hour 0 and the end alarm at hour 8.
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            if (fired.getComponent().getClassName().equals(AlarmReceiverStart.class.getName())) {
                start = fired;
                assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
            } else {
                end = fired;
                assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
            }
        }

        // The receivers are called directly with the saved intents. Start applies Sleep Mode (15 s
        // timeout); end applies Normal Mode (60 s timeout and automatic brightness).
        new AlarmReceiverStart().onReceive(context, start);
        assertEquals(15000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        new AlarmReceiverEnd().onReceive(context, end);
        assertEquals(60000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        assertEquals(1, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void aStartTimeAlreadyPassedTodayIsArmedForTomorrow() {
        // The schedule starts at the current hour and minute, a time that has already begun. When
        // the list arms it, the alarm therefore goes to that time tomorrow.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        store.setValue("NEW_VALUE_1", "true_" + hour + "_" + minute + "_" + hour + "_" + minute + "_2_1@");
        startList();

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            // The trigger lies between 23 and 24 hours ahead; a few seconds into the current
            // minute gives just under 24 hours. The end alarm has the same time, so it is checked
            // the same way.
            long ahead = alarm.getTriggerAtMs() - Calendar.getInstance().getTimeInMillis();
            assertTrue(ahead > 23 * AlarmManager.INTERVAL_HOUR && ahead <= AlarmManager.INTERVAL_DAY);
        }
        // Both alarms are armed for a stored enabled record without any click, only by building
        // the list.
        assertEquals(2, shadowOf(manager).getScheduledAlarms().size());
    }

    @Test
    public void theAddButtonHidesAtFiveSchedules() {
        // Five disabled records, with start hours 0 to 4.
        String five = "";
        for (int i = 0; i < 5; i++) five += "false_" + i + "_0_8_0_2_1@";
        store.setValue("NEW_VALUE_1", five);
        ScheduleSettingActivity list = startList();
        assertEquals(5, list.schedules.size());
        // At five schedules the add button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.fab_add).getVisibility());
    }
}

/*
 * Robolectric tests drive UnplugActivity through its MODE extra: 1 sets a passcode, 2 asks for the
 * stored one and then shows the settings panel, and 0 is the unplug alert with its countdown. Each
 * test seeds a SettingsStore on the same Application before opening the activity. It then taps
 * keypad buttons or calls listeners directly, and advances the paused main looper's clock so
 * posted delays and timers run. Finally it checks view state, the stored strings, the alarm stream
 * volume and the shadow vibrator.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnplugTest {

    /**
     * Indexed by digit value, so DIGITS[7] is R.id.btn_7; enter() relies on this order.
     */
    private static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the Application the activity also gets, so a value set here before open() is what
     * the activity reads in these tests.
     */
    private final SettingsStore store = new SettingsStore(app);

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer shadow rejects a data source that has no registered MediaInfo;
        // this gives a default one for every source, so the alarm sound can be set up.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    private static UnplugActivity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnplugActivity.class)
                .putExtra("MODE", mode);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(UnplugActivity.class, intent).setup().get();
    }

    /** Taps the four digits and waits out the passcode check's delay. */
    private static void enter(UnplugActivity activity, String passcode) {
        for (char digit : passcode.toCharArray()) {
            // Subtracting '0' turns the character into its index ('7' gives 7); a character that
            // is not a digit gives an index outside the array, and the access throws.
            activity.findViewById(DIGITS[digit - '0']).performClick();
        }
        // 400 ms must exceed the activity's check delay, or the assertions that follow see the
        // state from before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static boolean settingsShown(UnplugActivity activity) {
        // Both conditions are needed: the settings panel is up and the keypad is gone.
        return activity.settingsLayout.getVisibility() == View.VISIBLE
                && activity.passLayout.getVisibility() == View.GONE;
    }

    private int alarmVolume() {
        return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void setPasscodeTwiceStoresItAndShowsSettings() {
        // MODE 1 with no stored passcode: the first four digits, then a confirming four.
        UnplugActivity activity = open(1);
        enter(activity, "1234");
        assertEquals(app.getString(R.string.confirm_pass), activity.passText.getText().toString());
        assertFalse(activity.shakeAnimation.hasStarted());
        // A mismatch shakes and saves nothing; the next matching entry, 1234, is checked against
        // the first code.
        enter(activity, "5678");
        assertTrue(activity.shakeAnimation.hasStarted());
        assertFalse(settingsShown(activity));
        assertEquals("false", store.getValue("UNPLUG_REMIN"));
        enter(activity, "1234");
        assertEquals("true", store.getValue("UNPLUG_REMIN"));
        // The passcode is stored with a "pass_" prefix, "pass_1234" for 1234.
        assertEquals("pass_1234", store.getValue("UNPLUG_REMIN_PASS"));
        assertTrue(settingsShown(activity));
    }

    @Test
    public void openWithPasscodeShowsSettingsOnlyForTheRightOne() {
        store.setValue("UNPLUG_REMIN_PASS", "pass_2580");
        UnplugActivity activity = open(2);
        enter(activity, "1111");
        assertTrue(activity.shakeAnimation.hasStarted());
        // A wrong code clears the entered digits back to zero.
        assertEquals(0, activity.enteredCount);
        assertFalse(settingsShown(activity));
        enter(activity, "2580");
        assertTrue(settingsShown(activity));
    }

    @Test
    public void settingsPanelStoresItsValuesAndShowsThemAgain() {
        store.setValue("UNPLUG_REMIN", "true");
        UnplugActivity activity = open(2);
        DiscreteSeekBar timeOut = (DiscreteSeekBar) activity.findViewById(R.id.seekbar_time_out);
        DiscreteSeekBar volume = (DiscreteSeekBar) activity.findViewById(R.id.seekbar_volume);
        // A drag: progress changes, then the drag ends (which stores the values).
        timeOut.setProgress(12);
        activity.timeOutListener.onStopTrackingTouch(timeOut);
        volume.setProgress(0);
        activity.volumeListener.onStopTrackingTouch(volume);
        activity.findViewById(R.id.ll_vibrate).performClick();
        activity.findViewById(R.id.btn_flash_alert).performClick();
        // The fields are joined by '_': time-out 12, volume 0, then the vibrate and flash states;
        // no control here touches the last field, 3.
        assertEquals("12_0_OFF_ON_3", store.getValue("UNPLUG_REMIN_SETTINGS_VALUE"));
        activity.findViewById(R.id.btn_unplug_notify_on_off).performClick();
        // The on/off button turns the stored "true" back to "false".
        assertEquals("false", store.getValue("UNPLUG_REMIN"));

        // A fresh activity must rebuild the controls from the stored string alone.
        UnplugActivity again = open(2);
        assertEquals("12s", again.timeOutValueText.getText().toString());
        assertEquals(12, ((DiscreteSeekBar) again.findViewById(R.id.seekbar_time_out)).getProgress());
        assertEquals(0, ((DiscreteSeekBar) again.findViewById(R.id.seekbar_volume)).getProgress());
        assertEquals(R.drawable.setting_on,
                shadowOf(again.flashIcon.getDrawable()).getCreatedFromResId());
        // The settings string goes back exactly as it was read.
        again.saveSettings();
        assertEquals("12_0_OFF_ON_3", store.getValue("UNPLUG_REMIN_SETTINGS_VALUE"));
    }

    @Test
    public void unplugStartsTheCountdownAndTheRightPasscodeStopsIt() {
        store.setValue("UNPLUG_REMIN", "true");
        store.setValue("UNPLUG_REMIN_PASS", "pass_1234");
        // With reminders on and a passcode stored, unplugging is expected to start UnplugActivity
        // in MODE 0.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Runs the posted broadcast delivery, so the receiver has started the activity before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnplugActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("MODE", -1));

        int volumeBefore = alarmVolume();
        UnplugActivity activity = Robolectric.buildActivity(UnplugActivity.class, started).setup().get();
        // With no settings stored the countdown starts at 5 s, and 1.5 s later it shows 04.
        assertEquals("05", activity.timeOutText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("04", activity.timeOutText.getText().toString());
        enter(activity, "1234");
        assertTrue(activity.isFinishing());
        // Runs the clock well past where the alarm would fire, to show that finishing with the
        // right code leaves the volume and the vibrator as they were.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(volumeBefore, alarmVolume());
        assertFalse(vibrating());
    }

    @Test
    public void newAlertReachingTheOpenScreenKeepsItOpenAndCounting() {
        ActivityController<UnplugActivity> controller = Robolectric.buildActivity(UnplugActivity.class,
                new Intent(app, UnplugActivity.class).putExtra("MODE", 1)).setup();
        // A MODE 0 intent reaching the screen while it sets a passcode must switch it to the
        // countdown rather than finish it.
        controller.newIntent(new Intent(app, UnplugActivity.class).putExtra("MODE", 0));
        UnplugActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.timeOutText.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("04", activity.timeOutText.getText().toString());
    }

    @Test
    public void alarmSoundsAtZeroUntilTheRightPasscode() {
        store.setValue("UNPLUG_REMIN_PASS", "pass_1234");
        // Time-out 1 s and volume 100, so after 3 s the alarm stream is at its maximum and the
        // vibrator runs.
        store.setValue("UNPLUG_REMIN_SETTINGS_VALUE", "1_100_ON_ON_3");
        int volumeBefore = alarmVolume();
        UnplugActivity activity = open(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getStreamMaxVolume(AudioManager.STREAM_ALARM), alarmVolume());
        assertTrue(vibrating());
        enter(activity, "1234");
        // The right code puts the alarm volume back to what it was before the alert.
        assertEquals(volumeBefore, alarmVolume());
        assertFalse(vibrating());
    }

    @Test
    public void keypadRules() {
        UnplugActivity activity = open(2);
        // addDigit keeps to the four slots: later digits overwrite the last one.
        for (int i = 1; i <= 6; i++) {
            // Digits 1 to 4 fill slots 0 to 3; 5 and 6 then overwrite slot 3, so the count stays
            // at 3 and slot 3 holds 6.
            activity.addDigit(i);
        }
        assertEquals(3, activity.enteredCount);
        assertEquals(6, activity.passDigits[3]);
        activity.findViewById(R.id.btn_del).performClick();
        assertEquals(2, activity.enteredCount);

        // The countdown shows whole seconds with two digits.
        UnplugCountDownTimer timer = new UnplugCountDownTimer(activity, 1000L, 100L);
        timer.onTick(9999L);
        assertEquals("09", activity.timeOutText.getText().toString());
        timer.onTick(10000L);
        assertEquals("10", activity.timeOutText.getText().toString());
    }

    @Test
    public void changePasscodeAsksForTheOldOneThenANewOne() {
        store.setValue("UNPLUG_REMIN_PASS", "pass_1234");
        UnplugActivity activity = open(2);
        enter(activity, "1234");
        // Changing the passcode hides the settings, asks for the old code, then takes the new one
        // twice.
        activity.findViewById(R.id.ll_change_pass).performClick();
        assertFalse(settingsShown(activity));
        enter(activity, "1234");
        assertEquals(app.getString(R.string.enter_new_pass), activity.passText.getText().toString());
        enter(activity, "4321");
        enter(activity, "4321");
        assertEquals("pass_4321", store.getValue("UNPLUG_REMIN_PASS"));
        assertTrue(settingsShown(activity));
    }
}

/*
 * Plays a looping alarm tone on the alarm stream, and optionally vibrates and blinks the camera
 * torch. onReceive always calls stopAlarm first: this ends any running alarm before a new one
 * starts, and makes mode 0 a pure stop. stopAlarm returns at once while alarmPlayer is null, so it
 * only undoes what an earlier startAlarm set up.
 */
package com.velvador.cleaner.cpuoverheat.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

import java.io.IOException;

/**
 * UNPLUG_ALERT: mode 1 sounds the alarm with the stored volume and, when they are ON, vibration and
 * a blinking flash (UNPLUG_REMIN_SETTINGS_VALUE: timeout_volume_vibrate_flash_blink); mode 0 stops
 * it. Each broadcast gets a new receiver, so the running alarm is kept in static fields.
 */
public class UnplugAlertReceiver extends BroadcastReceiver {

    /**
     * A non-null alarmPlayer marks a running alarm; stopAlarm checks only this field.
     */
    static MediaPlayer alarmPlayer;
    /**
     * The alarm stream volume from before startAlarm raised it; stopAlarm puts it back.
     */
    static int previousVolume;
    static Camera camera;
    /**
     * Kept so stopAlarm can remove the pending toggle that the runnable keeps re-posting.
     */
    static Runnable blinkRunnable;
    /**
     * Bound to the main looper, so the torch toggles run on the main thread whichever thread posts
     * them.
     */
    static final Handler blinkHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
        stopAlarm(context);
        if (intent.getIntExtra("UNPLUG_ALERT_MODE", 0) == 1) {
            startAlarm(context);
        }
    }

    static void startAlarm(Context context) {
        // Index 1 is read as the volume, 2 as vibrate, 3 as flash and 4 as blink speed; index 0 is
        // not used here. A flash-on value with fewer than five fields fails at index 4.
        String[] values = new SettingsStore(context.getApplicationContext())
                .getValue("UNPLUG_REMIN_SETTINGS_VALUE").split("_");
        // The stored volume is a percentage of the alarm stream's maximum.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        // Multiplying before dividing keeps small percentages from truncating to 0 early. With a
        // maximum of 7 and 50 percent, the result is 350 / 100 = 3.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * Integer.parseInt(values[1]) / 100, 0);
        alarmPlayer = new MediaPlayer();
        // If a step here throws IOException, alarmPlayer stays assigned, so a later stop still
        // restores the volume and releases the player.
        try {
            alarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            alarmPlayer.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            alarmPlayer.setLooping(true);
            alarmPlayer.prepare();
            alarmPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (values[2].equals("ON")) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 1000, 500}, 0);
        }
        if (values[3].equals("ON")) {
            // The blink field is a speed: 0 switches the torch every second, 10 eleven times a second.
            final long interval = 1000 / (Integer.parseInt(values[4]) + 1);
            camera = Camera.open();
            camera.startPreview();
            blinkRunnable = new Runnable() {
                // Each new runnable starts with the torch off, so its first run turns the torch
                // on.
                boolean flashOn = false;

                @Override
                public void run() {
                    flashOn = !flashOn;
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH
                            : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    // The runnable re-posts itself; only removeCallbacks in stopAlarm ends the
                    // chain.
                    blinkHandler.postDelayed(this, interval);
                }
            };
            // The first toggle is posted with no delay.
            blinkHandler.post(blinkRunnable);
        }
    }

    static void stopAlarm(Context context) {
        if (alarmPlayer == null) {
            return;
        }
        alarmPlayer.release();
        alarmPlayer = null;
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_ALARM, previousVolume, 0);
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        // camera is null when flash was off, in which case there is no blink chain to remove.
        // Callbacks are removed before release so that no pending toggle touches a released
        // camera.
        if (camera != null) {
            blinkHandler.removeCallbacks(blinkRunnable);
            camera.release();
            camera = null;
        }
    }
}

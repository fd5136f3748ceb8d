/*
 * Turns stored battery-saver modes into list rows and readable text. getView fills a row from
 * getModeName, getSummary and the running flag. The static helpers are shared with other screens;
 * ScheduleItemAdapter, for one, names its modes through getModeName. TIMEOUTS, TIMEOUT_LABELS and
 * TIMEOUT_ICONS are parallel arrays indexed together.
 */
package com.velvador.cleaner.cpuoverheat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.util.ListItem;

import java.util.ArrayList;

/**
 * Rows of the battery saver list (save_item): the mode's name, a short summary of what it sets and
 * a mark on the running mode.
 */
public class SaveModeAdapter extends ArrayAdapter<ListItem> {

    private final int layout;

    /** selected is the caller's row marker; -1, the only value passed, marks none. */
    public SaveModeAdapter(Context context, int layout, ArrayList<ListItem> modes, int selected) {
        super(context, layout, modes);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row or inflates one without attaching it.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        // Only a running value of 1 checks the mark; any other value leaves it unchecked.
        ListItem mode = getItem(position);
        ((TextView) row.findViewById(R.id.tv_save_mode_name)).setText(getModeName(getContext(), mode));
        ((TextView) row.findViewById(R.id.tv_save_mode_summary)).setText(getSummary(getContext(), mode));
        ((ImageView) row.findViewById(R.id.img_save_mode_running)).setImageResource(
                mode.getRunning() == 1 ? R.drawable.radio_button_checked : R.drawable.radio_button_uncheck);
        return row;
    }

    /** The fixed modes' stored English names are shown in the app's language; others as stored. */
    public static String getModeName(Context context, ListItem mode) {
        // Only exact matches are translated, so a user mode saved under one of these names is
        // shown translated too.
        if (mode.getName().equals("Normal Mode")) return context.getString(R.string.mode_normal);
        if (mode.getName().equals("Sleep Mode")) return context.getString(R.string.mode_sleep);
        if (mode.getName().equals("Extra Mode")) return context.getString(R.string.mode_extra);
        return mode.getName();
    }

    /** What applying the mode changes, e.g. "Wi-Fi OFF, Sync OFF, Vibrate, 30 seconds, Brightness 30%". */
    public static String getSummary(Context context, ListItem mode) {
        // Each setting the mode turns off adds its label, OFF and a comma; values other than "0"
        // add nothing. Ringer "0" adds the silent label and "1" the vibrate label, while any other
        // ringer value adds nothing.
        String off = " " + context.getString(R.string.off);
        StringBuilder text = new StringBuilder();
        if (mode.getWifi().equals("0")) text.append(context.getString(R.string.saver_wifi)).append(off).append(", ");
        if (mode.getBluetooth().equals("0")) text.append(context.getString(R.string.saver_bluetooth)).append(off).append(", ");
        if (mode.getSync().equals("0")) text.append(context.getString(R.string.saver_sync)).append(off).append(", ");
        if (mode.getMobileData().equals("0")) text.append(context.getString(R.string.saver_mobile_data)).append(off).append(", ");
        if (mode.getRingerMode().equals("0")) text.append(context.getString(R.string.saver_silent)).append(", ");
        if (mode.getRingerMode().equals("1")) text.append(context.getString(R.string.saver_vibrate)).append(", ");
        if (mode.getHapticFeedback().equals("0")) text.append(context.getString(R.string.saver_haptic_feedback)).append(off).append(", ");
        // Timeout and brightness are always added last, so the text never ends with a comma.
        // Example: Normal Mode (all "1", ringer "2", "1m", "1000") gives only the 1m label, then
        // the brightness label with auto.
        text.append(getTimeoutLabel(context, mode.getScreenTimeout())).append(", ");
        // "1000" is shown as the auto string; any other value, such as "30%", is shown as stored.
        text.append(context.getString(R.string.saver_brightness)).append(" ").append(
                mode.getBrightness().equals("1000") ? context.getString(R.string.auto) : mode.getBrightness());
        return text.toString();
    }

    /** The stored timeouts ("15s" ... "30m") in the order of TIMEOUT_LABELS and TIMEOUT_ICONS. */
    public static final String[] TIMEOUTS = {"15s", "30s", "1m", "2m", "5m", "10m", "30m"};
    /**
     * Must keep the length and order of TIMEOUTS, since getTimeoutLabel indexes both arrays with
     * the same i.
     */
    public static final int[] TIMEOUT_LABELS = {R.string.timeout_15s, R.string.timeout_30s,
            R.string.timeout_1m, R.string.timeout_2m, R.string.timeout_5m, R.string.timeout_10m,
            R.string.timeout_30m};
    public static final int[] TIMEOUT_ICONS = {R.drawable.timeout_15s, R.drawable.timeout_30s,
            R.drawable.timeout_1m, R.drawable.timeout_2m, R.drawable.timeout_5m, R.drawable.timeout_10m,
            R.drawable.timeout_30m};

    public static String getTimeoutLabel(Context context, String timeout) {
        for (int i = 0; i < TIMEOUTS.length; i++) {
            if (TIMEOUTS[i].equals(timeout)) return context.getString(TIMEOUT_LABELS[i]);
        }
        // An unlisted value such as "45s" is shown as stored.
        return timeout;
    }
}

/*
 * Binds running-app entries to rows, showing memory in whole megabytes and a running or stopped
 * label. Each row's details button first writes the static selection fields. It then starts the
 * system app details screen for a result through the owning activity.
 */
package com.velvador.cleaner.cpuoverheat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;

import java.util.ArrayList;

/**
 * Rows of running apps: icon, label, memory and running state. A row's button opens the app's
 * system details screen with request code 4 and remembers which row it was, so the monitor can
 * update that row when the user comes back.
 */
public class ProcessListAdapter extends ArrayAdapter<AppInfo> {

    /**
     * These fields are static, so every adapter instance shares them and the last button pressed
     * wins.
     */
    public static String selectedPackage;
    public static int selectedPosition;

    private final Activity activity;
    private final int layout;

    public ProcessListAdapter(Activity activity, int layout, ArrayList<AppInfo> apps) {
        super(activity, layout, apps);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false);
        // Memory is shown in whole megabytes by integer division, e.g. 52300 KB / 1024 = 51,
        // followed by the mb string.
        final AppInfo app = getItem(position);
        ((ImageView) row.findViewById(R.id.img_app_icon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.tv_app_name)).setText(app.getLabel());
        ((TextView) row.findViewById(R.id.tv_app_memory)).setText((app.getMemorySize() / 1024) + activity.getString(R.string.mb));
        ((TextView) row.findViewById(R.id.tv_app_state)).setText(app.isRunning() ? R.string.monitor_running : R.string.monitor_stopped);
        // A new listener is set on each bind, so a recycled row acts on the item it now shows.
        row.findViewById(R.id.btn_app_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPackage = app.getPackageName();
                // Both fields are set before the screen starts, so they are in place when the
                // result comes back.
                selectedPosition = position;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + app.getPackageName()));
                activity.startActivityForResult(intent, 4);
            }
        });
        return row;
    }
}

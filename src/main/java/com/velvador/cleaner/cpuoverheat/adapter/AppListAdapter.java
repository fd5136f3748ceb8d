/*
 * Binds installed-app entries to row views for the ignore list, reusing recycled rows.
 */
package com.velvador.cleaner.cpuoverheat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;

import java.util.ArrayList;

/**
 * Rows of installed apps for the ignore list: icon, label and whether it is a user or system app.
 */
public class AppListAdapter extends ArrayAdapter<AppInfo> {

    private final Activity activity;
    private final int layout;

    /**
     * layout is the row layout kept for inflation, and it must contain img_app_icon, tv_app_name
     * and tv_app_type.
     */
    public AppListAdapter(Activity activity, int layout, ArrayList<AppInfo> apps) {
        super(activity, layout, apps);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Otherwise the layout is inflated against the parent without
        // attaching, since the list attaches rows itself.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(layout, parent, false);
        // appType is shown as stored, with no lookup.
        AppInfo app = getItem(position);
        ((ImageView) row.findViewById(R.id.img_app_icon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.tv_app_name)).setText(app.getLabel());
        ((TextView) row.findViewById(R.id.tv_app_type)).setText(app.getAppType());
        return row;
    }
}

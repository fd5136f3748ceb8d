package com.velvador.cleaner.cpuoverheat;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ListItem;

import java.util.ArrayList;

/**
 * Builds and shows the app's dialogs; the first-commit click listeners act on its fields.
 */
public class DisplaySettingDialog {

    final Activity activity;
    Dialog dialog;
    final SettingsStore prefs;
    ArrayList<ListItem> items;
    int tipIndex = 1;
    TextView tipTitleText;
    TextView tipContentText;
    LinearLayout firstTipLayout;
    LinearLayout secondTipLayout;

    public DisplaySettingDialog(Activity activity) {
        this.activity = activity;
        this.prefs = new SettingsStore(activity.getApplicationContext());
    }
}

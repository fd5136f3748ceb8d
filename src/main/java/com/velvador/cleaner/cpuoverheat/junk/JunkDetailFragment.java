/*
 * Builds one row per scanned kind in the order of kinds, and keeps the row check boxes in that
 * same order, so checkBoxes.get(i) belongs to kinds.get(i). Every check box change recomputes the
 * checked paths and size from scratch and pushes them to CleanJunkActivity.setJunkData. A row tap
 * puts that kind's path list in the static filePaths before it opens the delete dialog.
 */
package com.velvador.cleaner.cpuoverheat.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.activity.CleanJunkActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists each kind of junk a scan found with its files' total size and a check box, and hands the
 * checked files to the activity. Tapping a row offers to delete the files of that kind.
 */
public class JunkDetailFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /** The files of the kind offered in the delete dialog; DeleteFilesClickListener deletes them. */
    public static ArrayList<String> filePaths = new ArrayList<>();
    private CleanJunkActivity activity;
    private HashMap<String, Long> sizeByKind;
    private HashMap<String, ArrayList<String>> filesByKind;
    private ArrayList<String> kinds;
    private final ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * The empty fragment shown while the scan runs; it has no view.
     */
    public JunkDetailFragment() {
    }

    public JunkDetailFragment(CleanJunkActivity cleanJunkActivity, HashMap<String, Long> sizeByKind, HashMap<String, ArrayList<String>> filesByKind, ArrayList<String> kinds) {
        this.activity = cleanJunkActivity;
        this.sizeByKind = sizeByKind;
        this.filesByKind = filesByKind;
        this.kinds = kinds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // kinds is null only with the no-argument constructor; without this check the loop below
        // would fail on it.
        if (this.kinds == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.junk_detail_fragment, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.ll_junk_list);
        for (String kind : this.kinds) {
            View row = inflater.inflate(R.layout.junk_detail_row, list, false);
            ((TextView) row.findViewById(R.id.tv_junk_name)).setText(kind);
            ((TextView) row.findViewById(R.id.tv_junk_size)).setText(Formatter.formatFileSize(this.activity, this.sizeByKind.get(kind)));
            CheckBox checkBox = (CheckBox) row.findViewById(R.id.cb_junk);
            checkBox.setOnCheckedChangeListener(this);
            this.checkBoxes.add(checkBox);
            // The tag carries the kind name, so onClick can find that row's files.
            row.setTag(kind);
            row.setOnClickListener(this);
            list.addView(row);
        }
        // Sent once after all rows exist, so the activity starts with the totals of the boxes as
        // the layout checks them.
        sendCheckedJunk();
        return view;
    }

    /**
     * Hands the files of the checked kinds, whether the app cache (system cache) is checked, and
     * their total size as text to the activity.
     */
    private void sendCheckedJunk() {
        ArrayList<String> paths = new ArrayList<>();
        long size = 0;
        for (int i = 0; i < this.kinds.size(); i++) {
            if (this.checkBoxes.get(i).isChecked()) {
                // E.g. with app cache at 4 MB and log files at 1 MB both checked, paths holds both
                // kinds' files and size comes to 5 MB.
                paths.addAll(this.filesByKind.get(this.kinds.get(i)));
                size += this.sizeByKind.get(this.kinds.get(i));
            }
        }
        // Index APP_CACHE works because kinds follows the order of NAMES, where app cache is
        // first.
        this.activity.setJunkData(paths, this.checkBoxes.get(JunkCategory.APP_CACHE).isChecked(), Formatter.formatFileSize(this.activity, size));
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        sendCheckedJunk();
    }

    @Override
    public void onClick(View row) {
        // filePaths becomes the very list held in filesByKind, not a copy, so removing paths from
        // it also changes this fragment's data.
        filePaths = this.filesByKind.get((String) row.getTag());
        new DisplaySettingDialog(this.activity).showJunkDeleteDialog((String) row.getTag());
    }
}

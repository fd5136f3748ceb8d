/*
 * Recursively lists external storage on the background thread, asks JunkCategory.kindOf about each
 * file, and adds the file's path and length to that kind's entries. The kinds list is built from
 * NAMES in order, so the number kindOf returns is also an index into kinds. onPostExecute then
 * passes the three collections to the callback on the main thread, so setCallback must be called
 * before the task finishes.
 */
package com.velvador.cleaner.cpuoverheat.junk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.velvador.cleaner.cpuoverheat.scan.ScanResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Walks external storage in the background and sorts the files it finds into the kinds of a
 * JunkCategory. When done it hands the paths and total size of each kind, and the kinds in order,
 * to the callback.
 */
public class JunkScanTask extends AsyncTask<Void, Void, Void> {
    private final JunkCategory category;
    private ScanResultListener callback;
    private final HashMap<String, ArrayList<String>> filesByKind = new HashMap<>();
    private final HashMap<String, Long> sizeByKind = new HashMap<>();
    private final ArrayList<String> kinds = new ArrayList<>();

    /**
     * The detail fragment is the empty one shown while scanning; the callback adds the filled one.
     */
    public JunkScanTask(Context context, JunkDetailFragment detailFragment, JunkCategory junkCategory) {
        this.category = junkCategory;
        // Every kind starts with an empty list and a size of 0, so lookups here and in the detail
        // fragment always find an entry, even for a kind with no files.
        for (int name : JunkCategory.NAMES) {
            String kind = context.getString(name);
            this.kinds.add(kind);
            this.filesByKind.put(kind, new ArrayList<String>());
            this.sizeByKind.put(kind, 0L);
        }
    }

    public void setCallback(ScanResultListener scanResultListener) {
        this.callback = scanResultListener;
    }

    private void scanFolder(File folder) {
        // listFiles gives null for a folder that is missing or cannot be read; it adds nothing.
        File[] children = folder.listFiles();
        // Cancellation is checked once per folder, so a cancel takes effect the next time the walk
        // enters a folder.
        if (children == null || isCancelled()) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scanFolder(child);
                continue;
            }
            int kind = this.category.kindOf(child);
            if (kind >= 0) {
                String name = this.kinds.get(kind);
                this.filesByKind.get(name).add(child.getAbsolutePath());
                // Sizes add up in bytes: two 1500-byte logs give 3000.
                this.sizeByKind.put(name, this.sizeByKind.get(name) + child.length());
            }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        scanFolder(Environment.getExternalStorageDirectory());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.callback.onDataLoaded(this.filesByKind, this.sizeByKind, this.kinds);
    }
}

/*
 * Sorts a file into a junk kind by its path and name. The kind numbers index NAMES, and
 * JunkScanTask looks up the kind's name at the same index.
 */
package com.velvador.cleaner.cpuoverheat.junk;

import com.velvador.cleaner.cpuoverheat.R;

import java.io.File;
import java.util.Locale;

/**
 * The kinds of junk a scan sorts files into, in the order the detail list shows them, and the rule
 * that sorts a file into one of them.
 */
public class JunkCategory {
    /** Name of each kind; the index is the kind number that kindOf returns. */
    public static final int[] NAMES = {R.string.junk_app_cache, R.string.junk_apk_files, R.string.junk_temp_files, R.string.junk_log_files};
    /** The app cache folders, the part that CleanJunkTask frees as system cache. */
    public static final int APP_CACHE = 0;

    /**
     * Kind of a file found on external storage: a file in an app's cache folder
     * (Android/data/&lt;package&gt;/cache), a leftover .apk, a .tmp or a .log file; -1 for any other file.
     */
    public int kindOf(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        // The cache folder test runs first, so an .apk, .tmp or .log file inside an app's cache
        // counts as app cache. The path match is case-sensitive, but the extension tests use the
        // lowercased name, so "A.LOG" is a log file.
        if (file.getAbsolutePath().matches(".*/Android/data/[^/]+/cache/.*")) {
            return APP_CACHE;
        }
        if (name.endsWith(".apk")) {
            return 1;
        }
        if (name.endsWith(".tmp")) {
            return 2;
        }
        if (name.endsWith(".log")) {
            return 3;
        }
        return -1;
    }
}

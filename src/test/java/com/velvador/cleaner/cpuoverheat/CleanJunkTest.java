/*
 * Robolectric tests of the junk cleaner. They write zero-filled files of chosen sizes under the
 * shadowed external storage, then either open CleanJunkActivity or run JunkScanTask directly. Each
 * test waits for the scan by pumping the main looper, then checks the per-kind sizes in the list
 * rows, which files a clean or a row's delete dialog removes, and the result handed back to the
 * caller. setUp has to run first so that root exists.
 */
package com.velvador.cleaner.cpuoverheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.activity.CleanJunkActivity;
import com.velvador.cleaner.cpuoverheat.junk.JunkCategory;
import com.velvador.cleaner.cpuoverheat.junk.JunkScanTask;
import com.velvador.cleaner.cpuoverheat.scan.ScanResultListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CleanJunkTest {
    /**
     * The external storage directory, created afresh for each test.
     */
    private File root;

    @Before
    public void setUp() {
        // Mounted and emulated, so Environment reports external storage as usable.
        ShadowEnvironment.setExternalStorageState("mounted");
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
    }

    /**
     * The file's length equals size, which is exactly what the scan sums per kind.
     */
    private File make(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Runs the main looper, and the background tasks posting to it, until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms of real time, letting background threads advance, then runs 50
        // ms of looper time for what they posted. After at most 2000 rounds (about 20 s) it
        // asserts, so a scan that never ends fails instead of hanging.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The list row of a junk kind, once the scan has filled the detail fragment. */
    private static View row(Activity activity, String kind) {
        // Rows are matched by their displayed kind name. A missing kind fails the test through the
        // AssertionError below.
        ViewGroup list = activity.findViewById(R.id.ll_junk_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_junk_name)).getText().toString().equals(kind)) {
                return row;
            }
        }
        throw new AssertionError("no row " + kind);
    }

    private static String size(View row) {
        return ((TextView) row.findViewById(R.id.tv_junk_size)).getText().toString();
    }

    private CleanJunkActivity openAndScan() throws InterruptedException {
        CleanJunkActivity activity = Robolectric.buildActivity(CleanJunkActivity.class).setup().get();
        // The boost button turning clickable is the signal that the scan has finished.
        idleUntil(() -> activity.findViewById(R.id.btn_boost).isClickable());
        return activity;
    }

    @Test
    public void scanListsJunkByKindAndCleanDeletesTheCheckedKinds() throws Exception {
        // 1,000,000 blocks of 4096 bytes, 250,000 available: 3.81 GB total, 2.86 GB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 250000, 250000);
        File cache = make("Android/data/com.example/cache/c.bin", 300);
        File apk = make("Download/old.apk", 2000);
        File log = make("app.log", 500);
        CleanJunkActivity activity = Robolectric.buildActivity(CleanJunkActivity.class).setup().get();
        // These storage figures are read straight after setup, before the scan ends, so they do
        // not wait for the scan.
        assertEquals("2.86 GB", ((TextView) activity.findViewById(R.id.tv_ram_current)).getText().toString());
        assertEquals("/3.81 GB", ((TextView) activity.findViewById(R.id.tv_ram_total)).getText().toString());

        idleUntil(() -> activity.findViewById(R.id.btn_boost).isClickable());
        // A file under Android/data/<package>/cache counts as App cache, and an apk under Download
        // as a leftover APK. No temporary file was written, so that row shows 0.
        assertEquals(Formatter.formatFileSize(activity, 300), size(row(activity, "App cache")));
        assertEquals(Formatter.formatFileSize(activity, 2000), size(row(activity, "Leftover APK files")));
        assertEquals(Formatter.formatFileSize(activity, 0), size(row(activity, "Temporary files")));
        assertEquals(Formatter.formatFileSize(activity, 500), size(row(activity, "Log files")));

        // Every kind starts checked; tapping the Log files box unchecks it, so clean leaves the
        // log file alone.
        row(activity, "Log files").findViewById(R.id.cb_junk).performClick();
        activity.findViewById(R.id.btn_boost).performClick();
        View done = activity.findViewById(R.id.ll_btn_done);
        idleUntil(() -> done.getVisibility() == View.VISIBLE);
        // Only the checked kinds are counted: 300 + 2000 = 2300 bytes.
        assertEquals("Cleaned " + Formatter.formatFileSize(activity, 2300),
                ((TextView) activity.findViewById(R.id.tv_boost_complete_info)).getText().toString());
        assertFalse(cache.exists());
        assertFalse(apk.exists());
        assertTrue(log.exists());

        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Pressing done hands RESULT_MODE 11 back to the caller.
        assertEquals(11, shadowOf(activity).getResultIntent().getIntExtra("RESULT_MODE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowOffersToDeleteTheFilesOfItsKind() throws Exception {
        // An apk at the storage root is still found, so the apk kind is not limited to Download.
        File apk = make("old.apk", 10);
        File log = make("app.log", 10);
        CleanJunkActivity activity = openAndScan();

        row(activity, "Leftover APK files").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog lists the absolute path of each file of that kind.
        assertEquals(apk.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.tv_junk_delete_files)).getText().toString());
        dialog.findViewById(R.id.btn_junk_delete).performClick();
        assertFalse(apk.exists());
        assertTrue(log.exists());
        assertFalse(dialog.isShowing());

        // Cancel closes the dialog and leaves the file in place.
        row(activity, "Log files").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_junk_cancel).performClick();
        assertTrue(log.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scanSumsSizesPerKindAndSkipsWhatIsMissing() throws Exception {
        make("logs/a.log", 100);
        // The upper-case .LOG extension still counts, and the nested folders are searched: 100 +
        // 50 = 150.
        make("logs/deep/b.LOG", 50);
        make("x.tmp", 10);
        make("Android/data/com.example/files/data.bin", 70);
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, ArrayList<String>> files = new HashMap<>();
        HashMap<String, Long> sizes = new HashMap<>();
        JunkScanTask task = new JunkScanTask(context, null, new JunkCategory());
        task.setCallback(new ScanResultListener() {
            @Override
            public void onDataLoaded(HashMap<String, ArrayList<String>> filesByKind, HashMap<String, Long> sizeByKind, ArrayList<String> kinds) {
                files.putAll(filesByKind);
                sizes.putAll(sizeByKind);
            }
        });
        task.execute();
        // The callback fills the maps once the task is done. idleUntil pumps the looper until
        // sizes is no longer empty.
        idleUntil(() -> !sizes.isEmpty());
        // Two logs in nested folders are summed; no app has a cache folder; data.bin is no junk.
        assertEquals(150L, (long) sizes.get("Log files"));
        assertEquals(2, files.get("Log files").size());
        assertEquals(10L, (long) sizes.get("Temporary files"));
        assertEquals(0L, (long) sizes.get("App cache"));
        assertEquals(0L, (long) sizes.get("Leftover APK files"));
        // A kind with no files gets an empty list, not a missing entry.
        assertTrue(files.get("App cache").isEmpty());
    }
}

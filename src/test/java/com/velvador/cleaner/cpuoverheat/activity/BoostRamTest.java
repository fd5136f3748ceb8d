/*
 * Tests CleanRAMActivity's app list, ignore-list toggling and boost result. Process memory comes
 * from MemoryShadow, which answers getProcessMemoryInfo with PSS figures registered per pid;
 * process() registers a figure and builds the matching RunningAppProcessInfo, and install() puts
 * the package into the shadow PackageManager. AsyncTask work runs inline, so the list is built
 * during setup, and looper idling carries the boost to its end. The ignore list lives in
 * SettingsStore and persists across the activities started within one test.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostRamTest.MemoryShadow.class)
public class BoostRamTest {

    /** Robolectric's ActivityManager has no process memory figures; this one hands out set ones (KB). */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Static so every shadow instance sees the same figures; keys are pids and values are KB,
         * and the map is cleared before each test.
         */
        static final Map<Integer, Integer> PSS = new HashMap<Integer, Integer>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only dalvikPss is set; a pid with no registered figure reports 0.
                infos[i].dalvikPss = PSS.containsKey(pids[i]) ? PSS.get(pids[i]) : 0;
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MemoryShadow.PSS.clear();
        // Background work runs at once on the calling thread; results still arrive through the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Marks the package as a system app or as an ordinary one.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private ActivityManager.RunningAppProcessInfo process(String name, int pid, int megabytes) {
        // Stored in KB: 300 MB becomes 307200.
        MemoryShadow.PSS.put(pid, megabytes * 1024);
        // The package list holds the name before any colon, so com.example.small:remote belongs to
        // com.example.small.
        return new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name.split(":")[0]});
    }

    private ActivityManager activityManager() {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private CleanRAMActivity start() {
        Intent intent = new Intent(app, CleanRAMActivity.class).putExtra("KILL", false);
        return Robolectric.buildActivity(CleanRAMActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void boostKillsOnlyTheCheckedAppsAndShowsTheMemoryFreed() {
        install("com.example.big", "Big", false);
        install("com.example.small", "Small", false);
        new SettingsStore(app).addIgnoredApp("com.example.small");
        shadowOf(activityManager()).setProcesses(Arrays.asList(
                process("com.example.small:remote", 12, 100),
                process(app.getPackageName(), 13, 50),
                process("com.example.big", 11, 300)));

        CleanRAMActivity activity = start();
        ListView list = activity.findViewById(R.id.list_view);
        // This app is not listed; the largest comes first, the ignored one unchecked.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("com.example.big", activity.appList.get(0).getPackageName());
        assertFalse(activity.appList.get(1).isChecked());
        // Only the checked app counts: 300 MB, while the ignored app's 100 MB is left out.
        assertEquals("300 MB", text(activity, R.id.tv_selected_size));

        activity.findViewById(R.id.btn_boost).performClick();
        // The second idle runs whatever the first one left scheduled, so the boost reaches its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The shadow records the last package killed; the small app comes last, so had it been
        // killed it would be the one recorded.
        assertEquals("com.example.big", shadowOf(activityManager()).getBackgroundPackage());
        // A full wheel is 360.
        assertEquals(360, activity.progressWheel.getProgress());
        assertEquals("Boosted 300 MB", text(activity, R.id.tv_boost_status));
        assertTrue(activity.doneView.isShown());

        activity.doneView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(11, shadowOf(activity).getResultIntent().getIntExtra("RESULT_MODE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingARowMovesItsPackageOnAndOffTheIgnoreList() {
        install("com.example.game", "Game", false);
        shadowOf(activityManager()).setProcesses(Arrays.asList(process("com.example.game", 21, 200)));
        SettingsStore store = new SettingsStore(app);

        CleanRAMActivity first = start();
        ListView list = first.findViewById(R.id.list_view);
        // Tapping the checked row unchecks it, adds its package to the ignore list and drops its
        // 200 MB from the selected size.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Arrays.asList("com.example.game"), store.getIgnoreList());
        assertEquals("0 MB", text(first, R.id.tv_selected_size));

        // A later boost screen starts with the app unchecked; checking it takes it off the list.
        CleanRAMActivity second = start();
        assertFalse(second.appList.get(0).isChecked());
        list = second.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(second.appList.get(0).isChecked());
        assertEquals(new ArrayList<String>(), store.getIgnoreList());
        assertEquals("200 MB", text(second, R.id.tv_selected_size));
    }

    @Test
    public void freedMemoryOf1024MbOrMoreIsShownInGb() {
        CleanRAMActivity activity = start();
        // KB, like the PSS figures: 1572864 / 1024 = 1536 MB, which is 1.5 GB.
        activity.removedMemory = 1572864;
        // Calls the listener directly, so no animation has to run first.
        new BoostResultAnimationListener(new CleanRamTask(activity)).onAnimationEnd(null);
        // Formatted with the default locale, so the expected decimal separator matches the one the
        // activity writes.
        assertEquals("Boosted " + String.format("%.2f", 1.5) + " GB", text(activity, R.id.tv_boost_status));
    }
}

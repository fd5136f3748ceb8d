/*
 * Tests BatteryInfoActivity, CoolDownCPUActivity and DeviceInfo against a fake device tree: each
 * test points DeviceInfo.rootPath at a temporary folder holding cpuinfo, cpufreq, thermal and stat
 * files, so every figure comes from files the test writes. AsyncTask work is held in a list
 * instead of run, so a test starts the wheel sweeps and the once-a-second poller exactly when it
 * chooses, and looper idling then delivers their results. DeviceInfo keeps its root and its
 * previous stat reading in static state, so the root is restored after each test and usage is
 * primed with an extra read where a delta matters.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    /**
     * A fresh folder for each test, deleted afterwards, so files written by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /** The wheel sweeps and the poller sleep: they queue here and run only where a test says so. */
    private final List<Runnable> queued = new ArrayList<Runnable>();

    @Before
    public void setUp() throws IOException {
        // Replaces the AsyncTask executor: tasks are only added to the list, and nothing runs
        // until a test takes one out and calls run.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        // A static flag, so it is reset here to keep each test from starting with a value left by
        // an earlier one.
        ActivityQC.needsRecreate = false;
        // From here every DeviceInfo path, such as proc/stat, is read relative to the temporary
        // folder.
        DeviceInfo.rootPath = root.getRoot().getPath();
        // A 4-core phone; cores 2 and 3 are offline, so they have no current clock.
        String cpu = "sys/devices/system/cpu/";
        // Only one processor line is listed, yet four cores are expected, so the core count does
        // not come from this file.
        write("proc/cpuinfo", "Processor\t: ARMv7 Processor rev 0 (v7l)\nprocessor\t: 0\nHardware\t: Qualcomm MSM8974PRO-AC\n");
        // Values are in kHz: 300000 shows as 300 MHz and 2265600 as 2265 MHz, because the fraction
        // is dropped.
        write(cpu + "cpu0/cpufreq/cpuinfo_min_freq", "300000");
        write(cpu + "cpu0/cpufreq/cpuinfo_max_freq", "2265600");
        write(cpu + "cpu0/cpufreq/scaling_cur_freq", "1190400");
        write(cpu + "cpu1/cpufreq/scaling_cur_freq", "300000");
        // The cpufreq directory sits beside the core directories but is not counted, since the
        // tests expect 4 cores from cpu0 to cpu3.
        for (String dir : new String[]{"cpu2", "cpu3", "cpufreq"}) {
            new File(root.getRoot(), cpu + dir).mkdirs();
        }
        // Zone 0 is the battery at 31000 millidegrees and zone 1 the CPU at 45000; the CPU zone is
        // the one reported.
        write("sys/class/thermal/thermal_zone0/type", "battery");
        write("sys/class/thermal/thermal_zone0/temp", "31000");
        write("sys/class/thermal/thermal_zone1/type", "cpu-0-0");
        write("sys/class/thermal/thermal_zone1/temp", "45000");
        // Baseline for usage: 1000 in total on the aggregate line, of which 800 is idle and 0
        // iowait.
        write("proc/stat", "cpu  100 0 100 800 0 0 0 0 0 0\ncpu0 25 0 25 200 0 0 0 0 0 0\n");
    }

    @After
    public void tearDown() {
        // rootPath is static, so without this, later tests in the same JVM would still read from
        // the deleted temporary folder.
        DeviceInfo.rootPath = "/";
    }

    private void write(String path, String text) throws IOException {
        File file = new File(root.getRoot(), path);
        // Creates missing parent directories, so any nested path can be written in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (int id : ids) {
            texts.add(text(activity, id));
        }
        return texts;
    }

    /**
     * The main looper is paused, so broadcasts and AsyncTask results posted to it arrive only when
     * this runs them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryBroadcastFillsTheRowsAndUnitChangeRelabels() {
        BatteryInfoActivity activity = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        // The extras use BatteryManager's units: temperature in tenths of a degree Celsius and
        // voltage in millivolts.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50)
                .putExtra("temperature", 312).putExtra("voltage", 4012)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("technology", "Li-ion")
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC));
        // The broadcast reaches the activity's receiver only when the looper is idled.
        idle();

        assertEquals(Arrays.asList("50%", "31.2\u00b0C"), texts(activity, R.id.tv_battery_info, R.id.tv_tem));
        assertEquals(Arrays.asList("4012 mV", "Good", "Li-ion", "Charging", "AC charging"), texts(activity, R.id.tv_voltage,
                R.id.tv_health, R.id.tv_battery_type, R.id.tv_battery_status, R.id.tv_charging_status));
        // Wheel targets: half a turn; 31.2 of the 100 degrees a turn holds.
        assertEquals(180, activity.batteryLevelAngle);
        assertEquals(112.32, activity.batteryTempAngle, 0.001);
        // These rows come from the fake files during setup, not from the broadcast.
        assertEquals(Arrays.asList("Qualcomm MSM8974PRO-AC", "4", "300 - 2265 MHz"),
                texts(activity, R.id.tv_model, R.id.tv_cores, R.id.tv_clock_range));

        activity.findViewById(R.id.icon_setting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The request code the settings screen is started with; the result below is sent back with
        // that request.
        assertEquals(2, settings.requestCode);
        // The store must change before the result arrives, because handling the result re-reads
        // the unit; "0" selects Fahrenheit, as the next assertion shows.
        new SettingsStore(app).setValue("TEMP_UNIT", "0");
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        // 31.2 × 9 / 5 + 32 = 88.16, shown as 88.2°F; the CPU's 45.0°C gives 113.0°F.
        assertEquals(Arrays.asList("88.2\u00b0F", "113.0\u00b0F"), texts(activity, R.id.tv_tem, R.id.tv_tem_cpu));
    }

    @Test
    public void oneWordCpuModelShowsAsItIs() throws IOException {
        // Overwrites the setUp cpuinfo with a Hardware line holding a single word.
        write("proc/cpuinfo", "Hardware\t: Exynos9820\n");
        BatteryInfoActivity activity = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        assertEquals("Exynos9820", text(activity, R.id.tv_model));
    }

    @Test
    public void clockRowExpandsToTheCoreCountAndCollapses() {
        BatteryInfoActivity activity = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        View button = activity.findViewById(R.id.ll_current_clock_btn);

        int[] rows = {R.id.ll_current_clock_2, R.id.ll_current_clock_4, R.id.ll_current_clock_6, R.id.ll_current_clock_8};
        // With 4 cores only the first two rows show; the rows for 6 and 8 stay hidden.
        button.performClick();
        for (int i = 0; i < rows.length; i++) {
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, activity.findViewById(rows[i]).getVisibility());
        }
        button.performClick();
        for (int row : rows) {
            assertEquals(View.GONE, activity.findViewById(row).getVisibility());
        }
    }

    @Test
    public void cpuWheelSweepsThenFiguresRefreshEverySecondUntilClose() throws Exception {
        // 5000 millidegrees is 50 tenths, so the figure shows as 5.0°C.
        write("sys/class/thermal/thermal_zone1/temp", "5000");
        BatteryInfoActivity activity = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        // A one-element array so the lambda can hand back the thread it starts.
        final Thread[] poller = new Thread[1];
        // From here newly executed AsyncTasks run on real threads; the sweep queued during
        // onCreate stays in the list.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            poller[0] = new Thread(r);
            poller[0].start();
        });
        // Against the setUp baseline: the total grows from 1000 to 1200 and idle plus iowait from
        // 800 to 900, so 100 of 200 was busy, giving 50.0%.
        write("proc/stat", "cpu  150 0 150 850 50 0 0 0 0 0\n");

        // The CPU temperature sweep (queued first by onCreate): 5.0°C is 18 of 360 degrees.
        queued.get(0).run();
        idle();
        assertEquals(18, activity.cpuTempProgress.getProgress());
        assertEquals("5.0\u00b0C", text(activity, R.id.tv_tem_cpu));

        // Its end starts the poller, which refreshes the figures once a second.
        for (int i = 0; i < 40 && !text(activity, R.id.tv_cpu0).equals("1190 MHz"); i++) {
            // Waits at most 40 × 50 ms = 2 s for the poller's first refresh, idling the looper so
            // its updates land.
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("1190 MHz", "N/A", "50.0%"), texts(activity, R.id.tv_cpu0, R.id.tv_cpu3, R.id.tv_cpu_info));

        // Finishing the activity must end the poller's loop; the join is bounded so a stuck thread
        // fails the test instead of hanging it.
        activity.finish();
        poller[0].join(2000);
        assertFalse(poller[0].isAlive());
    }

    @Test
    public void coolDownStopsUnignoredAppsAndReachesItsResult() {
        BatteryInfoActivity info = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        info.findViewById(R.id.btn_save_battery).performClick();
        assertEquals(BatterySaverActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        new SettingsStore(app).addIgnoredApp("com.example.keep");
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String name : new String[]{"com.example.game", "com.example.game:remote", "com.example.keep", app.getPackageName()}) {
            // Process ids run from 100 to 103; the last process is this app itself.
            processes.add(new ActivityManager.RunningAppProcessInfo(name, processes.size() + 100, null));
        }
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(processes);

        info.findViewById(R.id.btn_cool_down).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        // The cool-down screen is built from the exact intent the info screen started.
        CoolDownCPUActivity activity = Robolectric.buildActivity(CoolDownCPUActivity.class, started).setup().get();
        // The game is the last one stopped: the ignored app and this app are passed over.
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        // The count of 1 shows that the game's two processes are counted as one stop.
        assertEquals("Background apps stopped: 1", text(activity, R.id.tv_cool_down_result));

        // The result views appear only after delayed steps, which four seconds of looper time let
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, activity.slideInView.getVisibility());
        assertEquals(View.VISIBLE, activity.panel.getVisibility());

        activity.panel.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(11, shadowOf(activity).getResultIntent().getIntExtra("RESULT_MODE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fahrenheitAngleAndWarningColours() throws IOException {
        new SettingsStore(app).setValue("TEMP_UNIT", "0");
        // 60.0°C and 80% usage since the previous read are the first orange values.
        write("sys/class/thermal/thermal_zone1/temp", "60000");
        // The first read stores the setUp stat file (1000 in total, 800 idle) as the baseline for
        // the next delta.
        DeviceInfo.getCpuUsage();
        // Total 1100 and idle 820: 100 passed, of which 20 was idle, so usage is 80%.
        write("proc/stat", "cpu  180 0 100 820 0 0 0 0 0 0\n");
        BatteryInfoActivity hot = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        // 60.0°C is 140.0°F; 212.0°F fills the wheel.
        assertEquals(1400.0 * 360 / 2120, hot.cpuTempAngle, 0.001);
        // Both the 60.0°C figure and the 80% figure take the orange colour.
        int orange = app.getColor(R.color.color_deep_orange);
        assertEquals(Arrays.asList(orange, orange), colours(hot));

        // 59.9°C, and against the hot screen's reading (1100 and 820) the total 1200 and idle 841
        // give 79%: each just under its threshold.
        write("sys/class/thermal/thermal_zone1/temp", "59900");
        write("proc/stat", "cpu  259 0 100 841 0 0 0 0 0 0\n");
        BatteryInfoActivity cool = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        assertEquals(Arrays.asList(app.getColor(R.color.color_blue_1), app.getColor(R.color.color_tv_battery_normal)),
                colours(cool));
    }

    /** Text colours of the CPU temperature and usage figures. */
    private static List<Integer> colours(Activity activity) {
        return Arrays.asList(((TextView) activity.findViewById(R.id.tv_tem_cpu)).getCurrentTextColor(),
                ((TextView) activity.findViewById(R.id.tv_cpu_info)).getCurrentTextColor());
    }

    @Test
    public void deviceInfoParsesTheFilesAndReportsAbsentOnes() throws IOException {
        // Parses the files first; the getters below return what this read stored.
        DeviceInfo.readCpuInfo();
        assertEquals(Arrays.asList("Qualcomm MSM8974PRO-AC", "300 - 2265 MHz", "1190 MHz", "N/A"), Arrays.asList(
                DeviceInfo.getCpuModel(), DeviceInfo.getClockRange(), DeviceInfo.getCpu0Clock(), DeviceInfo.getCpu3Clock()));
        assertEquals(4, DeviceInfo.getCoreCount());
        // The CPU zone wins over the battery zone; millidegrees become tenths.
        assertEquals(450, DeviceInfo.getCpuTemperature());
        DeviceInfo.getCpuUsage();
        // user +50, system +50, idle +50, iowait +50: half of the time passed was busy.
        write("proc/stat", "cpu  150 0 150 850 50 0 0 0 0 0\n");
        assertEquals(50.0f, DeviceInfo.getCpuUsage(), 0.001f);
        write("sys/class/thermal/thermal_zone1/temp", "47");
        assertEquals(470, DeviceInfo.getCpuTemperature()); // whole degrees

        // A new empty root, so every file is missing.
        DeviceInfo.rootPath = root.newFolder("empty").getPath();
        DeviceInfo.readCpuInfo();
        assertEquals(Arrays.asList("N/A", "N/A", "N/A"),
                Arrays.asList(DeviceInfo.getCpuModel(), DeviceInfo.getClockRange(), DeviceInfo.getCpu0Clock()));
        // Missing files give zeros instead of exceptions.
        assertEquals(Arrays.asList(0, 0, 0f), Arrays.asList(DeviceInfo.getCoreCount(), DeviceInfo.getCpuTemperature(), DeviceInfo.getCpuUsage()));
    }
}

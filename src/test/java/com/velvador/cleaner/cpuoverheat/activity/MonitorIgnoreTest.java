/*
 * Drives the running-app monitor and the ignore-list screen under Robolectric, and calls two of
 * their list helpers directly. Each test fakes installed apps through BoostRamTest.install and
 * fakes running services, with their memory, through the shared MemoryShadow PSS map. It then
 * builds the activity and idles the main looper, so the background loading has delivered before
 * the views are read. The ignore-list test and the activity write through the same stored keys, so
 * what the screen adds or removes can be read back from a SettingsStore. setUp keeps the tests
 * independent by clearing the PSS map and making background tasks run inline.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.AppInfo;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Installs BoostRamTest.MemoryShadow for every test here. The monitor's memory figures come from
 * the PSS map that the service helper fills, as the "90 MB" assertion shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostRamTest.MemoryShadow.class)
public class MonitorIgnoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // PSS is a static map shared with other tests, so it is emptied before each test;
        // otherwise pids left by an earlier test could still answer.
        BoostRamTest.MemoryShadow.PSS.clear();
        // With Runnable::run as the AsyncTask executor, background work runs on the calling
        // thread. Results posted back to the main thread still wait for the main looper, which the
        // tests idle after building an activity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Registers the service's memory under its pid as megabytes times 1024, so 90 becomes 92160 in
     * PSS and is later shown as "90 MB". The component and process names are both built from the
     * package.
     */
    private ActivityManager.RunningServiceInfo service(String packageName, int pid, int megabytes) {
        BoostRamTest.MemoryShadow.PSS.put(pid, megabytes * 1024);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(packageName, packageName + ".Worker");
        info.process = packageName + ":worker";
        info.pid = pid;
        return info;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static AppInfo app(String packageName, String type) {
        AppInfo info = new AppInfo();
        info.setPackageName(packageName);
        info.setAppType(type);
        return info;
    }

    @Test
    public void monitorListsRunningAppsAndMarksAStoppedOneAfterItsDetails() {
        BoostRamTest.install("com.example.mail", "Mail", false);
        BoostRamTest.install("com.example.maps", "Maps", false);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo mail = service("com.example.mail", 31, 40);
        ActivityManager.RunningServiceInfo maps = service("com.example.maps", 32, 90);
        // The third service belongs to this app's own package, and the list count of 2 shows that
        // the monitor leaves it out.
        shadowOf(manager).setServices(Arrays.asList(mail, maps, service(app.getPackageName(), 33, 10)));

        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        // Maps comes first although Mail was listed first, so rows are ordered by memory, with 90
        // MB ahead of 40 MB.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Maps", text(row, R.id.tv_app_name));
        assertEquals("90 MB", text(row, R.id.tv_app_memory));
        assertEquals("Running", text(row, R.id.tv_app_state));

        // The details button opens the system app-details screen for the row's package, with
        // request code 4.
        row.findViewById(R.id.btn_app_details).performClick();
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:com.example.maps", details.intent.getDataString());
        assertEquals(4, details.requestCode);

        // The user stops Maps on the details screen and comes back.
        shadowOf(manager).setServices(Arrays.asList(mail));
        // Even a cancelled result makes the activity re-read the running services. Maps keeps its
        // row, but it now reads Stopped with 0 MB.
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Stopped", text(row, R.id.tv_app_state));
        assertEquals("0 MB", text(row, R.id.tv_app_memory));
    }

    @Test
    public void ignoreListAddsAndRemovesAppsAndKeepsThemStored() {
        BoostRamTest.install("com.example.chat", "Chat", false);
        BoostRamTest.install("com.example.notes", "Notes", false);
        BoostRamTest.install("com.android.phone", "Phone", true);
        SettingsStore store = new SettingsStore(app);
        store.addIgnoredApp("com.example.notes");

        IgnoreAppActivity activity = Robolectric.buildActivity(IgnoreAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is 1 because only Notes was stored as ignored before the screen opened.
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.app_count));
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.addButton.getVisibility());

        // The add button switches to the other apps, user apps first.
        activity.addButton.performClick();
        assertEquals(View.VISIBLE, activity.appListView.getVisibility());
        assertEquals(View.GONE, activity.addButton.getVisibility());
        assertEquals(activity.getString(R.string.add_app_ignore), activity.titleText.getText().toString());
        // Phone was installed with the true flag and ends up last, so that flag is what puts an
        // app behind the user apps.
        assertEquals("com.android.phone", activity.userAppList.get(activity.userAppList.size() - 1).getPackageName());
        // Chat's position depends on the ordering, so the test searches for it instead of
        // hard-coding it.
        int chat = -1;
        for (int i = 0; i < activity.userAppList.size(); i++) {
            if (activity.userAppList.get(i).getPackageName().equals("com.example.chat")) chat = i;
        }
        activity.appListView.performItemClick(null, chat, chat);
        assertTrue(store.getIgnoreList().contains("com.example.chat"));

        // Back leaves the picking mode first and shows both ignored apps.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        // Notes and Chat are both listed now.
        assertEquals(2, activity.listView.getAdapter().getCount());

        // Tapping an ignored row removes it from the store at once, which leaves one entry.
        activity.listView.performItemClick(null, 0, 0);
        assertEquals(1, store.getIgnoreList().size());
        // Outside picking mode, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moveUserAppsFirstPutsUserAppsInFrontInReverseOrder() {
        // Traced: [s (system), u1, u2] comes back as [u2, u1, s]. The user apps move to the front
        // in reverse of their order, and the system app follows them.
        IgnoreAppActivity activity = Robolectric.buildActivity(IgnoreAppActivity.class).setup().get();
        String user = activity.getString(R.string.user_app);
        String system = activity.getString(R.string.system_app);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(Arrays.asList(
                app("s", system), app("u1", user), app("u2", user)));
        ArrayList<String> order = new ArrayList<String>();
        for (AppInfo info : activity.moveUserAppsFirst(apps)) order.add(info.getPackageName());
        assertEquals(Arrays.asList("u2", "u1", "s"), order);
    }

    @Test
    public void checkProcessStateSaysRunningOrStopped() {
        ArrayList<AppInfo> running = new ArrayList<AppInfo>(Arrays.asList(app("com.example.mail", null)));
        ActivityHelper helper = new ActivityHelper(app);
        // The match ignores case, so the upper-case name still gives 1; a package that is not in
        // the list gives 2.
        assertEquals(1, helper.checkProcessState(running, "COM.EXAMPLE.MAIL"));
        assertEquals(2, helper.checkProcessState(running, "com.example.maps"));
    }
}

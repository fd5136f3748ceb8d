/*
 * Manages the list of apps the user chose to ignore. onCreate colors the status bar, binds the
 * views, loads the saved ignore list from SettingsStore and starts IgnoreAppLoadTask with this
 * activity. Two ListViews, listView and appListView, each get their own item-click listener, and a
 * scroll listener is set on listView. selectionMode decides what back does: in that mode it
 * returns to listView or to the empty-list text instead of leaving. onDestroy cancels the task and
 * clears the three lists while holding the activity's monitor.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.AppInfo;
import com.velvador.cleaner.cpuoverheat.adapter.AppListAdapter;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.circularprogress.CircularProgressView;
import com.velvador.cleaner.cpuoverheat.fab.FloatingActionButton;

import java.util.ArrayList;

public class IgnoreAppActivity extends Activity {

    FloatingActionButton addButton;
    CircularProgressView progressView;
    ListView listView, appListView;
    TextView  noItemText, appCountText, titleText;
    public AppListAdapter allAppsAdapter;
    public AppListAdapter ignoredAppsAdapter;
    private LinearLayout backLayout;
    private FrameLayout frameView;

    /**
     * Public and mutable, and onDestroy sets all three lists to null.
     */
    public ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    public ArrayList<AppInfo> userAppList = new ArrayList<AppInfo>();
    /**
     * This empty list is replaced in onCreate by the one SettingsStore returns.
     */
    public ArrayList<String> ignoredList = new ArrayList<String>();
    IgnoreAppLoadTask loadTask;

    int pendingCount;
    /**
     * When true, back leaves selection mode instead of closing the activity.
     */
    boolean selectionMode= false;

    /**
     * Must run after bindViews, because progressView and addButton are assigned there; frameView
     * is looked up here instead.
     */
    private void applyColors() {
        frameView = (FrameLayout) findViewById(R.id.frameview);
        frameView.setBackgroundColor(ActivityQC.themeColor1);
        progressView.setColor(ActivityQC.themeColor3);
        addButton.setColorNormal(ActivityQC.themeColor3);
        addButton.setColorPressed(ActivityQC.themeColor4);
        addButton.setColorRipple(ActivityQC.themeColor5);
    }

    /**
     * Walks the list and moves each entry whose type equals the user_app string to index 0: the
     * insert shifts the entry at i to i + 1, which is then removed. The list is changed in place
     * and returned. For [S, U1, U2] it becomes [U1, S, U2] and then [U2, U1, S], so user apps end
     * up in front in reverse order.
     */
    public ArrayList<AppInfo> moveUserAppsFirst(ArrayList<AppInfo> appList) {

        for (int i = 0; i < appList.size(); i++) {
            if (((AppInfo)appList.get(i)).getAppType().equals(getString(R.string.user_app))) {
                appList.add(0, (AppInfo)appList.get(i));
                appList.remove(i + 1);
            }
        }

        return appList;
    }

    /**
     * Built during construction with this activity, before any view exists.
     */
    View.OnClickListener clickListener = new IgnoreAppClickListener(this);
    SettingsStore settings;

    /**
     * Only the back row and the add button get the shared click listener here; the ListView
     * listeners are attached later in onCreate.
     */
    public void bindViews() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        backLayout       = (LinearLayout) findViewById(R.id.icon_back);
        backLayout.setOnClickListener(clickListener);

        addButton       = (FloatingActionButton) findViewById(R.id.fab_add);
        addButton.setOnClickListener(clickListener);

        progressView   = (CircularProgressView) findViewById(R.id.progress_bar);
        listView  = (ListView) findViewById(R.id.list_view);
        appListView   = (ListView) findViewById(R.id.list_view_app);
        noItemText  = (TextView)findViewById(R.id.tv_no_item);
        appCountText = (TextView)findViewById(R.id.app_count);
        titleText   = (TextView)findViewById(R.id.title_name);

        noItemText.setTypeface(tf);
        appCountText.setTypeface(tf);
        titleText.setTypeface(tf2);
    }

    /**
     * From KitKat on, makes the status bar translucent and sizes and paints the placeholder view;
     * below KitKat it does nothing.
     */
    public void tintStatusBarView(View statusBarView, int color) {
        if (Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Returns 0 when the platform has no status_bar_height dimension.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {

        // Leaving selection mode refreshes allAppsAdapter, shows appList's size as the count,
        // restores the title and shows the add button again.
        if (selectionMode) {
            allAppsAdapter.notifyDataSetChanged();
            appCountText.setText("" + appList.size());
            selectionMode = false;
            titleText.setText(R.string.app_ignore);
            noItemText.setVisibility(View.GONE);

            // With an empty appList, the no-item text takes the place of listView.
            if (appList.size() > 0) {
                appListView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                appListView.setVisibility(View.GONE);
                noItemText.setVisibility(View.VISIBLE);
            }

            addButton.show(true);

        } else {
            // Outside selection mode, the activity closes with a custom exit animation.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ignore_app_activity);

        // The status bar is colored before bindViews, since this step uses no bound fields.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            tintStatusBarView(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        bindViews();
        applyColors();
        // The store is created after the views and must exist before getIgnoreList reads from it.
        settings = new SettingsStore(getApplicationContext());

        ignoredList = settings.getIgnoreList();
        // The task runs asynchronously, so onCreate goes on to attach the list listeners while the
        // scan may still be running.
        loadTask = new IgnoreAppLoadTask(this);
        loadTask.execute();

        listView.setOnItemClickListener(new AvailableAppClickListener(this));
        appListView.setOnItemClickListener(new IgnoredAppClickListener(this));
        listView.setOnScrollListener(new IgnoreAppScrollListener(this));
    }

    /**
     * The scan is cancelled, and once it has let go of this activity's lock the lists are cleared
     * and nulled here. Any code that touches them after destroy will see null.
     */
    @Override
    public synchronized void onDestroy() {
        // cancel(false) does not interrupt a background step that is already running; it marks the
        // task cancelled, so AsyncTask calls onCancelled instead of onPostExecute.
        loadTask.cancel(false);

        if (ignoredList != null) {
            ignoredList.clear();
            ignoredList = null;
        }

        if (appList != null) {
            appList.clear();
            appList = null;
        }

        if (userAppList != null) {
            userAppList.clear();
            userAppList = null;
        }
        super.onDestroy();
    }

}

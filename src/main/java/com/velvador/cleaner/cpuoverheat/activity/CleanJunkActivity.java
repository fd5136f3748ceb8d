/*
 * Runs a storage-cleaning screen. onCreate inflates the layout, loads a banner and an interstitial
 * ad, binds the views, applies one of six color themes from the stored "THEMES" setting and shows
 * used and total storage. It then adds a JunkDetailFragment and starts a JunkScanTask that works
 * on it. Clicks, ad events and scan results go to helper objects built with this activity, which
 * can reach its package-visible fields. initViews must run before applyTheme and
 * updateStorageInfo, which write to the views it binds. finish cancels the scan, and onDestroy
 * releases the lists and may kill the process.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.junk.JunkCategory;
import com.velvador.cleaner.cpuoverheat.junk.JunkDetailFragment;
import com.velvador.cleaner.cpuoverheat.junk.JunkScanTask;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ProgressWheel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CleanJunkActivity extends Activity {
    LinearLayout doneButtonLayout;
    FrameLayout boostView;
    private TextView ramScanFinishText;
    private TextView ramCurrentText;
    private TextView ramTotalText;
    private TextView ramUnitText;
    private TextView scanningText;
    TextView boostCompleteInfoText;
    ImageView boostingDoneImage;
    ProgressWheel progressWheel;
    /**
     * Set in onCreate by reflection, and stays null when the runtime PackageManager class has no
     * freeStorageAndNotify(long, IPackageDataObserver) method.
     */
    Method freeStorageMethod;
    private LinearLayout actionBarFrame;
    FrameLayout batteryInfoButton;
    private LinearLayout ramInfoLayout;
    private SettingsStore preferences;
    InterstitialAd interstitialAd;
    ImageView ramBoostImage;
    private int themeBackground;
    private int themeSecondaryBackground;
    /**
     * junkItems, includeSystem and sourceName are written only through setJunkData.
     */
    ArrayList junkItems;
    String sourceName;
    JunkDetailFragment detailFragment;
    /**
     * Created with the activity and handed to the scan task in onCreate, together with the detail
     * fragment.
     */
    JunkCategory junkCategory = new JunkCategory();
    JunkScanTask scanTask;
    FragmentTransaction fragmentTransaction;
    private LinearLayout backButton;
    LinearLayout boostButton;
    int pendingCount = 0;
    /**
     * cachedItems and extraItems are cleared and set to null in onDestroy.
     */
    public ArrayList cachedItems = new ArrayList();
    public ArrayList extraItems = new ArrayList();
    long availableBytes = 0;
    long totalBytes = 0;
    /**
     * Starts as true. onCreate replaces it with the "KILL" extra whenever the intent carries any
     * extras, so extras without that key give false, since Bundle.getBoolean defaults to false.
     */
    private boolean killOnExit = true;
    public ArrayList pendingItems = new ArrayList();
    boolean includeSystem = true;
    /**
     * One listener, built with this activity, serves the back, boost and done buttons that
     * initViews wires to it.
     */
    View.OnClickListener clickListener = new CleanJunkClickListener(this);

    private void loadAdsView() {
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
    }

    public static boolean hasCacheClearPermission(Context context) {
        return isPermissionGranted(context, "android.permission.CLEAR_APP_CACHE");
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        return true;
    }

    /**
     * Shows used and total storage for the data partition, plus external storage when that is a
     * separate volume. Used space is total minus available.
     */
    private void updateStorageInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Block counts and block size are widened to long before multiplying, so products above
        // the int range keep their value.
        this.availableBytes = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
        this.totalBytes = ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());
        // Add external storage only when it is a separate volume
        if (Build.VERSION.SDK_INT >= 11 && !Environment.isExternalStorageEmulated()) {
            // An emulated external volume is backed by the data partition, so adding it would
            // count the same space twice.
            StatFs externalStatFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            this.totalBytes += ((long) externalStatFs.getBlockCount()) * ((long) externalStatFs.getBlockSize());
            this.availableBytes += ((long) externalStatFs.getAvailableBlocks()) * ((long) externalStatFs.getBlockSize());
        }
        // Dividing by 1048576 (1024 × 1024) turns bytes into MiB. For example, 17179869184 bytes
        // gives d = 16384, which is not below 1024, so the text reads "/16.00" plus the GB string.
        // A 512 MiB total would read "/512" plus the MB string, truncated to a whole number.
        double d = ((double) this.totalBytes) / 1048576.0d;
        if (d < 1024.0d) {
            this.ramTotalText.setText("/" + ((int) d) + getString(R.string.mb));
        } else {
            this.ramTotalText.setText(String.format("/%.2f" + getString(R.string.gb), Double.valueOf(d / 1024.0d)));
        }
        // Used space follows the same MB/GB rule as the total but has no leading slash.
        d = ((double) (this.totalBytes - this.availableBytes)) / 1048576.0d;
        if (d < 1024.0d) {
            this.ramCurrentText.setText(((int) d) + getString(R.string.mb));
        } else {
            this.ramCurrentText.setText(String.format("%.2f" + getString(R.string.gb), Double.valueOf(d / 1024.0d)));
        }
    }

    /**
     * Fallback that onCreate uses below API 21. On API 19 and 20 it sizes the given spacer view to
     * the status bar height and paints it. Below API 19 it does nothing.
     */
    public void setStatusBarBackground(View view, int color) {
        if (Build.VERSION.SDK_INT >= 19) {
            // The translucent status bar window flag, which API 19 added, lets the layout draw under
            // the bar, and the spacer view below fills that area.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight();
            // The spacer comes from the inflated layout, so it already has layout params whose
            // height can be changed in place.
            view.getLayoutParams().height = statusBarHeight;
            view.setBackgroundColor(color);
        }
    }

    /**
     * Keeps the caller's list by reference, along with the flag and the source name, in
     * package-visible fields.
     */
    public void setJunkData(ArrayList junkItems, boolean includeSystem, String sourceName) {
        this.sourceName = sourceName;
        this.junkItems = junkItems;
        this.includeSystem = includeSystem;
    }

    @Override
    public void finish() {
        super.finish();
        // Cancellation runs after the base finish and may interrupt the task. The field is then
        // cleared, so a second call to finish skips the cancel.
        if (this.scanTask != null) {
            this.scanTask.cancel(true);
        }
        this.scanTask = null;
    }

    public int getStatusBarHeight() {
        // Looks up the framework's "status_bar_height" dimension by name. getIdentifier returns 0
        // when no such resource exists, and then the height is 0.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * Builds the interstitial and starts loading it at once. Its load and close events go to
     * CleanJunkAdListener, which gets this activity for both constructor arguments.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        this.interstitialAd.setAdListener(new CleanJunkAdListener(this, this));
        this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("").build());
    }

    /**
     * Needs setContentView first, because every lookup resolves against the clean_junk_activity
     * layout. Both typefaces are read from assets on each call.
     */
    public void initViews() {
        Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        this.backButton = (LinearLayout) findViewById(R.id.icon_back);
        this.progressWheel = (ProgressWheel) findViewById(R.id.progress_bar_boost_done);
        this.boostingDoneImage = (ImageView) findViewById(R.id.img_boosting_done);
        this.doneButtonLayout = (LinearLayout) findViewById(R.id.ll_btn_done);
        this.batteryInfoButton = (FrameLayout) findViewById(R.id.button_battery_info);
        this.ramScanFinishText = (TextView) findViewById(R.id.tv_ram_scan_finish);
        this.ramCurrentText = (TextView) findViewById(R.id.tv_ram_current);
        this.ramTotalText = (TextView) findViewById(R.id.tv_ram_total);
        this.ramUnitText = (TextView) findViewById(R.id.tv_ram_unit);
        this.ramScanFinishText.setTypeface(lightTypeface);
        this.ramCurrentText.setTypeface(lightTypeface);
        this.ramTotalText.setTypeface(lightTypeface);
        this.ramUnitText.setTypeface(lightTypeface);
        this.scanningText = (TextView) findViewById(R.id.tv_scanning);
        this.boostCompleteInfoText = (TextView) findViewById(R.id.tv_boost_complete_info);
        this.scanningText.setTypeface(lightTypeface);
        this.boostCompleteInfoText.setTypeface(lightTypeface);
        this.boostButton = (LinearLayout) findViewById(R.id.btn_boost);
        this.boostView = (FrameLayout) findViewById(R.id.view_boost);
        this.ramBoostImage = (ImageView) findViewById(R.id.img_ram_boost);
        this.backButton.setOnClickListener(this.clickListener);
        this.boostButton.setOnClickListener(this.clickListener);
        this.doneButtonLayout.setOnClickListener(this.clickListener);
        // The boost button gets the shared listener but starts out non-clickable.
        this.boostButton.setClickable(false);
        this.actionBarFrame = (LinearLayout) findViewById(R.id.frameview_actionbar);
        this.ramInfoLayout = (LinearLayout) findViewById(R.id.ll_view_ram_info);
        ((TextView) findViewById(R.id.title_name)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.tv_ram_freeable)).setTypeface(lightTypeface);
        ((TextView) findViewById(R.id.tv_done)).setTypeface(lightTypeface);
    }

    /**
     * The stored "THEMES" value is parsed as an int, so a null or non-numeric value throws
     * NumberFormatException. Values 1 to 6 each set five static colors and two background
     * drawables. Any other value takes the default branch: the static colors keep their earlier
     * values and both background ids stay 0, so setBackgroundResource(0) below removes those
     * backgrounds.
     */
    public void applyTheme() {
        switch (Integer.parseInt(this.preferences.getValue("THEMES"))) {
            case 1:
                // The colors are static fields of ActivityQC, so any code that reads them
                // afterwards sees this choice.
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                this.themeBackground = R.drawable.bg_grey;
                this.themeSecondaryBackground = R.drawable.bg_grey_2;
                break;
            case 2:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
                this.themeBackground = R.drawable.bg_idigo;
                this.themeSecondaryBackground = R.drawable.bg_idigo_2;
                break;
            case 3:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
                this.themeBackground = R.drawable.bg_pink;
                this.themeSecondaryBackground = R.drawable.bg_pink_2;
                break;
            case 4:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
                this.themeBackground = R.drawable.bg_deep_purole;
                this.themeSecondaryBackground = R.drawable.bg_deep_purole_2;
                break;
            case 5:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
                this.themeBackground = R.drawable.bg_cyan;
                this.themeSecondaryBackground = R.drawable.bg_cyan_2;
                break;
            case 6:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
                this.themeBackground = R.drawable.bg_blue;
                this.themeSecondaryBackground = R.drawable.bg_blue_2;
                break;
            default:
                break;
        }
        // The main background goes to the action bar and the boost view. The secondary background
        // goes to the RAM info block.
        this.actionBarFrame.setBackgroundResource(this.themeBackground);
        this.ramInfoLayout.setBackgroundResource(this.themeSecondaryBackground);
        this.boostView.setBackgroundResource(this.themeBackground);
        // scanningText takes the third color, which is the default branch's leftover when no theme
        // matches.
        this.scanningText.setTextColor(ActivityQC.themeColor3);
    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity, which also cancels the scan task through finish.
        // The transition override then replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_junk_activity);
        loadAdsView();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Only the "KILL" extra is read here. Without any extras, killOnExit keeps its default
            // of true.
            this.killOnExit = extras.getBoolean("KILL");
        }
        // The settings store must exist before applyTheme reads "THEMES", and initViews must bind
        // the views before applyTheme colors them.
        this.preferences = new SettingsStore(getApplicationContext());
        loadInterstitialAd();
        initViews();
        applyTheme();
        // On API 21 and later the real status bar is tinted with the second theme color. Older
        // versions paint the spacer view instead.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Without the flag that lets the window draw system bar backgrounds, setStatusBarColor
            // has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            setStatusBarBackground(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }
        // Sends the platform broadcast that asks open system dialogs, such as the notification
        // shade, to close.
        sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        // Hidden PackageManager API, looked up by reflection
        try {
            // getMethod searches the runtime class of the PackageManager. If the lookup fails, the
            // stack trace is printed and the field stays null.
            this.freeStorageMethod = getPackageManager().getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Runs after initViews, so the storage text views it writes to already exist.
        updateStorageInfo();
        this.detailFragment = new JunkDetailFragment();
        // The fragment transaction is committed before the scan task that receives the fragment is
        // created. commit() itself schedules the change rather than applying it immediately.
        this.fragmentTransaction = getFragmentManager().beginTransaction();
        this.fragmentTransaction.add(R.id.layout_detail, this.detailFragment);
        this.fragmentTransaction.commit();
        this.scanTask = new JunkScanTask(this, this.detailFragment, this.junkCategory);
        // The task runs in the background from here. Its results come back through the
        // CleanJunkDetailCallback set on the next line.
        this.scanTask.execute(new Void[0]);
        this.scanTask.setCallback(new CleanJunkDetailCallback(this));
    }

    @Override
    public void onDestroy() {
        this.interstitialAd = null;
        if (this.cachedItems != null) {
            this.cachedItems.clear();
            this.cachedItems = null;
        }
        if (this.extraItems != null) {
            this.extraItems.clear();
            this.extraItems = null;
        }
        super.onDestroy();
        if (this.killOnExit) {
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

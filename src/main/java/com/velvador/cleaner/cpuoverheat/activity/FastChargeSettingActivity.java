/*
 * Shows a screen of on/off switches for charging-related settings, read from SettingsStore, and
 * sends every row tap to one shared FastChargeSettingClickListener. onCreate inflates the layout
 * and creates the store, then runs bindViews, applyTheme and loadSwitchStates in that order,
 * because the last two use the views and the store. onResume runs applyTheme and loadSwitchStates
 * again, so both also run twice on first start. applyTheme writes the chosen palette into
 * ActivityQC's static color fields, which other screens read too, and then colors this screen's
 * status bar, two labels and background. Back sends RESULT_OK to the caller.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

public class FastChargeSettingActivity extends Activity {

    /**
     * Root container whose background applyTheme paints; it is assigned in bindViews, so
     * applyTheme must not run before bindViews.
     */
    private FrameLayout frameView;

    private LinearLayout backLayout;
    private FrameLayout chargeCompleteLayout;
    private FrameLayout unplugLayout;
    private FrameLayout wifiLayout;
    private FrameLayout brightnessLayout;
    private FrameLayout bluetoothLayout;
    private FrameLayout syncLayout;
    private FrameLayout autoStartLayout;
    /**
     * The image fields without a modifier are package-private, unlike the layouts, so other
     * classes in this package can reach them.
     */
    ImageView wifiImage;
    ImageView brightnessImage;
    ImageView bluetoothImage;
    ImageView syncImage;
    ImageView autoStartImage;
    ImageView chargeCompleteImage;
    private ImageView unplugImage;
    /**
     * Created in onCreate before any method reads it; every lookup goes through getValue with a
     * string key and compares the string it returns.
     */
    SettingsStore settings;

    public void applyTheme() {
        // THEMES is parsed as an int, so a non-numeric value throws NumberFormatException; any
        // number outside 1 to 6 takes the default branch and leaves ActivityQC's colors as they
        // already were.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
            case 1:
                // The five colors go into static fields, so the palette picked here stays in
                // effect for every other screen that reads ActivityQC.
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
                break;
            case 2:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
                break;
            case 3:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
                break;
            case 4:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
                break;
            case 5:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
                break;
            case 6:
                ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
                ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
                ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
                ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
                ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
                break;
            default:
                break;
        }
        // Both fonts are created from assets on each call, and since onResume also calls
        // applyTheme, they are created again on every resume.
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        TextView mTitle = (TextView) findViewById(R.id.title_name);
        mTitle.setTypeface(font2);
        TextView tv_skip_wifi = (TextView) findViewById(R.id.tv_skip_wifi_on);
        tv_skip_wifi.setTypeface(font1);
        TextView tv_auto_bright = (TextView) findViewById(R.id.tv_turn_auto_brightness_on);
        tv_auto_bright.setTypeface(font1);
        TextView tv_skip_bluetooth = (TextView) findViewById(R.id.tv_turn_bluetooth_on);
        tv_skip_bluetooth.setTypeface(font1);
        TextView tv_skip_sync = (TextView) findViewById(R.id.tv_turn_sync_on);
        tv_skip_sync.setTypeface(font1);
        TextView tv_auto_start = (TextView) findViewById(R.id.tv_auto_start);
        tv_auto_start.setTypeface(font1);
        TextView tv_chargging_remin = (TextView) findViewById(R.id.tv_charging_remin);
        tv_chargging_remin.setTypeface(font1);
        TextView tv_chargging_complete_remin = (TextView) findViewById(R.id.tv_charging_complete_remin);
        tv_chargging_complete_remin.setTypeface(font1);
        TextView tv_unplug_remin = (TextView) findViewById(R.id.tv_unplug_remin);
        tv_unplug_remin.setTypeface(font1);
        TextView tv_title = (TextView) findViewById(R.id.tv_fast_charger_setting);
        tv_title.setTypeface(font1);


        // From Lollipop on, the window colors the status bar itself; older versions fall back to
        // painting a placeholder view sized like the status bar.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            tintStatusBarView(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        ((TextView) findViewById(R.id.tv_fast_charger_setting)).setTextColor(ActivityQC.themeColor3);
        ((TextView) findViewById(R.id.tv_charging_remin)).setTextColor(ActivityQC.themeColor3);
        // Uses frameView from bindViews, so calling applyTheme before bindViews throws a
        // NullPointerException here.
        frameView.setBackgroundColor(ActivityQC.themeColor1);
    }

    /**
     * From KitKat on, makes the status bar translucent so content draws beneath it, then resizes
     * the placeholder view to the status bar height and fills it with the color; below KitKat it
     * does nothing.
     */
    public void tintStatusBarView(View statusBarView, int color) {
        if (Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {

            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // A height of 0 is returned when the platform dimension is missing, which collapses
            // the placeholder.
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarView.setBackgroundColor(color);
        }
    }

    /**
     * Looks up the platform's own status_bar_height dimension by name; getIdentifier returns 0
     * when none exists, so the result stays 0. If the dimension is 24dp on a density-3 screen, the
     * result is 72 pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Field initializers run while the activity is being constructed, before onCreate, so the
     * listener gets this activity before any view is bound.
     */
    View.OnClickListener clickListener = new FastChargeSettingClickListener(this);

    /**
     * Each cast must match the view type in the layout or a ClassCastException is thrown. All
     * eight rows share one listener, so it has to tell them apart by the view it is given.
     */
    public void bindViews() {
        frameView =(FrameLayout) findViewById(R.id.frameview);
        backLayout       = (LinearLayout) findViewById(R.id.icon_back);
        chargeCompleteLayout   = (FrameLayout) findViewById(R.id.ll_charging_complete_remin);
        unplugLayout  = (FrameLayout) findViewById(R.id.ll_unplug_remin);
        wifiLayout   = (FrameLayout) findViewById(R.id.ll_wifi_on);
        brightnessLayout  = (FrameLayout) findViewById(R.id.ll_brightness_on);
        bluetoothLayout   = (FrameLayout) findViewById(R.id.ll_bluetooth_on);
        syncLayout   = (FrameLayout) findViewById(R.id.ll_sync_on);
        autoStartLayout   = (FrameLayout) findViewById(R.id.ll_auto_start_on);

        wifiImage  = (ImageView) findViewById(R.id.img_wifi_on);
        brightnessImage  = (ImageView) findViewById(R.id.img_brightness_on);
        bluetoothImage  = (ImageView) findViewById(R.id.img_bluetooth_on);
        syncImage  = (ImageView) findViewById(R.id.img_sync_on);
        autoStartImage  = (ImageView) findViewById(R.id.img_auto_start_on);
        chargeCompleteImage  = (ImageView) findViewById(R.id.imgcharging_complete_remin);
        unplugImage  = (ImageView) findViewById(R.id.img_unplug_remin);

        backLayout.setOnClickListener(clickListener);
        chargeCompleteLayout.setOnClickListener(clickListener);
        unplugLayout.setOnClickListener(clickListener);
        wifiLayout.setOnClickListener(clickListener);
        brightnessLayout.setOnClickListener(clickListener);
        bluetoothLayout.setOnClickListener(clickListener);
        syncLayout.setOnClickListener(clickListener);
        autoStartLayout.setOnClickListener(clickListener);
    }

    /**
     * For the first five switches only the off image is ever set here; the on state is whatever
     * image the view already shows. The last two switches set both images, so they always follow
     * the store.
     */
    public void loadSwitchStates(){
        if(settings.getValue("SKIP_WIFI_ON").equals("false")){
            wifiImage.setImageResource(R.drawable.setting_off);
        }
        if(settings.getValue("AUTO_BRIGHTESS_ON").equals("false")){
            brightnessImage.setImageResource(R.drawable.setting_off);
        }

        if(settings.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false")){
            autoStartImage.setImageResource(R.drawable.setting_off);
        }

        // The bluetooth switch reads MEMORY_REMINDER and the sync switch reads
        // MEMORY_REMINDER_LEVEL; for both, the string "1" shows off, while the other keys use
        // "false" or "true".
        if(settings.getValue("MEMORY_REMINDER").equals("1")){
            bluetoothImage.setImageResource(R.drawable.setting_off);
        }

        if(settings.getValue("MEMORY_REMINDER_LEVEL").equals("1")){
            syncImage.setImageResource(R.drawable.setting_off);
        }

        if(settings.getValue("CHARGE_COMPLETE_REMIN").equals("true")){
            chargeCompleteImage.setImageResource(R.drawable.setting_on);
        }
        else {
            chargeCompleteImage.setImageResource(R.drawable.setting_off);
        }

        if(settings.getValue("UNPLUG_REMIN").equals("true")){
            unplugImage.setImageResource(R.drawable.setting_on);
        }
        else {
            unplugImage.setImageResource(R.drawable.setting_off);
        }
    }

    @Override
    public void onBackPressed(){
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK with an Intent that has no extras.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        // Called after finishing, so it replaces the default exit animation.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_charge_setting_activity);

        // The store must exist before applyTheme and loadSwitchStates, both of which read from it.
        settings = new SettingsStore(getApplicationContext());

        // The order matters: views are bound first, then colored, then set to the stored switch
        // states.
        bindViews();
        applyTheme();
        loadSwitchStates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the theme and switch states so that changes made on another screen show when
        // the user comes back.
        applyTheme();
        loadSwitchStates();
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}

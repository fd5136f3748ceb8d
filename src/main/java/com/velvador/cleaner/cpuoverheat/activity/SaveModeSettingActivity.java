/*
 * Shows the battery saving settings screen: whether saving starts on its own, which saving mode
 * will run and the battery level shown for it. onCreate inflates the layout, creates a
 * SettingsStore, then calls bindViews, applyStyle and refreshState. applyStyle relies on rootFrame
 * from bindViews, and refreshState relies on the text and image views it found. The four clickable
 * views share one listener, and setSavingModeText and setSavingWhenText are the entry points for
 * changing the two summary texts. Going back returns RESULT_OK with an empty intent.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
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
import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

public class SaveModeSettingActivity extends Activity {

	/**
	 * Built in onCreate; refreshState reads AUTO_RUN_BATTERY_SAVE, SAVE_MODE_WILL_RUN and
	 * BATTERY_SAVE_LEVEL from it.
	 */
	SettingsStore prefs;
	DisplaySettingDialog modeManager;

    private FrameLayout rootFrame;

    private LinearLayout backButton;

    private FrameLayout autoStartButton;
    private FrameLayout savingModeButton;
    private FrameLayout savingWhenButton;

    private TextView savingModeText;
    private TextView savingWhenText;

    ImageView autoStartImage;

    public void applyStyle(){
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        ((TextView) findViewById(R.id.tv_auto_run_save_mode_content)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.tv_saving_mode_title)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.tv_saving_mode_content)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.tv_saving_when_content)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.tv_saving_when_title)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.title_name)).setTypeface(typefaceMedium);

        // API 21 and above color the status bar directly; below that tintStatusBar colors a
        // placeholder view, and below API 19 nothing is tinted.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }
        else
            com.velvador.cleaner.cpuoverheat.activity.SaveModeSettingActivity.this.tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);

        rootFrame.setBackgroundColor(ActivityQC.themeColor1);
    }

	// Pre-Lollipop: translucent status bar with a colored placeholder view underneath
	public void tintStatusBar(View statusBarView, int tintColor) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The placeholder takes the system status bar height, or 0 when the platform dimension
            // is missing.
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.setBackgroundColor(tintColor);
        }
    }

    public void setSavingModeText(String text){
        savingModeText.setText(text);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 for an unknown name, in which case the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setSavingWhenText(String text){
        savingWhenText.setText(text);
    }

    public void bindViews() {
        rootFrame = (FrameLayout) findViewById(R.id.frameview);

        backButton = (LinearLayout) findViewById(R.id.icon_back);

        autoStartButton=(FrameLayout)findViewById(R.id.ll_auto_start_save_mode);
        savingModeButton = (FrameLayout) findViewById(R.id.ll_saving_mode_content);
        savingWhenButton = (FrameLayout) findViewById(R.id.ll_saving_when_content);

        savingModeText = (TextView) findViewById(R.id.tv_saving_mode_content);
        savingWhenText = (TextView) findViewById(R.id.tv_saving_when_content);

        autoStartImage = (ImageView) findViewById(R.id.img_auto_start_save_mode);

        // Listeners are attached only after every view has been found, so the shared listener sees
        // a fully bound screen.
        backButton.setOnClickListener(clickListener);
        autoStartButton.setOnClickListener(clickListener);
        savingModeButton.setOnClickListener(clickListener);
        savingWhenButton.setOnClickListener(clickListener);
    }



    public void refreshState(){
        // Only the exact string "false" swaps in the off drawable; for any other value the image
        // stays as the layout defines it.
        if (prefs.getValue("AUTO_RUN_BATTERY_SAVE").equals("false")){
            autoStartImage.setImageResource(R.drawable.setting_off);
        }

        // Modes 1-3 are built-in; any other id is a user-defined mode looked up by id
        if (Integer.parseInt(prefs.getValue("SAVE_MODE_WILL_RUN"))==1){
            // Example: a stored "2" fails the first test and shows the localized sleep mode name,
            // while "5" falls through to the lookup below. Integer.parseInt throws
            // NumberFormatException if the stored value is not an integer.
            setSavingModeText(getString(R.string.mode_normal));
        }
        else if (Integer.parseInt(prefs.getValue("SAVE_MODE_WILL_RUN"))==2){
            setSavingModeText(getString(R.string.mode_sleep));
        }else if (Integer.parseInt(prefs.getValue("SAVE_MODE_WILL_RUN"))==3){
            setSavingModeText(getString(R.string.mode_extra));
        }else{
            // The name comes from the first mode returned for the id, so at least one mode must
            // exist for it.
            setSavingModeText(prefs.getModesById(prefs.getValue("SAVE_MODE_WILL_RUN")).get(0).getName());
        }

        // The level is shown exactly as stored, with no formatting or unit.
        setSavingWhenText(prefs.getValue("BATTERY_SAVE_LEVEL"));



    }

    /**
     * Initialized at construction, before onCreate, so bindViews can attach it.
     */
    View.OnClickListener clickListener = new SaveModeSettingClickListener(this);

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the result reaches the caller.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_mode_setting_activity);

        prefs = new SettingsStore(this.getApplicationContext());

        // prefs already exists at this point, which refreshState needs when it reads the stored
        // values.
        bindViews();
        applyStyle();
        refreshState();


	}

}

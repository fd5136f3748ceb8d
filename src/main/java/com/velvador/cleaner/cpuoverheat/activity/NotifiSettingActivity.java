/*
 * Shows the notification toolbar settings screen and keeps it in step with stored settings.
 * onCreate inflates the layout, creates a SettingsStore, then runs bindViews, applyStyle and
 * refreshState in that order. bindViews finds the views and attaches one shared click listener.
 * applyStyle needs rootFrame from bindViews. refreshState reads SHOW_NOTIFI_TOOLBAR,
 * NOTIFI_ICON_TYPE and NOTIFI_TYPE to set the switch label, the switch image and the radio images.
 * Colors come from the static theme colors on ActivityQC, and going back returns RESULT_OK with an
 * empty intent.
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
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

/**
 * Settings screen for the notification toolbar. It has an on/off switch and two pairs of
 * radio-style choices, icon type and notification type, all read from SettingsStore.
 */
public class NotifiSettingActivity extends Activity {

	/**
	 * Created in onCreate from the application context; refreshState reads every setting from it,
	 * so it must exist before refreshState runs.
	 */
	SettingsStore prefs;

    private FrameLayout rootFrame;

    private LinearLayout backButton;

    private FrameLayout notifiSwitchButton;
    /**
     * These rows and the switch frame all get the same clickListener in bindViews.
     */
    LinearLayout  iconType1Button;
    LinearLayout iconType2Button;
    LinearLayout  notifiType1Button;
    LinearLayout notifiType2Button;

    private TextView switchLabel;
    /**
     * switchImage and the four radio images below change only in refreshState, which sets both
     * their drawable and their tint.
     */
    private ImageView switchImage;
    private ImageView iconType1Image;
    private ImageView iconType2Image;
    private ImageView notifiType1Image;
    private ImageView notifiType2Image;


    public void applyStyle(){
        // Both fonts are loaded from the app assets on each call; the Regular face is used only
        // for the title.
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        ((TextView) findViewById(R.id.tv_notifi_on_off)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.tv_icon_notifi_type)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.btn_icon_notifi_type_1_tv)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.btn_icon_notifi_type_2_tv)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.tv_notifi_type)).setTypeface(typefaceLight);
        ((TextView) findViewById(R.id.title_name)).setTypeface(typefaceMedium);

        // On API 21 and later the window colors the status bar itself; older versions go through
        // tintStatusBar, which does nothing below API 19.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }
        else
            com.velvador.cleaner.cpuoverheat.activity.NotifiSettingActivity.this.tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);

        // rootFrame is assigned in bindViews, so applyStyle must run after it.
        rootFrame.setBackgroundColor(ActivityQC.themeColor1);

        ((TextView) findViewById(R.id.tv_icon_notifi_type)).setTextColor(ActivityQC.themeColor3);
        ((TextView) findViewById(R.id.tv_notifi_type)).setTextColor(ActivityQC.themeColor3);
    }

	// Pre-Lollipop: translucent status bar with a colored placeholder view underneath
	public void tintStatusBar(View statusBarView, int tintColor) {
        // Since applyStyle calls this only below API 21, this branch takes effect on API 19 and
        // 20.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The placeholder gets the system status bar height so the color fills the strip the
            // translucent bar overlays; it gets 0 when the dimension is not found.
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.setBackgroundColor(tintColor);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when
        // no such resource exists, which leaves the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    public void bindViews() {
        rootFrame = (FrameLayout) findViewById(R.id.frameview);

        backButton = (LinearLayout) findViewById(R.id.icon_back);
        backButton.setOnClickListener(clickListener);

        // Views are cast to the layout types declared for these ids; a different type in the
        // layout would throw ClassCastException here.
        notifiSwitchButton=(FrameLayout)findViewById(R.id.btn_notifi_on_off);
        iconType1Button= (LinearLayout)findViewById(R.id.btn_icon_notifi_type_1);
        iconType2Button= (LinearLayout)findViewById(R.id.btn_icon_notifi_type_2);
        notifiType1Button= (LinearLayout)findViewById(R.id.btn_notifi_type_1);
        notifiType2Button= (LinearLayout)findViewById(R.id.btn_notifi_type_2);
        notifiSwitchButton.setOnClickListener(clickListener);
        iconType1Button.setOnClickListener(clickListener);
        iconType2Button.setOnClickListener(clickListener);
        notifiType1Button.setOnClickListener(clickListener);
        notifiType2Button.setOnClickListener(clickListener);

        switchLabel = (TextView) findViewById(R.id.tv_notifi_on_off);
        switchImage = (ImageView) findViewById(R.id.img_notifi_on_off);
        iconType1Image = (ImageView) findViewById(R.id.btn_icon_notifi_type_1_img);
        iconType2Image = (ImageView) findViewById(R.id.btn_icon_notifi_type_2_img);
        notifiType1Image = (ImageView) findViewById(R.id.btn_notifi_type_1_img);
        notifiType2Image = (ImageView) findViewById(R.id.btn_notifi_type_2_img);

    }



    public void refreshState(){
        // Only the exact string "false" counts as off, and any other stored value, including
        // "true", shows the switch as on. When off, the label turns black and all four radio
        // images are grayed; when on, they take themeColor3.
        if (prefs.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")){
            switchLabel.setText(R.string.off);
            switchLabel.setTextColor(getResources().getColor(R.color.color_black));
            switchImage.setImageResource(R.drawable.setting_off);
            iconType1Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
            iconType2Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
            notifiType1Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
            notifiType2Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
        }else{
            switchLabel.setText(R.string.on);
            switchLabel.setTextColor(ActivityQC.themeColor3);
            switchImage.setImageResource(R.drawable.setting_on);
            iconType1Image.setColorFilter(ActivityQC.themeColor3);
            iconType2Image.setColorFilter(ActivityQC.themeColor3);
            notifiType1Image.setColorFilter(ActivityQC.themeColor3);
            notifiType2Image.setColorFilter(ActivityQC.themeColor3);


        }

        // The stored value "1" checks the first choice and every other value checks the second, so
        // one image in the pair is checked and the other unchecked.
        if (prefs.getValue("NOTIFI_ICON_TYPE").equals("1")){
            iconType1Image.setImageResource(R.drawable.radio_button_checked);
            iconType2Image.setImageResource(R.drawable.radio_button_uncheck);
        }else{
            iconType1Image.setImageResource(R.drawable.radio_button_uncheck);
            iconType2Image.setImageResource(R.drawable.radio_button_checked);
        }

        // Same rule as the icon type: "1" selects the first notification type, anything else
        // selects the second.
        if (prefs.getValue("NOTIFI_TYPE").equals("1")){
            notifiType1Image.setImageResource(R.drawable.radio_button_checked);
            notifiType2Image.setImageResource(R.drawable.radio_button_uncheck);
        }else{
            notifiType1Image.setImageResource(R.drawable.radio_button_uncheck);
            notifiType2Image.setImageResource(R.drawable.radio_button_checked);
        }
    }

    /**
     * Initialized when the activity object is constructed, before onCreate, so it already exists
     * when bindViews attaches it.
     */
    View.OnClickListener clickListener = new NotifiSettingClickListener(this);

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        // Called right after finishing so these animations replace the default exit transition.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before bindViews, because every view is found by id in it.
		setContentView(R.layout.notifi_setting_activity);

        prefs = new SettingsStore(this.getApplicationContext());

        bindViews();
        applyStyle();
        refreshState();

	}

}

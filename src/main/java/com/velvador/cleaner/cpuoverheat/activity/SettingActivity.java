/*
 * Shows and edits the app's settings screen: onCreate binds the layout's rows, labels and toggle
 * images, hands every row it registers to one shared click listener, then paints the stored values
 * and theme colors, and onResume repaints both so changes made while away show up. Values come
 * from SettingsStore as strings under keys such as "THEMES", "TEMP_UNIT" and "SAVE_MODE_WILL_RUN",
 * and numeric ones go through Integer.parseInt, so a non-numeric stored value throws. Theme colors
 * live in static fields of ActivityQC, so changeTheme and applyThemeColors change state that
 * outlives this screen, and changeTheme and changeLanguage both raise ActivityQC.needsRecreate.
 * refreshSettingViews and applyThemeColors write into fields bound in onCreate, and tintIcons
 * needs the content view, so none of them may run before onCreate has set up the layout.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.DisplaySettingDialog;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ListItem;
import com.velvador.cleaner.cpuoverheat.widget.MyAdminReceiver;

import java.util.Locale;

public class SettingActivity extends Activity {
    /**
     * Used with adminComponent in refreshSettingViews to ask whether this app's device admin
     * receiver is active, which alone decides the screen-lock toggle image.
     */
    DevicePolicyManager devicePolicyManager;
    /**
     * Names MyAdminReceiver as the admin component to check; built in onCreate, so it is null
     * until then.
     */
    ComponentName adminComponent;

    /**
     * The private row containers from here down to screenLockButtonLayout are only read in
     * onCreate, where each one is looked up by id and given clickListener.
     */
    private FrameLayout helpLayout;

    private FrameLayout saveModeLayout;

    private FrameLayout fastChargeLayout;

    private FrameLayout getProLayout;

    private FrameLayout tempLayout;

    private FrameLayout wifiOnLayout;

    private FrameLayout brightnessOnLayout;

    private FrameLayout autoStartOnLayout;

    private FrameLayout autoOpenOnLayout;

    private FrameLayout autoStartSaveModeLayout;

    private FrameLayout autoOpenSaveModeOnLayout;

    private FrameLayout skillAppLayout;

    private FrameLayout openNotificationLayout;

    private FrameLayout openNotificationToggleLayout;

    private FrameLayout buttonWidgetLayout;

    private FrameLayout appIgnoreLayout;

    private FrameLayout themesLayout;

    private FrameLayout languageLayout;

    private FrameLayout rateUsLayout;

    private FrameLayout shareLayout;

    private FrameLayout moreAppLayout;

    private FrameLayout savingWhenContentLayout;

    private FrameLayout savingModeContentLayout;

    private FrameLayout screenLockLayout;

    private FrameLayout screenLockButtonLayout;

    /**
     * Section headers; applyThemeColors recolors this one, generalText and otherText with
     * themeColor3 on every theme pass.
     */
    private TextView batteryDoctorText;

    private TextView generalText;

    /**
     * Shows Celsius or Fahrenheit; written by both setTemperatureUnit and refreshSettingViews, so
     * whichever ran last decides the label.
     */
    private TextView temperatureUnitText;

    /**
     * Shows the current theme name; set by refreshSettingViews from the stored number and by
     * changeTheme from the chosen code.
     */
    private TextView themesText;

    private TextView otherText;

    /**
     * The back icon in the title bar; it is registered with the same clickListener as the rows.
     */
    private FrameLayout iconBackLayout;

    /**
     * Root view with id frameview; its background takes themeColor1 in applyThemeColors.
     */
    private FrameLayout frameLayout;

    /**
     * Null until onCreate binds it; setSavingModeText checks for null, so a call before binding is
     * silently ignored.
     */
    private TextView savingModeText;

    /**
     * Same rule as savingModeText: setSavingWhenText skips the write while this is still null.
     */
    private TextView savingWhenText;

    /**
     * Toggle images for the battery options, bound in onCreate; refreshSettingViews picks their
     * drawable from the matching "true"/"false" string key.
     */
    private ImageView wifiOnImage;

    private ImageView brightnessOnImage;

    private ImageView autoStartOnImage;

    private ImageView autoOpenOnImage;

    private ImageView autoStartSaveModeImage;

    private ImageView autoOpenSaveModeOnImage;

    /**
     * This and the next two images are package-private and are set to setting_on or setting_off in
     * both branches of refreshSettingViews.
     */
    ImageView skillAppImage;

    ImageView openNotificationImage;

    ImageView screenLockButtonImage;

    /**
     * Created in onCreate from the application context; every read returns a String, which the
     * methods here either compare with "true"/"false" or parse as an int.
     */
    SettingsStore prefsManager;

    /**
     * Created only on a first visit, when FIRST_SHOW is "true"; otherwise it stays null, which
     * onDestroy checks before dismissing.
     */
    DisplaySettingDialog guideDialog;

    /**
     * Built during field initialization, before onCreate runs, so the listener receives this
     * activity before any of its views exist; the same single instance is registered on every row
     * in onCreate.
     */
    View.OnClickListener clickListener = new SettingClickListener(
            SettingActivity.this);

    public void applyThemeColors() {
        // Reads the stored THEMES number, loads that palette's five colors into the static
        // ActivityQC fields, then paints the status bar with color 2, the root background with
        // color 1 and the headers and icons with color 3. A number outside 1 to 6 loads nothing,
        // so the colors left from the last theme pass are reused for painting.
        switch (Integer.parseInt(prefsManager.getValue("THEMES"))) {
            case 1:
                ActivityQC.themeColor1 = getResources().getColor(
                        R.color.color_blue_grey_1);
                ActivityQC.themeColor2 = getResources().getColor(
                        R.color.color_blue_grey_2);
                ActivityQC.themeColor3 = getResources().getColor(
                        R.color.color_blue_grey_3);
                ActivityQC.themeColor4 = getResources().getColor(
                        R.color.color_blue_grey_4);
                ActivityQC.themeColor5 = getResources().getColor(
                        R.color.color_blue_grey_5);
                break;
            case 2:
                ActivityQC.themeColor1 = getResources().getColor(
                        R.color.color_idigo_1);
                ActivityQC.themeColor2 = getResources().getColor(
                        R.color.color_idigo_2);
                ActivityQC.themeColor3 = getResources().getColor(
                        R.color.color_idigo_3);
                ActivityQC.themeColor4 = getResources().getColor(
                        R.color.color_idigo_4);
                ActivityQC.themeColor5 = getResources().getColor(
                        R.color.color_idigo_5);
                break;
            case 3:
                ActivityQC.themeColor1 = getResources().getColor(
                        R.color.color_pink_1);
                ActivityQC.themeColor2 = getResources().getColor(
                        R.color.color_pink_2);
                ActivityQC.themeColor3 = getResources().getColor(
                        R.color.color_pink_3);
                ActivityQC.themeColor4 = getResources().getColor(
                        R.color.color_pink_4);
                ActivityQC.themeColor5 = getResources().getColor(
                        R.color.color_pink_5);
                break;
            case 4:
                ActivityQC.themeColor1 = getResources().getColor(
                        R.color.color_deep_purole_1);
                ActivityQC.themeColor2 = getResources().getColor(
                        R.color.color_deep_purole_2);
                ActivityQC.themeColor3 = getResources().getColor(
                        R.color.color_deep_purole_3);
                ActivityQC.themeColor4 = getResources().getColor(
                        R.color.color_deep_purole_4);
                ActivityQC.themeColor5 = getResources().getColor(
                        R.color.color_deep_purole_5);
                break;
            case 5:
                ActivityQC.themeColor1 = getResources().getColor(
                        R.color.color_cyan_1);
                ActivityQC.themeColor2 = getResources().getColor(
                        R.color.color_cyan_2);
                ActivityQC.themeColor3 = getResources().getColor(
                        R.color.color_cyan_3);
                ActivityQC.themeColor4 = getResources().getColor(
                        R.color.color_cyan_4);
                ActivityQC.themeColor5 = getResources().getColor(
                        R.color.color_cyan_5);
                break;
            case 6:
                ActivityQC.themeColor1 = getResources().getColor(
                        R.color.color_blue_1);
                ActivityQC.themeColor2 = getResources().getColor(
                        R.color.color_blue_2);
                ActivityQC.themeColor3 = getResources().getColor(
                        R.color.color_blue_3);
                ActivityQC.themeColor4 = getResources().getColor(
                        R.color.color_blue_4);
                ActivityQC.themeColor5 = getResources().getColor(
                        R.color.color_blue_5);
                break;
        }
        // From API 21 the window colors the status bar itself; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        } else {
            // Before API 21 a view with id statusBarBackground is sized to the status bar and
            // filled instead; tintStatusBar does nothing below API 19, so there the bar keeps the
            // system color.
            tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
        }

        frameLayout.setBackgroundColor(ActivityQC.themeColor1);
        batteryDoctorText.setTextColor(ActivityQC.themeColor3);
        generalText.setTextColor(ActivityQC.themeColor3);
        otherText.setTextColor(ActivityQC.themeColor3);

        // Icons are tinted here too, so every theme pass, including the one in changeTheme,
        // recolors them along with the text.
        tintIcons();
    }

    /* Set lai gia tri nhiet do */
    public void setTemperatureUnit(int unit) {
        // Any unit other than 1 shows Fahrenheit, e.g. 2 gives the fahrenheit label. The unit is
        // not stored here, while refreshSettingViews reads TEMP_UNIT, so the stored value decides
        // what the next resume shows.
        if (unit == 1) {
            temperatureUnitText.setText(R.string.celsius);
        } else {
            temperatureUnitText.setText(R.string.fahrenheit);
        }
        // The NOTIFICATION_UPDATE broadcast with NOTIFICATION_UPDATE_MODE set to 1 goes out after
        // every call, even when the unit did not change, so any receiver registered for that
        // action can redraw.
        Intent notificationIntent = new Intent();
        notificationIntent.setAction("NOTIFICATION_UPDATE");
        notificationIntent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
        sendBroadcast(notificationIntent);
    }

    public void tintStatusBar(View view, int colorBg) {
        // Makes the status bar translucent so content draws under it, then sizes the given view to
        // the status bar height and fills it with colorBg, so the view acts as a colored bar. On
        // API 18 and lower nothing changes. view must be non-null; when getStatusBarHeight finds
        // no dimension the height becomes 0 and the view collapses.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight();
            view.getLayoutParams().height = statusBarHeight;
            view.setBackgroundColor(colorBg);
        }
    }

    /* Set lai text cho saving mode */
    public void setSavingModeText(String text) {
        // The null check lets callers use this before onCreate has bound the view.
        if (savingModeText != null) {
            savingModeText.setText(text);
        }
    }

    /* Set lai gia tri cho cac view tren man hinh voi cac gia tri khi duoc resume */
    public void refreshSettingViews() {
        // Re-reads every stored option and sets labels and toggle images to match; onCreate and
        // onResume both call it. TEMP_UNIT 1 means Celsius and any other number Fahrenheit, the
        // same rule setTemperatureUnit uses.
        if (Integer.parseInt(prefsManager.getValue("TEMP_UNIT")) == 1) {
            temperatureUnitText.setText(R.string.celsius);
        } else {
            temperatureUnitText.setText(R.string.fahrenheit);
        }
        // These toggle keys are compared with the exact lowercase string "false", so a stored
        // "False" would not match.
        if (prefsManager.getValue("SKIP_WIFI_ON").equals("false")) {
            wifiOnImage.setImageResource(R.drawable.setting_off);
        }
        if (prefsManager.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
            brightnessOnImage.setImageResource(R.drawable.setting_off);
        }
        if (prefsManager.getValue("AUTO_RUN_FAST_CHARGE").equals("false")) {
            autoStartOnImage.setImageResource(R.drawable.setting_off);
        }
        if (prefsManager.getValue("AUTO_OPEN_BATTERY_DOCTTOR")
                .equals("false")) {
            autoOpenOnImage.setImageResource(R.drawable.setting_off);
        }
        if (prefsManager.getValue("AUTO_RUN_BATTERY_SAVE")
                .equals("false")) {
            autoStartSaveModeImage.setImageResource(R.drawable.setting_off);
        }
        // SAVE_MODE_WILL_RUN picks the label: 1, 2 and 3 are the built-in normal, sleep and extra
        // modes; any other number is looked up as the id of a user-made mode and the first match's
        // name is shown, e.g. "7" with one stored mode of id 7 shows that mode's name. With no
        // match the normal label is shown. The value is parsed up to three times, so it must be
        // numeric.
        if (Integer.parseInt(prefsManager
                .getValue("SAVE_MODE_WILL_RUN")) == 1) {
            setSavingModeText(getString(R.string.mode_normal));
        } else if (Integer.parseInt(prefsManager
                .getValue("SAVE_MODE_WILL_RUN")) == 2) {
            setSavingModeText(getString(R.string.mode_sleep));
        } else if (Integer.parseInt(prefsManager
                .getValue("SAVE_MODE_WILL_RUN")) == 3) {
            setSavingModeText(getString(R.string.mode_extra));
        } else if (prefsManager.getModesById(
                prefsManager.getValue("SAVE_MODE_WILL_RUN")).size() > 0) {
            // The list element is cast to ListItem, so getModesById must hold ListItem objects.
            setSavingModeText(((ListItem) prefsManager
                    .getModesById(prefsManager
                            .getValue("SAVE_MODE_WILL_RUN"))
                    .get(0)).getName());
        } else {
            setSavingModeText(getString(R.string.mode_normal));
        }
        // BATTERY_SAVE_LEVEL is passed through as stored, with no parsing or formatting.
        setSavingWhenText(prefsManager.getValue("BATTERY_SAVE_LEVEL"));
        if (prefsManager.getValue("AUTO_OPEN_BATTERY_SAVE").equals(
                "false")) {
            autoOpenSaveModeOnImage.setImageResource(R.drawable.setting_off);
        }
        // This toggle and the notification one below are set explicitly in both branches, so they
        // follow the stored value whether it turns on or off.
        if (prefsManager.getValue("SKILL_WHEN_TURN_OFF").equals(
                "false")) {
            skillAppImage.setImageResource(R.drawable.setting_off);
        } else {
            skillAppImage.setImageResource(R.drawable.setting_on);
        }
        if (prefsManager.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
            openNotificationImage.setImageResource(R.drawable.setting_off);
        } else {
            openNotificationImage.setImageResource(R.drawable.setting_on);
        }

        // Theme numbers map to labels in the same order that applyThemeColors and changeTheme use
        // for palettes; a number outside 1 to 6 leaves the label as it was.
        switch (Integer.parseInt(prefsManager.getValue("THEMES"))) {
            case 1:
                themesText.setText(R.string.blue_Grey);
                break;
            case 2:
                themesText.setText(R.string.idigo);
                prefsManager.setValue("THEMES", "2");
                break;
            case 3:
                themesText.setText(R.string.pink);
                break;
            case 4:
                themesText.setText(R.string.deep_purple);
                break;
            case 5:
                themesText.setText(R.string.cyan);
                break;
            case 6:
                themesText.setText(R.string.blue);
                break;
        }

        // The lock toggle follows the live device admin state rather than a stored key, so a grant
        // or removal made outside this screen shows on the next resume.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            screenLockButtonImage.setImageResource(R.drawable.setting_on);
        } else {
            screenLockButtonImage.setImageResource(R.drawable.setting_off);
        }
    }

    /* Set lai text va mau sac cho giao dien man hinh */
    public void changeTheme(int themesCode) {
        // Choosing the theme that is already stored returns at once, so nothing is written and no
        // recreate is flagged. Otherwise the label, the stored THEMES value and the static palette
        // change together, e.g. stored 3 with themesCode 6 writes "6", sets the blue label and
        // loads the blue colors.
        if (Integer.parseInt(prefsManager.getValue("THEMES")) == themesCode) {
            return;
        } else {
            switch (themesCode) {
                case 1:
                    themesText.setText(R.string.blue_Grey);
                    prefsManager.setValue("THEMES", "1");
                    ActivityQC.themeColor1 = getResources().getColor(
                            R.color.color_blue_grey_1);
                    ActivityQC.themeColor2 = getResources().getColor(
                            R.color.color_blue_grey_2);
                    ActivityQC.themeColor3 = getResources().getColor(
                            R.color.color_blue_grey_3);
                    ActivityQC.themeColor4 = getResources().getColor(
                            R.color.color_blue_grey_4);
                    ActivityQC.themeColor5 = getResources().getColor(
                            R.color.color_blue_grey_5);
                    break;
                case 2:
                    themesText.setText(R.string.idigo);
                    prefsManager.setValue("THEMES", "2");
                    ActivityQC.themeColor1 = getResources().getColor(
                            R.color.color_idigo_1);
                    ActivityQC.themeColor2 = getResources().getColor(
                            R.color.color_idigo_2);
                    ActivityQC.themeColor3 = getResources().getColor(
                            R.color.color_idigo_3);
                    ActivityQC.themeColor4 = getResources().getColor(
                            R.color.color_idigo_4);
                    ActivityQC.themeColor5 = getResources().getColor(
                            R.color.color_idigo_5);
                    break;
                case 3:
                    themesText.setText(R.string.pink);
                    prefsManager.setValue("THEMES", "3");
                    ActivityQC.themeColor1 = getResources().getColor(
                            R.color.color_pink_1);
                    ActivityQC.themeColor2 = getResources().getColor(
                            R.color.color_pink_2);
                    ActivityQC.themeColor3 = getResources().getColor(
                            R.color.color_pink_3);
                    ActivityQC.themeColor4 = getResources().getColor(
                            R.color.color_pink_4);
                    ActivityQC.themeColor5 = getResources().getColor(
                            R.color.color_pink_5);
                    break;
                case 4:
                    themesText.setText(R.string.deep_purple);
                    prefsManager.setValue("THEMES", "4");
                    ActivityQC.themeColor1 = getResources().getColor(
                            R.color.color_deep_purole_1);
                    ActivityQC.themeColor2 = getResources().getColor(
                            R.color.color_deep_purole_2);
                    ActivityQC.themeColor3 = getResources().getColor(
                            R.color.color_deep_purole_3);
                    ActivityQC.themeColor4 = getResources().getColor(
                            R.color.color_deep_purole_4);
                    ActivityQC.themeColor5 = getResources().getColor(
                            R.color.color_deep_purole_5);
                    break;
                case 5:
                    themesText.setText(R.string.cyan);
                    prefsManager.setValue("THEMES", "5");
                    ActivityQC.themeColor1 = getResources().getColor(
                            R.color.color_cyan_1);
                    ActivityQC.themeColor2 = getResources().getColor(
                            R.color.color_cyan_2);
                    ActivityQC.themeColor3 = getResources().getColor(
                            R.color.color_cyan_3);
                    ActivityQC.themeColor4 = getResources().getColor(
                            R.color.color_cyan_4);
                    ActivityQC.themeColor5 = getResources().getColor(
                            R.color.color_cyan_5);
                    break;
                case 6:
                    themesText.setText(R.string.blue);
                    prefsManager.setValue("THEMES", "6");
                    ActivityQC.themeColor1 = getResources().getColor(
                            R.color.color_blue_1);
                    ActivityQC.themeColor2 = getResources().getColor(
                            R.color.color_blue_2);
                    ActivityQC.themeColor3 = getResources().getColor(
                            R.color.color_blue_3);
                    ActivityQC.themeColor4 = getResources().getColor(
                            R.color.color_blue_4);
                    ActivityQC.themeColor5 = getResources().getColor(
                            R.color.color_blue_5);
                    break;
            }
            // The flag is raised and the screen repainted even for a code outside 1 to 6;
            // applyThemeColors then re-reads THEMES, reloads that palette and paints this screen
            // immediately, while needsRecreate is left for other code to act on.
            ActivityQC.needsRecreate = true;
            applyThemeColors();
        }
    }

    /* Set text cho muc saving when */
    public void setSavingWhenText(String text) {
        // The null check lets this run before onCreate has bound savingWhenText, in which case the
        // call has no effect.
        if (savingWhenText != null) {
            savingWhenText.setText(text);
        }
    }

    /* Mau sac cho cac icon */
    public void tintIcons() {
        // Looks each icon up by id on every call instead of caching it and tints it with
        // themeColor3; setColorFilter with a color uses SRC_ATOP, keeping the icon's shape and
        // replacing its color. Every id here must exist in setting_activity, since a null lookup
        // would throw.
        ImageView img_get_pro = (ImageView) findViewById(R.id.img_get_pro);
        img_get_pro.setColorFilter(ActivityQC.themeColor3);

        ImageView img_fast_charge = (ImageView) findViewById(R.id.img_fast_charge);
        img_fast_charge.setColorFilter(ActivityQC.themeColor3);

        ImageView img_save_mode = (ImageView) findViewById(R.id.img_save_mode);
        img_save_mode.setColorFilter(ActivityQC.themeColor3);

        ImageView img_themes = (ImageView) findViewById(R.id.img_themes);
        img_themes.setColorFilter(ActivityQC.themeColor3);

        ImageView img_app_ignore = (ImageView) findViewById(R.id.img_app_ignore);
        img_app_ignore.setColorFilter(ActivityQC.themeColor3);

        ImageView img_skill_app = (ImageView) findViewById(R.id.img_skill_app);
        img_skill_app.setColorFilter(ActivityQC.themeColor3);

        ImageView img_language = (ImageView) findViewById(R.id.img_language);
        img_language.setColorFilter(ActivityQC.themeColor3);

        ImageView img_button_widget = (ImageView) findViewById(R.id.img_button_widget);
        img_button_widget.setColorFilter(ActivityQC.themeColor3);

        ImageView img_rate_us = (ImageView) findViewById(R.id.img_rate_us);
        img_rate_us.setColorFilter(ActivityQC.themeColor3);

        ImageView img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setColorFilter(ActivityQC.themeColor3);

        ImageView img_more_app = (ImageView) findViewById(R.id.img_more_app);
        img_more_app.setColorFilter(ActivityQC.themeColor3);

        ImageView img_help = (ImageView) findViewById(R.id.img_help);
        img_help.setColorFilter(ActivityQC.themeColor3);

        ImageView img_temp = (ImageView) findViewById(R.id.img_temp);
        img_temp.setColorFilter(ActivityQC.themeColor3);

        ImageView img_notification = (ImageView) findViewById(R.id.img_notification);
        img_notification.setColorFilter(ActivityQC.themeColor3);

        ImageView img_screen_lock = (ImageView) findViewById(R.id.img_screen_lock);
        img_screen_lock.setColorFilter(ActivityQC.themeColor3);
    }

    // change language
    public void changeLanguage(String lang) {
        // lang is taken as a language code for the Locale. The default locale and the base
        // context's resources are switched first, then recreate() rebuilds this activity so its
        // strings load in the new language.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        // A fresh Configuration carries only the new locale; its other fields keep their default
        // values when passed to updateConfiguration.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(
                config,
                getBaseContext().getResources().getDisplayMetrics());
        recreate();
        // Raises the same shared flag that changeTheme raises.
        ActivityQC.needsRecreate = true;

    }

    public int getStatusBarHeight() {
        // Looks up the platform's own "status_bar_height" dimension by name; getIdentifier returns
        // 0 when no such resource exists, and the method then returns 0 instead of reading an
        // invalid id.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity, since a result set
        // after finishing would not reach the caller. The transition override follows right after,
        // so the exit uses slide_out_left and fade_out.
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and prefsManager must exist before
        // refreshSettingViews reads it.
        setContentView(R.layout.setting_activity);
        prefsManager = new SettingsStore(getApplicationContext());
        // The admin pair is built here, before refreshSettingViews, which needs both to choose the
        // lock toggle image.
        devicePolicyManager = (DevicePolicyManager) this.getSystemService(DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(this, MyAdminReceiver.class);

        frameLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.frameview);
        getProLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_get_pro);
        tempLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_temp);
        fastChargeLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_fast_charge);
        saveModeLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_save_mode);
        skillAppLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_skill_app);
        openNotificationLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_open_notification);
        buttonWidgetLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_button_widget);
        appIgnoreLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_app_ignore);
        themesLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_themes);
        languageLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_language);
        rateUsLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_rate_us);
        shareLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_share);
        moreAppLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_more_app);
        helpLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_help);
        screenLockLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_screen_lock);
        screenLockButtonLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.fl_screen_lock_btn);
        temperatureUnitText = (TextView) SettingActivity.this
                .findViewById(R.id.tv_temperature_unit);
        themesText = (TextView) SettingActivity.this
                .findViewById(R.id.tv_themes);
        iconBackLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.icon_back);

        getProLayout.setOnClickListener(clickListener);
        tempLayout.setOnClickListener(clickListener);
        fastChargeLayout.setOnClickListener(clickListener);
        saveModeLayout.setOnClickListener(clickListener);
        skillAppLayout.setOnClickListener(clickListener);
        openNotificationLayout.setOnClickListener(clickListener);
        buttonWidgetLayout.setOnClickListener(clickListener);
        appIgnoreLayout.setOnClickListener(clickListener);
        themesLayout.setOnClickListener(clickListener);
        languageLayout.setOnClickListener(clickListener);
        rateUsLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        moreAppLayout.setOnClickListener(clickListener);
        helpLayout.setOnClickListener(clickListener);
        screenLockLayout.setOnClickListener(clickListener);
        screenLockButtonLayout.setOnClickListener(clickListener);
        iconBackLayout.setOnClickListener(clickListener);

        // The saving labels are bound here, ahead of refreshSettingViews, which fills them through
        // their setters.
        savingModeText = (TextView) SettingActivity.this
                .findViewById(R.id.tv_saving_mode_content);
        savingWhenText = (TextView) SettingActivity.this
                .findViewById(R.id.tv_saving_when_content);
        wifiOnLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.ll_wifi_on);
        brightnessOnLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.ll_brightness_on);
        autoStartOnLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.ll_auto_start_on);
        autoOpenOnLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.ll_auto_open_on);
        autoStartSaveModeLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.ll_auto_start_save_mode);
        savingModeContentLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.ll_saving_mode_content);
        savingWhenContentLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.ll_saving_when_content);
        autoOpenSaveModeOnLayout = (FrameLayout) SettingActivity.this
                .findViewById(R.id.ll_auto_open_save_mode_on);

        wifiOnImage = (ImageView) findViewById(R.id.img_wifi_on);
        brightnessOnImage = (ImageView) findViewById(R.id.img_brightness_on);
        autoStartOnImage = (ImageView) findViewById(R.id.img_auto_start_on);
        autoOpenOnImage = (ImageView) findViewById(R.id.img_auto_open_on);
        autoStartSaveModeImage = (ImageView) findViewById(R.id.img_auto_start_save_mode);
        autoOpenSaveModeOnImage = (ImageView) findViewById(R.id.img_auto_open_save_mode_on);
        skillAppImage = (ImageView) findViewById(R.id.img_open_skill_app);
        openNotificationImage = (ImageView) findViewById(R.id.img_open_notification);
        screenLockButtonImage = (ImageView) findViewById(R.id.img_screen_lock_btn);
        // The notification on/off button has its own container, registered with clickListener
        // apart from the notification row.
        openNotificationToggleLayout = (FrameLayout) this.findViewById(R.id.fl_open_notification_btn_on_off);

        openNotificationToggleLayout.setOnClickListener(clickListener);
        wifiOnLayout.setOnClickListener(clickListener);
        brightnessOnLayout.setOnClickListener(clickListener);
        autoStartOnLayout.setOnClickListener(clickListener);
        autoOpenOnLayout.setOnClickListener(clickListener);
        autoStartSaveModeLayout.setOnClickListener(clickListener);
        savingModeContentLayout.setOnClickListener(clickListener);
        savingWhenContentLayout.setOnClickListener(clickListener);
        autoOpenSaveModeOnLayout.setOnClickListener(clickListener);

        batteryDoctorText = (TextView) SettingActivity.this
                .findViewById(R.id.tv_battery_doctor);
        generalText = (TextView) SettingActivity.this
                .findViewById(R.id.tv_general);
        otherText = (TextView) SettingActivity.this.findViewById(R.id.tv_other);

        // Values are filled before colors are applied; tintIcons also runs inside
        // applyThemeColors, so icons are tinted twice here.
        refreshSettingViews();
        tintIcons();
        applyThemeColors();
        // FIRST_SHOW is cleared before the guide is shown, so it appears on the first visit only,
        // even if the screen closes while the dialog is open; only the exact string "true"
        // triggers it.
        if (prefsManager.getValue("FIRST_SHOW").equals("true")) {
            prefsManager.setValue("FIRST_SHOW", "false");
            guideDialog = new DisplaySettingDialog(this);
            guideDialog.show();
        }

        // Both fonts come from the app's assets; the title and the three section headers get
        // Roboto Regular, and the row texts below get Roboto Light.
        Typeface lightTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");

        TextView tv_title_name = (TextView) this.findViewById(R.id.title_name);
        tv_title_name.setTypeface(regularTypeface);
        TextView tv_battery_doctor = (TextView) this.findViewById(R.id.tv_battery_doctor);
        tv_battery_doctor.setTypeface(regularTypeface);
        TextView tv_general = (TextView) this.findViewById(R.id.tv_general);
        tv_general.setTypeface(regularTypeface);
        TextView tv_other = (TextView) this.findViewById(R.id.tv_other);
        tv_other.setTypeface(regularTypeface);

        TextView tv_get_pro_name = (TextView) this.findViewById(R.id.tv_get_pro_name);
        tv_get_pro_name.setTypeface(lightTypeface);
        TextView tv_get_pro = (TextView) this.findViewById(R.id.tv_get_pro);
        tv_get_pro.setTypeface(lightTypeface);
        TextView tv_fast_charge_extends = (TextView) this.findViewById(R.id.tv_fast_charge_extends);
        tv_fast_charge_extends.setTypeface(lightTypeface);
        TextView tv_skip_wifi_on = (TextView) this.findViewById(R.id.tv_skip_wifi_on);
        tv_skip_wifi_on.setTypeface(lightTypeface);
        TextView tv_turn_auto_brightness_on = (TextView) this.findViewById(R.id.tv_turn_auto_brightness_on);
        tv_turn_auto_brightness_on.setTypeface(lightTypeface);
        TextView tv_auto_start = (TextView) this.findViewById(R.id.tv_auto_start);
        tv_auto_start.setTypeface(lightTypeface);
        TextView tv_auto_open_app = (TextView) this.findViewById(R.id.tv_auto_open_app);
        tv_auto_open_app.setTypeface(lightTypeface);
        TextView tv_mode_name_battery_save = (TextView) this.findViewById(R.id.tv_mode_name_battery_save);
        tv_mode_name_battery_save.setTypeface(lightTypeface);
        TextView tv_auto_run_save_mode_content = (TextView) this.findViewById(R.id.tv_auto_run_save_mode_content);
        tv_auto_run_save_mode_content.setTypeface(lightTypeface);
        TextView tv_saving_mode_title = (TextView) this.findViewById(R.id.tv_saving_mode_title);
        tv_saving_mode_title.setTypeface(lightTypeface);
        TextView tv_saving_mode_content = (TextView) this.findViewById(R.id.tv_saving_mode_content);
        tv_saving_mode_content.setTypeface(lightTypeface);
        TextView tv_saving_when_content = (TextView) this.findViewById(R.id.tv_saving_when_content);
        tv_saving_when_content.setTypeface(lightTypeface);
        TextView tv_saving_when_title = (TextView) this.findViewById(R.id.tv_saving_when_title);
        tv_saving_when_title.setTypeface(lightTypeface);
        TextView tv_auto_open_save_mode_content = (TextView) this.findViewById(R.id.tv_auto_open_save_mode_content);
        tv_auto_open_save_mode_content.setTypeface(lightTypeface);
        TextView tv_skill_app = (TextView) this.findViewById(R.id.tv_skill_app);
        tv_skill_app.setTypeface(lightTypeface);
        TextView tv_skill_app_content = (TextView) this.findViewById(R.id.tv_skill_app_content);
        tv_skill_app_content.setTypeface(lightTypeface);
        TextView tv_app_ignore = (TextView) this.findViewById(R.id.tv_app_ignore);
        tv_app_ignore.setTypeface(lightTypeface);
        TextView tv_app_ignore_content = (TextView) this.findViewById(R.id.tv_app_ignore_content);
        tv_app_ignore_content.setTypeface(lightTypeface);
        TextView tv_show_notifi = (TextView) this.findViewById(R.id.tv_show_notifi);
        tv_show_notifi.setTypeface(lightTypeface);
        TextView tv_show_notifi_content = (TextView) this.findViewById(R.id.tv_show_notifi_content);
        tv_show_notifi_content.setTypeface(lightTypeface);
        TextView tv_boost_widget = (TextView) this.findViewById(R.id.tv_boost_widget);
        tv_boost_widget.setTypeface(lightTypeface);
        TextView tv_boost_widget_content = (TextView) this.findViewById(R.id.tv_boost_widget_content);
        tv_boost_widget_content.setTypeface(lightTypeface);
        TextView tv_temperature = (TextView) this.findViewById(R.id.tv_temperature);
        tv_temperature.setTypeface(lightTypeface);
        TextView tv_temperature_unit = (TextView) this.findViewById(R.id.tv_temperature_unit);
        tv_temperature_unit.setTypeface(lightTypeface);
        TextView tv_theme = (TextView) this.findViewById(R.id.tv_theme);
        tv_theme.setTypeface(lightTypeface);
        TextView tv_themes = (TextView) this.findViewById(R.id.tv_themes);
        tv_themes.setTypeface(lightTypeface);
        TextView tv_language_name = (TextView) this.findViewById(R.id.tv_language_name);
        tv_language_name.setTypeface(lightTypeface);
        TextView tv_language = (TextView) this.findViewById(R.id.tv_language);
        tv_language.setTypeface(lightTypeface);
        TextView tv_rate = (TextView) this.findViewById(R.id.tv_rate);
        tv_rate.setTypeface(lightTypeface);
        TextView tv_rate_us = (TextView) this.findViewById(R.id.tv_rate_us);
        tv_rate_us.setTypeface(lightTypeface);
        TextView tv_share_name = (TextView) this.findViewById(R.id.tv_share_name);
        tv_share_name.setTypeface(lightTypeface);
        TextView tv_share = (TextView) this.findViewById(R.id.tv_share);
        tv_share.setTypeface(lightTypeface);
        TextView tv_more_app_name = (TextView) this.findViewById(R.id.tv_more_app_name);
        tv_more_app_name.setTypeface(lightTypeface);
        TextView tv_more_app = (TextView) this.findViewById(R.id.tv_more_app);
        tv_more_app.setTypeface(lightTypeface);
        TextView tv_help_name = (TextView) this.findViewById(R.id.tv_help_name);
        tv_help_name.setTypeface(lightTypeface);
        TextView tv_help = (TextView) this.findViewById(R.id.tv_help);
        tv_help.setTypeface(lightTypeface);
        TextView tv_screen_lock = (TextView) this.findViewById(R.id.tv_screen_lock);
        tv_screen_lock.setTypeface(lightTypeface);
        TextView tv_screen_lock_content = (TextView) this.findViewById(R.id.tv_screen_lock_content);
        tv_screen_lock_content.setTypeface(lightTypeface);
    }

    @Override
    public void onDestroy() {
        // The first-visit guide closes with the screen, so its window does not leak.
        if (guideDialog != null)
            guideDialog.dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only forwards to the superclass; nothing needs saving, since onResume reads every value
        // back from prefsManager.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints labels and colors on every return, so a choice made on another screen, such as
        // a theme, saving mode or admin grant, is visible; on first launch this repeats the work
        // onCreate has just done.
        refreshSettingViews();
        applyThemeColors();
    }

}

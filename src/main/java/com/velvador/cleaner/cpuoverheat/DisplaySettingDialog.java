/*
 * Each show method builds a fresh title-less Dialog from a layout, wires its buttons, and stores
 * it in the dialog field before showing it. Listener classes receive this instance and act on its
 * fields, so the latest dialog, tipIndex and the tip views, saveManager, selectedOption and items
 * form state shared with them; a show method sets that state before its dialog appears. Settings
 * go through prefs, except the new-feature flag, which is written straight to the
 * SharedPreferences file named in ActivityQC. The battery saver dialogs hand their choices back to
 * the calling screens' own methods and views.
 */
package com.velvador.cleaner.cpuoverheat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.util.ListItem;

import java.util.ArrayList;

/**
 * Builds and shows the app's dialogs; the dialogs' click listeners act on its fields.
 */
public class DisplaySettingDialog {

    /**
     * Supplies the dialogs' context, the strings, and the views that showSavingWhenDialog finds
     * directly in the screen.
     */
    final Activity activity;
    /**
     * Replaced by every show call, so when one instance shows a second dialog, listeners that
     * dismiss through this field close only the newer one.
     */
    public Dialog dialog;
    /**
     * Store for LANGUAGE, TEMP_UNIT, BATTERY_SAVE_LEVEL and the saved modes these dialogs use.
     */
    final SettingsStore prefs;
    /**
     * Filled by modeNames in the same order as the names it returns; showScheduleModeDialog maps a
     * tapped row to a mode through it.
     */
    ArrayList<ListItem> items;
    /**
     * The current tip, 1 to 4, for the tip listeners; showChargingTips resets it.
     */
    int tipIndex = 1;
    /**
     * Set by showChargingTips for the tip listeners to redraw.
     */
    TextView tipTitleText;
    TextView tipContentText;
    LinearLayout firstTipLayout;
    LinearLayout secondTipLayout;

    public DisplaySettingDialog(Activity activity) {
        this.activity = activity;
        this.prefs = new SettingsStore(activity.getApplicationContext());
    }

    /**
     * The new-feature tip: OK stores "new_featrue_clicked", after which ChargeFragment no longer
     * shows it; "Set passcode" opens the unplug alarm's passcode screen.
     */
    public void showTip() {
        dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, or Android throws; every show
        // method keeps this order.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_new_feature);
        dialog.findViewById(R.id.btn_new_feature_ok).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Written with apply, which returns at once and saves in the background; the key
                // must match exactly wherever ChargeFragment reads it.
                activity.getSharedPreferences(ActivityQC.settingPreferencesFile, Context.MODE_PRIVATE).edit()
                        .putBoolean("new_featrue_clicked", true).apply();
                // Closes the tip whether or not the flag write has finished.
                dialog.dismiss();
            }
        });
        // The listener gets this instance, and with it the dialog field.
        dialog.findViewById(R.id.btn_new_feature_set).setOnClickListener(new OpenUnplugActivityClickListener(this));
        dialog.show();
    }

    /** The four healthy charging tips, walked with Next and Previous from tip 1. */
    public void showChargingTips() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_charging_tips);
        // Reset so that reopening the tips through the same instance starts from tip 1 again.
        tipIndex = 1;
        tipTitleText = (TextView) dialog.findViewById(R.id.tv_tip_title);
        tipContentText = (TextView) dialog.findViewById(R.id.tv_tip_content);
        // The Previous button's frame (hidden on tip 1) and the Next button's (hidden on tip 4).
        firstTipLayout = (LinearLayout) dialog.findViewById(R.id.ll_tip_previous);
        secondTipLayout = (LinearLayout) dialog.findViewById(R.id.ll_tip_next);
        // Both listeners work through tipIndex and the four view fields, so those are assigned
        // before the listeners can run.
        firstTipLayout.setOnClickListener(new PreviousTipClickListener(this));
        secondTipLayout.setOnClickListener(new NextTipClickListener(this));
        dialog.findViewById(R.id.btn_tip_close).setOnClickListener(new CloseClickListener(this));
        dialog.show();
    }

    /** Offered by back on the main screen: rate the app, rate later, or exit. */
    public void showRateDialog(ActivityQC main) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.findViewById(R.id.btn_rate).setOnClickListener(new RateAppClickListener(this, main));
        dialog.findViewById(R.id.btn_rate_later).setOnClickListener(new RateLaterClickListener(this, main));
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new DismissAndFinishClickListener(this, main));
        dialog.show();
    }

    /**
     * Offers to delete the files of one junk kind, the paths in JunkDetailFragment.filePaths.
     */
    public void showJunkDeleteDialog(String kind) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_junk_delete);
        ((TextView) dialog.findViewById(R.id.tv_junk_delete_title)).setText(kind);
        ((TextView) dialog.findViewById(R.id.tv_junk_delete_files)).setText(android.text.TextUtils.join("\n", com.velvador.cleaner.cpuoverheat.junk.JunkDetailFragment.filePaths));
        // The paths shown above are joined one per line from the list as it stands when the dialog
        // opens; an empty list shows nothing.
        dialog.findViewById(R.id.btn_junk_delete).setOnClickListener(new DeleteFilesClickListener(this));
        dialog.findViewById(R.id.btn_junk_cancel).setOnClickListener(new DialogCancelClickListener(this));
        dialog.show();
    }

    /**
     * The first-visit guide; Help on the settings screen shows it again.
     */
    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_guide);
        dialog.findViewById(R.id.btn_guide_close).setOnClickListener(new DismissClickListener(this));
        dialog.show();
    }

    /**
     * Celsius (1) or Fahrenheit (2): stores TEMP_UNIT and has the settings screen relabel it.
     */
    public void showTemperatureDialog(final com.velvador.cleaner.cpuoverheat.activity.SettingActivity settingActivity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_temperature_unit);
        int[] unitIds = {R.id.tv_unit_celsius, R.id.tv_unit_fahrenheit};
        for (int i = 0; i < unitIds.length; i++) {
            // A final copy on each pass lets the anonymous listener capture it; i + 1 gives 1 for
            // Celsius and 2 for Fahrenheit, following the order of unitIds.
            final int unit = i + 1;
            dialog.findViewById(unitIds[i]).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Stored as text, for example "2" for Fahrenheit, before the screen is
                    // relabelled.
                    prefs.setValue("TEMP_UNIT", "" + unit);
                    // The settings screen is relabelled with the same code just stored.
                    settingActivity.setTemperatureUnit(unit);
                    // Dismissed through the field, which still holds this dialog unless another
                    // show has run on this instance since.
                    dialog.dismiss();
                }
            });
        }
        dialog.findViewById(R.id.btn_unit_cancel).setOnClickListener(new DialogCancelClickListener(this));
        dialog.show();
    }

    /**
     * The six themes, codes 1 to 6 in SettingActivity.changeTheme's order.
     */
    public void showThemesDialog(final com.velvador.cleaner.cpuoverheat.activity.SettingActivity settingActivity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_themes);
        int[] themeIds = {R.id.tv_theme_1, R.id.tv_theme_2, R.id.tv_theme_3, R.id.tv_theme_4,
                R.id.tv_theme_5, R.id.tv_theme_6};
        for (int i = 0; i < themeIds.length; i++) {
            // Codes follow the order of themeIds: tv_theme_1 is 1 and tv_theme_6 is 6, as
            // loadThemeColors in ActivityQC maps them.
            final int themesCode = i + 1;
            dialog.findViewById(themeIds[i]).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    settingActivity.changeTheme(themesCode);
                    dialog.dismiss();
                }
            });
        }
        dialog.findViewById(R.id.btn_theme_cancel).setOnClickListener(new DialogCancelClickListener(this));
        dialog.show();
    }

    /**
     * Indonesian, Turkish or Hindi; each listener is told the stored LANGUAGE.
     */
    public void showLanguageDialog(com.velvador.cleaner.cpuoverheat.activity.SettingActivity settingActivity) {
        // The listeners receive this copy, taken when the dialog opens, not a value read at tap
        // time.
        String language = prefs.getValue("LANGUAGE");
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_language);
        // Each language row has its own listener class, and all of them are given the same stored
        // value and screen.
        dialog.findViewById(R.id.tv_language_in).setOnClickListener(new LanguageInClickListener(this, language, settingActivity));
        dialog.findViewById(R.id.tv_language_tr).setOnClickListener(new LanguageTrClickListener(this, language, settingActivity));
        dialog.findViewById(R.id.tv_language_hi).setOnClickListener(new LanguageHiClickListener(this, language, settingActivity));
        dialog.findViewById(R.id.btn_language_close).setOnClickListener(new CloseClickListener(this));
        dialog.show();
    }

    // Battery saver dialogs (BatterySaverActivity, AddModeActivity, SaveModeSettingActivity,
    // ScheduleItemActivity; showSavingWhenDialog suits any screen with tv_saving_when_content).

    /** The saver screen whose own actions Apply (runMode) and Confirm (deleteMode) run. */
    com.velvador.cleaner.cpuoverheat.activity.BatterySaverActivity saveManager;
    /** The list position of the mode a dialog is about. */
    int selectedOption;

    /** A list of choices under a title; the listener gets the tapped position. */
    private void showChoiceDialog(int titleId, String[] labels, android.widget.AdapterView.OnItemClickListener listener) {
        // Shared by the saver choice dialogs, so it also replaces the dialog field that their item
        // listeners dismiss.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_saver_choice);
        ((TextView) dialog.findViewById(R.id.tv_saver_choice_title)).setText(titleId);
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(R.id.list_saver_choice);
        // Rows appear in the order of labels, so the position a listener gets indexes labels
        // directly.
        list.setAdapter(new android.widget.ArrayAdapter<String>(activity, R.layout.saver_choice_item, labels));
        list.setOnItemClickListener(listener);
        dialog.show();
    }

    /** The stored modes' names, in the order of items. */
    private String[] modeNames() {
        // Reloaded on each call, so the list shows the modes stored at that moment.
        items = prefs.getModes();
        // Sized to the stored list, so an empty store gives an empty list.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter.getModeName(activity, items.get(i));
        }
        return names;
    }

    /** A mode's settings with Apply (runs it), Edit (opens AddModeActivity) and Cancel. */
    public void showModeDialog(final com.velvador.cleaner.cpuoverheat.activity.BatterySaverActivity saver, ListItem mode) {
        // Kept for the Apply listener and the Edit handler below, which reach the screen through
        // this field.
        saveManager = saver;
        // indexOf matches with equals and gives -1 when mode is not in the list; Edit then passes
        // -1 to editMode.
        selectedOption = com.velvador.cleaner.cpuoverheat.activity.BatterySaverActivity.modes.indexOf(mode);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_mode);
        ((TextView) dialog.findViewById(R.id.tv_save_mode_dialog_name)).setText(
                com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter.getModeName(activity, mode));
        ((TextView) dialog.findViewById(R.id.tv_save_mode_dialog_content)).setText(
                com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter.getSummary(activity, mode));
        dialog.findViewById(R.id.btn_save_mode_apply).setOnClickListener(new ApplyClickListener(this));
        dialog.findViewById(R.id.btn_save_mode_edit).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Reads the fields when tapped, so a later showDeleteDialog on the same instance
                // changes which mode is edited.
                saveManager.editMode(selectedOption);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_save_mode_cancel).setOnClickListener(new CancelClickListener(this));
        dialog.show();
    }

    /** Asks whether to delete the added mode at position; Confirm deletes it. */
    public void showDeleteDialog(com.velvador.cleaner.cpuoverheat.activity.BatterySaverActivity saver, int position) {
        saveManager = saver;
        // Must be a valid index into BatterySaverActivity.modes, since the message below looks up
        // the mode's name with it.
        selectedOption = position;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_mode);
        ((TextView) dialog.findViewById(R.id.tv_delete_mode_content)).setText(activity.getString(
                R.string.saver_delete_mode, com.velvador.cleaner.cpuoverheat.activity.BatterySaverActivity.modes.get(position).getName()));
        dialog.findViewById(R.id.btn_delete_mode_confirm).setOnClickListener(new ConfirmClickListener(this));
        dialog.findViewById(R.id.btn_delete_mode_cancel).setOnClickListener(new CancelClickListener(this));
        dialog.show();
    }

    /** Brightness choices for the mode being added: automatic or a percentage. */
    public void showBrightnessDialog(final com.velvador.cleaner.cpuoverheat.activity.AddModeActivity addMode, final android.widget.ImageView icon) {
        // Position 0 is automatic and picks the auto icon; every other row is a percentage and
        // gets the plain icon.
        final String[] labels = {activity.getString(R.string.auto), "10%", "20%", "30%", "50%", "80%", "100%"};
        showChoiceDialog(R.string.saver_brightness, labels, new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // Only the add screen's text and icon change; nothing is stored here.
                addMode.brightnessText.setText(labels[position]);
                icon.setImageResource(position == 0 ? R.drawable.ic_brightness_auto : R.drawable.ic_brightness);
                dialog.dismiss();
            }
        });
    }

    /** Screen timeout choices for the mode being added. */
    public void showTimeoutDialog(final com.velvador.cleaner.cpuoverheat.activity.AddModeActivity addMode, final android.widget.ImageView icon) {
        // The labels come from TIMEOUT_LABELS; the tapped position also indexes TIMEOUT_ICONS, so
        // the two arrays must line up.
        final String[] labels = new String[com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter.TIMEOUT_LABELS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter.TIMEOUT_LABELS[i]);
        }
        showChoiceDialog(R.string.saver_screen_timeout, labels, new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // As with brightness, the choice is shown on the add screen and not stored here.
                addMode.timeoutText.setText(labels[position]);
                icon.setImageResource(com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter.TIMEOUT_ICONS[position]);
                dialog.dismiss();
            }
        });
    }

    /** The stored modes; a tap asks to confirm it as the mode that runs at the saving level. */
    public void showSavingModeDialog(com.velvador.cleaner.cpuoverheat.activity.SaveModeSettingActivity setting) {
        // modeNames also refreshes items before the list appears.
        showChoiceDialog(R.string.saver_saving_mode, modeNames(), new SaveModeItemClickListener(this, setting));
    }

    /** Confirms option as the mode that will run; OK stores it and closes this and listDialog. */
    public void show(com.velvador.cleaner.cpuoverheat.activity.SaveModeSettingActivity setting, ListItem option, Dialog listDialog) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_saving_mode_confirm);
        ((TextView) dialog.findViewById(R.id.tv_saving_mode_confirm)).setText(activity.getString(
                R.string.saver_saving_mode_confirm, com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter.getModeName(activity, option)));
        // listDialog is passed on because showing this confirmation replaced the dialog field, so
        // OK could not reach the list through it.
        dialog.findViewById(R.id.btn_saving_mode_ok).setOnClickListener(new SaveModeClickListener(this, option, setting, listDialog));
        dialog.findViewById(R.id.btn_saving_mode_cancel).setOnClickListener(new CancelClickListener(this));
        dialog.show();
    }

    /** Battery levels (percent) to run the saving mode at: stores BATTERY_SAVE_LEVEL and shows it. */
    public void showSavingWhenDialog() {
        // The tapped string is stored as it is: the third row stores "15".
        final String[] levels = {"5", "10", "15", "20", "30", "50"};
        showChoiceDialog(R.string.saver_saving_when, levels, new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                prefs.setValue("BATTERY_SAVE_LEVEL", levels[position]);
                ((TextView) activity.findViewById(R.id.tv_saving_when_content)).setText(levels[position]);
                dialog.dismiss();
            }
        });
    }

    /** The stored modes for a schedule's switch or recovery row; a tap sets it there. */
    public void showScheduleModeDialog(final com.velvador.cleaner.cpuoverheat.activity.ScheduleItemActivity schedule) {
        showChoiceDialog(R.string.saver_choose_mode, modeNames(), new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // items was just refilled by modeNames, so row i is the mode named in row i; its
                // id, not the position, is handed on.
                schedule.setSelectedMode(items.get(position).getId());
                dialog.dismiss();
            }
        });
    }
}

/*
 * Creates, edits or deletes one battery saving schedule within a list stored as a single string
 * under NEW_VALUE_1. onCreate loads every stored schedule into entries. When the starting intent
 * has isEdit true, it copies the record at index modeEdit into the working fields; otherwise the
 * defaults 00:00 to 08:00 with switch mode 2 and recovery mode 1 remain. The time picker reports
 * through onTimeSet and mode choices arrive through setSelectedMode, each updating the working
 * fields and redrawing their labels. saveEntries applies the working fields to entries as an edit,
 * a delete or an append, then writes the whole list back.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.velvador.cleaner.cpuoverheat.adapter.SaveModeSchedule;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;

public class ScheduleItemActivity extends Activity implements TimePickerDialog.OnTimeSetListener{
	
	/**
	 * Created in onCreate before loadEntries, which reads the stored schedule string from it.
	 */
	private SettingsStore prefs;
	DisplaySettingDialog modeManager;
	TimePickerDialog timePicker;

    private FrameLayout rootFrame;

    private LinearLayout backButton;
    private FrameLayout startTimeButton;
    private FrameLayout endTimeButton;
    private LinearLayout deleteButton;
    private LinearLayout addButton;
    private LinearLayout switchModeButton;
    private LinearLayout recoveryModeButton;

    private TextView switchModeText;
    private TextView recoveryModeText;

    /**
     * Holds the stored schedules in stored order; editIndex is a position in this list.
     */
    public ArrayList<SaveModeSchedule> entries = new ArrayList<SaveModeSchedule>();

    /**
     * Decides whether onTimeSet writes the start time or the end time.
     */
    boolean pickingStart = true;
    /**
     * Decides whether setSelectedMode writes switchMode or recoveryMode.
     */
    boolean pickingSwitch = true;
    /**
     * Mode ids for a new schedule; refreshModeLabels looks each one up by id to show its name.
     */
    int switchMode = 2;
    int recoveryMode = 1;

    private boolean enabled=false;

    /**
     * Set from the isEdit extra in onCreate; it selects the update branch of saveEntries and the
     * edit title and delete icon in applyStyle.
     */
    boolean isEdit = false;
    private int editIndex= 0;

    /**
     * Working times as plain 24-hour numbers, defaulting to a 00:00 start and an 08:00 end for a
     * new schedule.
     */
    int startHour = 0;
    int startMinute = 0;
    int endHour = 8;
    int endMinute = 0;

    /**
     * When set and isEdit is false, saveEntries removes the entry at editIndex instead of
     * appending a new one.
     */
    boolean deleteRequested = false;

    /**
     * Pads values below 10 with a leading zero: startHour 7 and startMinute 5 show as 07:05, while
     * 22 and 30 show as 22:30.
     */
    private void updateTimeText(){
        ((TextView)findViewById(R.id.tv_start_time_pick)).setText((startHour<10?"0"+startHour:startHour)+":"+(startMinute<10?"0"+startMinute:startMinute));
        ((TextView)findViewById(R.id.tv_end_time_pick)).setText((endHour<10?"0"+endHour:endHour)+":"+(endMinute<10?"0"+endMinute:endMinute));
    }

    // Schedules are stored as '@'-separated records of seven '_'-separated fields
    private void loadEntries(){
        // Cleared first so that loading again does not duplicate records.
        if (entries!=null)
            entries.clear();
        // String.split drops trailing empty strings, so the final '@' adds no empty record;
        // "false_00_00_08_00_2_1@" yields one record: enabled, start hour and minute, end hour and
        // minute, switch mode, recovery mode.
        String[] data = prefs.getValue("NEW_VALUE_1").split("@");
        for (int i=0; i<data.length; i++){
            String[] c = data[i].split("_");
            // Fields are passed as strings in stored order; a record with fewer than seven fields
            // makes c[6] throw ArrayIndexOutOfBoundsException.
            entries.add(new SaveModeSchedule(c[0],c[1],c[2],c[3],c[4],c[5],c[6]));
        }
    }

    /**
     * Only one branch runs: isEdit takes precedence over deleteRequested, and when neither is set
     * the working fields are appended as a new schedule.
     */
    final void saveEntries(){

        if (isEdit){
            entries.get(editIndex).setEnabled(enabled);
            entries.get(editIndex).setStartHour(String.valueOf(startHour));
            entries.get(editIndex).setStartMinute(String.valueOf(startMinute));
            entries.get(editIndex).setEndHour(String.valueOf(endHour));
            entries.get(editIndex).setEndMinute(String.valueOf(endMinute));
            entries.get(editIndex).setSwitchMode(String.valueOf(switchMode));
            entries.get(editIndex).setRecoveryMode(String.valueOf(recoveryMode));

        }else if (deleteRequested){
            entries.remove(editIndex);
        }else {
            // Numbers are stored through String.valueOf, so they are unpadded: a minute of 5 is
            // stored as "5".
            entries.add(new SaveModeSchedule(String.valueOf(enabled),String.valueOf(startHour),String.valueOf(startMinute),
                    String.valueOf(endHour),String.valueOf(endMinute),String.valueOf(switchMode),String.valueOf(recoveryMode)));

        }


        // Each record is written as seven '_'-joined fields followed by '@': enabled true, 22:30
        // to 6:00, switch mode 3 and recovery mode 1 give "true_22_30_6_0_3_1@".
        String newEntryString = "";
        if (entries!=null) {
            for (int i = 0; i < entries.size(); i++) {
                if (!deleteRequested || editIndex != i) {
                    newEntryString += entries.get(i).isEnabled() + "_"
                            + entries.get(i).getStartHour() + "_"
                            + entries.get(i).getStartMinute() + "_"
                            + entries.get(i).getEndHour() + "_"
                            + entries.get(i).getEndMinute() + "_"
                            + entries.get(i).getSwitchMode()+ "_"
                            + entries.get(i).getRecoveryMode() + "@";
                }
            }
        }

        // An empty list is replaced by a single disabled default schedule
        if (newEntryString.length()>0){
            // The new string replaces the stored value, so every save rewrites all schedules at
            // once.
            prefs.setValue("NEW_VALUE_1", newEntryString);
        }else{
            prefs.setValue("NEW_VALUE_1", "false_00_00_08_00_2_1@");
        }



    }
	
	public void applyStyle(){
        Typeface typefaceLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        ((TextView) findViewById(R.id.title_name)).setTypeface(typefaceMedium);
        ((TextView)findViewById(R.id.tv_start_time)).setTypeface(typefaceLight);
        ((TextView)findViewById(R.id.tv_start_time_pick)).setTypeface(typefaceLight);
        ((TextView)findViewById(R.id.tv_end_time)).setTypeface(typefaceLight);
        ((TextView)findViewById(R.id.tv_end_time_pick)).setTypeface(typefaceLight);
        ((TextView)findViewById(R.id.tv_on_time_switch_title)).setTypeface(typefaceLight);
        ((TextView)findViewById(R.id.tv_on_time_switch_content)).setTypeface(typefaceLight);
        ((TextView)findViewById(R.id.tv_on_time_recovery_title)).setTypeface(typefaceLight);
        ((TextView)findViewById(R.id.tv_on_time_recovery_content)).setTypeface(typefaceLight);

        // The title changes only when editing; a new schedule keeps the layout's title.
        if (isEdit)
            ((TextView)findViewById(R.id.title_name)).setText(R.string.edit_alarm);

        // A new schedule shows a close icon where the delete icon would be; either icon is then
        // tinted white.
        if (!isEdit){
            ((ImageView)findViewById(R.id.img_icon_delete)).setImageResource(R.drawable.ic_close);
        }
        ((ImageView)findViewById(R.id.img_icon_delete)).setColorFilter(Color.WHITE);



        // API 21 and above color the status bar directly; older versions use tintStatusBar, which
        // acts only from API 19.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.themeColor2);
        }
        else
            com.velvador.cleaner.cpuoverheat.activity.ScheduleItemActivity.this.tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);

        rootFrame.setBackgroundColor(ActivityQC.themeColor1);
    }
	

	
	/**
	 * pickingSwitch chooses the target field; both labels are then redrawn from their current ids.
	 */
	public void setSelectedMode(int mode){
		if (pickingSwitch){
			switchMode = mode;
		}
		else{
			recoveryMode = mode;
		}
        refreshModeLabels();
	}
	
	// Pre-Lollipop: translucent status bar with a colored placeholder view underneath
	public void tintStatusBar(View statusBarView, int tintColor) {
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The placeholder view takes the system status bar height, or 0 when the dimension is
            // missing.
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.setBackgroundColor(tintColor);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 for an unknown name, which keeps the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

	@Override
	public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute,
			int second) {
		// The seconds value from the picker is ignored; only hours and minutes are kept.
		if (pickingStart){
			startHour = hour;
			startMinute = minute;
        }
		else {
			endHour = hour;
			endMinute = minute;
        }
        // Redraws both time texts so the changed start or end shows at once.
        updateTimeText();
	}

    public void bindViews() {
        rootFrame = (FrameLayout) findViewById(R.id.frameview);

        backButton = (LinearLayout) findViewById(R.id.icon_back);
        startTimeButton = (FrameLayout) findViewById(R.id.btn_start_time);
        endTimeButton=(FrameLayout)findViewById(R.id.btn_end_time);
        deleteButton = (LinearLayout) findViewById(R.id.icon_delete);
        addButton = (LinearLayout) findViewById(R.id.icon_add);
        switchModeButton=(LinearLayout)findViewById(R.id.ll_on_time_switch);
        recoveryModeButton = (LinearLayout) findViewById(R.id.ll_on_time_recovery);

        switchModeText=(TextView)findViewById(R.id.tv_on_time_switch_content);
        recoveryModeText=(TextView)findViewById(R.id.tv_on_time_recovery_content);

        // All seven clickable views share the one clickListener.
        backButton.setOnClickListener(clickListener);
        startTimeButton.setOnClickListener(clickListener);
        endTimeButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        switchModeButton.setOnClickListener(clickListener);
        recoveryModeButton.setOnClickListener(clickListener);
    }

    public void refreshModeLabels(){
        // The name of the first mode returned for the id is read directly, so a mode must exist
        // for every id used here.
        String switchModeString = prefs.getModesById((String.valueOf(switchMode))).get(0).getName().toString();
        // The three built-in English names map to their localized string resources; any other name
        // belongs to a user-defined mode and is shown as stored.
        if (switchModeString.equals("Normal Mode")){
            switchModeText.setText(R.string.mode_normal);
        }else if (switchModeString.equals("Sleep Mode")){
            switchModeText.setText(R.string.mode_sleep);
        }else if (switchModeString.equals("Extra Mode")){
            switchModeText.setText(R.string.mode_extra);
        }else{
            switchModeText.setText(switchModeString);
        }

        // The recovery label follows the same lookup and mapping as the switch label.
        String recoveryModeString = prefs.getModesById((String.valueOf(recoveryMode))).get(0).getName().toString();
        if (recoveryModeString.equals("Normal Mode")){
            recoveryModeText.setText(R.string.mode_normal);
        }else if (recoveryModeString.equals("Sleep Mode")){
            recoveryModeText.setText(R.string.mode_sleep);
        }else if (recoveryModeString.equals("Extra Mode")){
            recoveryModeText.setText(R.string.mode_extra);
        }else{
            recoveryModeText.setText(recoveryModeString);
        }

    }

    /**
     * Initialized when the activity is constructed, before onCreate, so bindViews can attach it.
     */
    View.OnClickListener clickListener = new ScheduleEditClickListener(this);

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives RESULT_OK.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_activity);

        prefs = new SettingsStore(this.getApplicationContext());

        // Must run before the extras are read, because editing copies fields from entries at
        // editIndex.
        loadEntries();

		Bundle extras = getIntent().getExtras();
		if (extras!=null){
			isEdit = extras.getBoolean("isEdit", false);
            if (isEdit){
                // modeEdit is the list index of the schedule to edit, defaulting to 0 when the
                // extra is absent.
                editIndex = extras.getInt("modeEdit", 0);
                // Copying the stored values into the working fields means saving without changes
                // writes the same values back.
                enabled=entries.get(editIndex).isEnabled();
                startHour=entries.get(editIndex).getStartHour();
                startMinute=entries.get(editIndex).getStartMinute();
                endHour=entries.get(editIndex).getEndHour();
                endMinute=entries.get(editIndex).getEndMinute();
                switchMode=entries.get(editIndex).getSwitchMode();
                recoveryMode=entries.get(editIndex).getRecoveryMode();
            }
		}

		bindViews();
        // applyStyle runs after isEdit is known, because it picks the title and the delete icon
        // from it.
        applyStyle();
		// Labels and times are drawn last, from either the defaults or the copied schedule.
		refreshModeLabels();
        updateTimeText();

		
	}

}

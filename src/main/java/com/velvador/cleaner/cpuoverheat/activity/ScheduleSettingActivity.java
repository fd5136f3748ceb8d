/*
 * Screen that lists power-mode schedules, kept as one string in SettingsStore under "NEW_VALUE_1"
 * and mirrored in the schedules list. onCreate seeds a default record, binds views, applies the
 * theme and builds the adapter. onResume reloads the list from storage, re-arms the daily start
 * and end alarms, and shows the add button only while there are fewer than five schedules.
 * saveSchedules writes the list back in the format loadSchedules parses. applyTheme sets
 * ActivityQC's static colour fields from the stored theme number and then reads them.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.SaveModeSchedule;
import com.velvador.cleaner.cpuoverheat.adapter.ScheduleItemAdapter;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.fab.FloatingActionButton;
import com.velvador.cleaner.cpuoverheat.widget.AlarmReceiverEnd;
import com.velvador.cleaner.cpuoverheat.widget.AlarmReceiverStart;

import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleSettingActivity extends Activity {
	LinearLayout backIcon;
	FloatingActionButton addButton;
	public ScheduleItemAdapter adapter;
	private SettingsStore settings;
	private ListView scheduleList;
	/**
	 * loadSchedules clears and refills this same list instead of replacing it.
	 */
	public ArrayList<SaveModeSchedule> schedules = new ArrayList<SaveModeSchedule>();
	int lastPosition;
	
	View.OnClickListener clickListener = new ScheduleClickListener(this);

	@SuppressWarnings("unchecked")
	private void loadSchedules() {
		if (schedules != null) schedules.clear();
		String state = settings.getValue("NEW_VALUE_1");
		// Records are separated by "@". For the default "false_00_00_08_00_2_1@", the trailing "@"
		// leaves no empty item, because String.split drops trailing empty strings, so the result
		// is one record.
		String[] items = state.split("@");
		for (int i = 0; i < items.length; i++) {
			// The field order is enabled, start hour, start minute, end hour, end minute, switch
			// mode, recovery mode. A record with fewer than seven fields throws
			// ArrayIndexOutOfBoundsException.
			String[] values = items[i].split("_");
			schedules.add(new SaveModeSchedule(values[0], values[1],
					values[2], values[3], values[4], values[5], values[6]));
		}
	}
	
	public final void saveSchedules() {
		String records = "";
		if(schedules != null) {
			for(int i = 0; i < schedules.size(); i++) {
				// Each record ends with "@" to match the format loadSchedules reads. Numbers are
				// written without padding, so a loaded "00" is saved as "0".
				records += (schedules.get(i).isEnabled() + "_" +
						schedules.get(i).getStartHour() + "_" +
						schedules.get(i).getStartMinute() + "_" +
						schedules.get(i).getEndHour() + "_" +
						schedules.get(i).getEndMinute() + "_" +
						schedules.get(i).getSwitchMode() + "_" +
						schedules.get(i).getRecoveryMode() + "@");
			}
		}
		// With an empty list nothing is written, so the stored value keeps its last schedules.
		if(records.length() > 0)
			settings.setValue("NEW_VALUE_1", records);
	}

	public void scheduleAlarms() {
		Intent intent = new Intent(getBaseContext(), AlarmReceiverStart.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 1, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Both alarms are canceled first so that, when no schedule is enabled, neither stays
		// armed.
		alarmManager.cancel(pendingIntent);
		
		Intent intent2 = new Intent(getBaseContext(), AlarmReceiverEnd.class);
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(getBaseContext(), 2, intent2, 0);
		AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmManager2.cancel(pendingIntent2);
		
		for(int i = 0; i < schedules.size(); i++) {
			if(schedules.get(i).isEnabled() == true) {
				int startHour = schedules.get(i).getStartHour();
				int startMinute = schedules.get(i).getStartMinute();
				Calendar curCal = Calendar.getInstance();
				Calendar startCal = (Calendar) curCal.clone();
				startCal.set(Calendar.HOUR_OF_DAY, startHour);
				startCal.set(Calendar.MINUTE, startMinute);
				startCal.set(Calendar.SECOND, 0);
				startCal.set(Calendar.MILLISECOND, 0);
				// Example: at 22:30, a start of 08:00 has passed and moves to 08:00 tomorrow,
				// while an end of 23:00 stays today. A time equal to now also moves a day ahead.
				if (startCal.compareTo(curCal) <= 0) {
					/* Today set time passed, count to tomorrow */
					startCal.add(Calendar.DATE, 1);
				}
				// Fires once a day from the computed time onward.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
				
				int endHour = schedules.get(i).getEndHour();
				int endMinute = schedules.get(i).getEndMinute();
				Calendar endCal = (Calendar) curCal.clone();
				endCal.set(Calendar.HOUR_OF_DAY, endHour);
				endCal.set(Calendar.MINUTE, endMinute);
				endCal.set(Calendar.SECOND, 0);
				endCal.set(Calendar.MILLISECOND, 0);
				if (endCal.compareTo(curCal) <= 0) {
					/* Today set time passed, count to tomorrow */
					endCal.add(Calendar.DATE, 1);
				}
				alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, endCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent2);
				// Only the first enabled schedule is armed, because the start and end receivers
				// each have a single PendingIntent that a later schedule would replace.
				break;
			}
		}
	}
	
	/** A method to return status bar's height pixels */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the system dimension by name; getIdentifier returns 0 when it does not exist,
		// and the method then returns 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/** The method decides what you want to do depending upon Build.VERSION */
	public void setStatusBarTint(View statusBar, int color) {
		// applyTheme calls this only below Lollipop, so in practice it acts on KitKat alone; older
		// versions leave the placeholder view as it is.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			int statusHeight = getStatusBarHeight();

			// Height to be the same as statusHeight
			statusBar.getLayoutParams().height = statusHeight;

			// Color to be added in the statusBar view
			statusBar.setBackgroundColor(color);
		}
	}

	public void bindViews() {
		// frameView is declared further down but is bound here with the others. The back icon and
		// the add button share the one ScheduleClickListener.
		frameView = (FrameLayout) findViewById(R.id.frameview);
		addButton = (FloatingActionButton) findViewById(R.id.fab_add);
		scheduleList = (ListView) findViewById(R.id.list_view_schedule);
		backIcon = (LinearLayout) findViewById(R.id.icon_back);

		backIcon.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
	}

	public void applyTheme() {
		// The stored theme number picks five colours into ActivityQC's static fields, which other
		// screens also read. A number outside 1 to 6 keeps the previous colours, and a non-numeric
		// value throws NumberFormatException.
		switch (Integer.parseInt(settings.getValue("THEMES"))) {
		case 1:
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
		}
		// Lollipop and later colour the real status bar; older versions tint the
		// statusBarBackground view instead.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		} else setStatusBarTint(findViewById(R.id.statusBarBackground),
				ActivityQC.themeColor2);
		// Colours 3 to 5 are the button's normal, pressed and ripple states; colour 1 is the
		// screen background.
		addButton.setColorNormal(ActivityQC.themeColor3);
		addButton.setColorPressed(ActivityQC.themeColor4);
		addButton.setColorRipple(ActivityQC.themeColor5);
		frameView.setBackgroundColor(ActivityQC.themeColor1);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives RESULT_OK with an empty intent.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		// The exit animation applies to the finish that was just requested.
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	FrameLayout frameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_setting);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		
		TextView title = (TextView)findViewById(R.id.title_name);
		title.setTypeface(type);
		settings = new SettingsStore(getApplicationContext());
		// On first run the store returns "NULL", so one disabled default schedule is seeded before
		// anything parses the value.
		if (settings.getValue("NEW_VALUE_1").equals("NULL")) {
			settings.setValue("NEW_VALUE_1", "false_00_00_08_00_2_1@");
		}
		// Views must be bound before applyTheme uses them. The schedules must be loaded before the
		// adapter is built on that list.
		bindViews();
		applyTheme();
		loadSchedules();
		adapter = new ScheduleItemAdapter(this, R.layout.schedule_item, schedules, -1);
		scheduleList.setAdapter(adapter);
		
		/* Set on listener for list view */
		scheduleList.setOnItemClickListener(new ScheduleItemClickListener(this));
		scheduleList.setOnItemLongClickListener(new ScheduleItemLongClickListener(this));
		scheduleList.setOnScrollListener(new ScheduleScrollListener(this));
	}
	
	@Override
	public void onDestroy() {
		if(schedules!=null) schedules.clear();
		// After this the fields are null, which is why onResume checks adapter and schedules
		// first.
		schedules = null; adapter = null;
		settings = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on first start the list is loaded twice.
		// Reloading here picks up whatever is now stored before the alarms are re-armed from it.
		applyTheme();
		loadSchedules();
		scheduleAlarms();
		if(adapter != null) adapter.notifyDataSetChanged(); 
		if(schedules != null) {
			// Five schedules is the limit: the add button hides at five and reappears below that.
			if(schedules.size() < 5) addButton.show(true);
			else addButton.hide(true);
		}
	}
}

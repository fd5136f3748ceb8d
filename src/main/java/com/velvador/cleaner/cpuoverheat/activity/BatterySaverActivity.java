/*
 * Shows the list of battery saving modes held in SettingsStore and lets the user start, edit, add
 * or delete them. Taps and long presses go to separate listener classes, which call back into
 * runMode, editMode, deleteMode and clearAll. Starting a mode marks it running in the static modes
 * list, stores its id under SAVE_MODE_WILL_RUN and pushes its settings to the device through
 * ActivityHelper. Deleting a mode also rewrites the stored schedules so that none still points at
 * the deleted id. Theme colours are read from the THEMES value into static ActivityQC fields,
 * which other screens read as well.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter;
import com.velvador.cleaner.cpuoverheat.adapter.SaveModeSchedule;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;
import com.velvador.cleaner.cpuoverheat.fab.FloatingActionButton;
import com.velvador.cleaner.cpuoverheat.util.ActivityHelper;
import com.velvador.cleaner.cpuoverheat.util.ListItem;

import java.util.ArrayList;

public class BatterySaverActivity extends Activity {
	private LinearLayout backIcon,settingIcon;
	private FrameLayout frameView;
    private LinearLayout scheduleIcon;
    private SettingsStore store;
    private ListView listView;
    private ActivityHelper powerController;
    private ImageView settingsIcon;
    /**
     * Static, so applyMode and the other listeners can reach the adapter and mode list without
     * holding this activity; onDestroy sets both back to null.
     */
    public static SaveModeAdapter adapter;
    public static ArrayList<ListItem> modes = new ArrayList<ListItem>();
	/**
	 * Parsed schedules, filled by loadModes and written back by saveModes; it is only current
	 * between those two calls.
	 */
	public ArrayList<SaveModeSchedule> modeList = new ArrayList<SaveModeSchedule>();
	public ArrayList cachedModes = new ArrayList();
	/**
	 * Index into modes that runMode starts; it must be in range when runMode runs, or modes.get
	 * throws.
	 */
	int selectedPosition;
	int runningPosition;

    FloatingActionButton addButton;

    /**
     * Points schedules that used a removed mode at fallback modes: a matching switch mode becomes
     * "2" and a matching recovery mode becomes "1". For example, after deleting mode id 7, a
     * schedule with switch 7 and recovery 7 ends up with switch 2 and recovery 1.
     */
    private void updateModeStatus(int modePosition) {
        for(int i=0; i < modeList.size(); i++) {
            if(modeList.get(i).getSwitchMode() == modePosition) {
                modeList.get(i).setSwitchMode("2");
            }
            if(modeList.get(i).getRecoveryMode() == modePosition){
                modeList.get(i).setRecoveryMode("1");
            }
        }
    }

    // Schedules are stored as '@'-separated records of seven '_'-separated fields
    private void loadModes() {
        // Clearing first stops records from being appended twice when deleteMode runs more than
        // once.
        if(modeList!=null)
            modeList.clear();
        String s = store.getValue("NEW_VALUE_1");
        String[] tmp;
        String[] mode = s.split("@");
        for(int i =0; i < mode.length; i++){
            tmp = mode[i].split("_");
            // Records with fewer than seven fields are skipped, so an empty stored string (which
            // splits into one empty record) gives an empty list; extra fields after the seventh
            // are ignored.
            if(tmp.length > 6)
                modeList.add(new SaveModeSchedule(tmp[0],tmp[1],tmp[2],tmp[3],tmp[4],tmp[5],tmp[6]));
        }
    }

    private void saveModes() {
        String s = "";
        if(modeList != null){
            for(int i=0; i < modeList.size(); i++){
                // Each record is
                // enabled_startHour_startMinute_endHour_endMinute_switchMode_recoveryMode followed
                // by '@', for example "true_22_0_6_30_3_1@". The field order must match the order
                // loadModes passes to the SaveModeSchedule constructor.
                s = s + modeList.get(i).isEnabled() + "_" +
                        modeList.get(i).getStartHour() + "_" +
                        modeList.get(i).getStartMinute() +"_"+
                        modeList.get(i).getEndHour() + "_"+
                        modeList.get(i).getEndMinute() + "_"+
                        modeList.get(i).getSwitchMode() + "_"+
                        modeList.get(i).getRecoveryMode() + "@";
            }
        }
        // With no schedules nothing is written, so the previously stored string stays as it was.
        if(s.length() > 0)
            store.setValue("NEW_VALUE_1", s);
    }

	/**
	 * One listener is shared by the settings, add, back and schedule icons, which onCreate wire
	 * up.
	 */
	View.OnClickListener clickListener = new BatterySaverClickListener(this);

    public void applyTheme() {
		// Values 1 to 6 choose a palette; any other number leaves the ActivityQC colours as they
		// were. A non-numeric value makes parseInt throw.
		switch (Integer.parseInt(store.getValue("THEMES"))) {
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
		// From Lollipop the window paints the status bar itself; on older versions a coloured view
		// in the layout is sized to sit behind it instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
	        Window window = getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(ActivityQC.themeColor2);
	    } else {
	        tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
	    }
		// addButton and frameView must already be found, which is why onCreate calls this only
		// after its findViewById calls.
		addButton.setColorNormal(ActivityQC.themeColor3);
		addButton.setColorPressed(ActivityQC.themeColor4);
		addButton.setColorRipple(ActivityQC.themeColor5);
		frameView.setBackgroundColor(ActivityQC.themeColor1);
	}

	public void editMode(int position) {
		ListItem item = modes.get(position);
		Intent intent = new Intent(getApplicationContext(), AddModeActivity.class);
		intent.putExtra("EDIT_MODE", item);
		intent.putExtra("EDIT_MODE_POSITION", position);
		// Request code 6 is the one onActivityResult handles for mode edits and additions.
		startActivityForResult(intent, 6);
	}
	public void tintStatusBar(View statusBarBackground,int color) {
		// Below KitKat nothing happens, because a translucent status bar needs that version. From
		// KitKat the bar becomes translucent and the placeholder view takes its height and colour,
		// so the colour shows through.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			int statusBarHeight = getStatusBarHeight();
			View statusBar = statusBarBackground;
			statusBar.getLayoutParams().height = statusBarHeight;
			statusBar.setBackgroundColor(color);
		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Reads the platform's own dimension; if that lookup fails the height stays 0 and the
		// placeholder collapses.
		int resId = getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (resId > 0) {
			result = getResources().getDimensionPixelSize(resId);
		}
		return result;
	}

	/** Deletes every added mode; the three fixed ones stay. */
	public void clearAll() {
		// Walks backward so that removing index i does not shift the items still to be visited;
		// going forward would skip the item after each deleted one.
		for (int i = modes.size() - 1; i >= 0; i--) {
			if (modes.get(i).getDeletable().equals("true")) {
				deleteMode(i);
			}
		}
	}

	public void deleteMode(int position) {
		ListItem item = modes.remove(position);
		store.deleteMode(item.getId());
		// If the deleted mode was the one to run, the stored id falls back to 1, so
		// SAVE_MODE_WILL_RUN never keeps an id that no longer exists.
		if(item.getId() == Integer.parseInt(store.getValue("SAVE_MODE_WILL_RUN"))){
			store.setValue("SAVE_MODE_WILL_RUN", "1");
		}
		adapter.notifyDataSetChanged();

        // The schedules are reloaded before being rewritten so the update works on the latest
        // stored records and not on a stale modeList.
        loadModes();
        updateModeStatus(item.getId());
        saveModes();
	}

	public void runMode() {
		// onDestroy nulls the helper, so it is created again here when needed.
		if(powerController == null)
			powerController = new ActivityHelper(getApplicationContext());
		// Exactly one entry, the one at selectedPosition, is left marked as running.
		for (int i = 0; i < modes.size(); i++) {
			if (i == selectedPosition)
				modes.get(i).setRunning(1);
			else
				modes.get(i).setRunning(0);
		}

		store.setValue("SAVE_IS_RUNNING", "true");
		// SAVE_MODE_WILL_RUN holds the mode's id, as deleteMode and the saver settings read it.
		store.setValue("SAVE_MODE_WILL_RUN", "" + modes.get(selectedPosition).getId());
		adapter.notifyDataSetChanged();
		applyMode(powerController, modes, selectedPosition);
	}

	/** Sets the device as the mode at selectedPosition says; the schedule alarms use it too. */
	public static void applyMode(ActivityHelper powerController, ArrayList<ListItem> modes, int selectedPosition) {
		// Wifi, Bluetooth, sync and mobile data are only turned off when the mode says "0"; any
		// other value leaves them as the device has them, and none is turned on here.
		if(modes.get(selectedPosition).getWifi().equals("0")){
			powerController.setWifiEnabled(false);
		}
		if(modes.get(selectedPosition).getBluetooth().equals("0")){
			powerController.setBluetoothEnabled(false);
		}
		if(modes.get(selectedPosition).getSync().equals("0")){
			powerController.setSyncEnabled(false);
		}
		if(modes.get(selectedPosition).getMobileData().equals("0")){
			powerController.setMobileDataEnabled(false);
		}
		if(modes.get(selectedPosition).getRingerMode().equals("0")){
			powerController.setRingerMode(0);
		}else if(modes.get(selectedPosition).getRingerMode().equals("1")){
			powerController.setRingerMode(1);
		}else if(modes.get(selectedPosition).getRingerMode().equals("2")){
			powerController.setRingerMode(2);
		}
		if(modes.get(selectedPosition).getHapticFeedback().equals("0")){
			powerController.setHapticFeedback(0);
		}else if(modes.get(selectedPosition).getHapticFeedback().equals("1")){
			powerController.setHapticFeedback(1);
		}
		// Labels become milliseconds; for example "2m" gives 2*60*1000 = 120000. An unknown label
		// leaves the timeout unchanged.
		if(modes.get(selectedPosition).getScreenTimeout().equals("15s")){
			powerController.setScreenTimeout(15*1000);
		}else if(modes.get(selectedPosition).getScreenTimeout().equals("30s")){
			powerController.setScreenTimeout(30*1000);
		}else if(modes.get(selectedPosition).getScreenTimeout().equals("1m")){
			powerController.setScreenTimeout(1*60*1000);
		}else if(modes.get(selectedPosition).getScreenTimeout().equals("2m")){
			powerController.setScreenTimeout(2*60*1000);
		}else if(modes.get(selectedPosition).getScreenTimeout().equals("5m")){
			powerController.setScreenTimeout(5*60*1000);
		}else if(modes.get(selectedPosition).getScreenTimeout().equals("10m")){
			powerController.setScreenTimeout(10*60*1000);
		}else if(modes.get(selectedPosition).getScreenTimeout().equals("30m")){
			powerController.setScreenTimeout(30*60*1000);
		}
		// "1000" switches the brightness mode instead of setting a level; the percentage labels
		// pass 10 to 100 as they stand.
		if(modes.get(selectedPosition).getBrightness().equals("1000")){
			powerController.setBrightnessMode(1);
		}else if(modes.get(selectedPosition).getBrightness().equals("10%")){
			powerController.setBrightness(10);
		}else if(modes.get(selectedPosition).getBrightness().equals("20%")){
			powerController.setBrightness(20);
		}else if(modes.get(selectedPosition).getBrightness().equals("30%")){
			powerController.setBrightness(30);
		}else if(modes.get(selectedPosition).getBrightness().equals("50%")){
			powerController.setBrightness(50);
		}else if(modes.get(selectedPosition).getBrightness().equals("80%")){
			powerController.setBrightness(80);
		}else if(modes.get(selectedPosition).getBrightness().equals("100%")){
			powerController.setBrightness(100);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of editMode, or of an add screen using the same code: RESULT_MODE 1 means an edit
		// and 2 means a new mode.
		if (requestCode == 6) {
			if (data == null)
				return;
			int resultMode = data.getExtras().getInt("RESULT_MODE");
			if (resultMode == 1) {
				int resultPosition = data.getExtras().getInt("RESULT_MODE_POSITION");
				SettingsStore sStore = new SettingsStore(getApplicationContext());
				ArrayList<ListItem> list = sStore.getModes();
				// Takes a fresh copy from the store at the same position, which assumes the stored
				// order matches the order of modes.
				modes.set(resultPosition, list.get(resultPosition));
				adapter.notifyDataSetChanged();
			}

			if (resultMode == 2) {
				SettingsStore sStore = new SettingsStore(getApplicationContext());
				ArrayList<ListItem> list = sStore.getModes();
				// A new mode is taken to be the last one the store returns, and it is appended to
				// the end of the visible list.
				modes.add(list.get(list.size() - 1));
				adapter.notifyDataSetChanged();
			}
		}
		if(requestCode == 2){
			// Request code 2 is the theme path: a full recreate when ActivityQC asks for one,
			// otherwise only the colours are applied again.
			if(ActivityQC.needsRecreate){
				recreate();
			}else{
				applyTheme();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery_saver);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		TextView nameView = ((TextView) findViewById(R.id.title_name));
		nameView.setTypeface(font);
		store = new SettingsStore(getApplicationContext());
		cachedModes = null;
		cachedModes = store.getModes();
		frameView = (FrameLayout) findViewById(R.id.frameview);
		addButton = (FloatingActionButton) findViewById(R.id.fab_add);
		scheduleIcon = (LinearLayout) findViewById(R.id.icon_schedule);
		backIcon = (LinearLayout) findViewById(R.id.icon_back);
		listView = (ListView) findViewById(R.id.list_view_save_mode);
		modes = store.getModes();
		settingsIcon = (ImageView) findViewById(R.id.img_icon_setting);
		settingsIcon.setColorFilter(getResources().getColor(R.color.color_white));
		settingIcon = (LinearLayout)findViewById(R.id.icon_setting);
		settingIcon.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		backIcon.setOnClickListener(clickListener);
		scheduleIcon.setOnClickListener(clickListener);
		applyTheme();
		// Restores the running mark after a restart by matching the stored id against each mode's
		// id, so the adapter draws the active mode correctly.
		if (store.getValue("SAVE_IS_RUNNING").equals("true")) {
			for (ListItem mode : modes)
				if (mode.getId() == Integer.parseInt(store.getValue("SAVE_MODE_WILL_RUN"))) mode.setRunning(1);
		}
		adapter = new SaveModeAdapter(getApplicationContext(),	R.layout.save_item, modes,-1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BatterySaverItemClickListener(this));
		listView.setOnItemLongClickListener(new BatterySaverItemLongClickListener(this));
		listView.setOnScrollListener(new BatterySaverScrollListener(this));
		powerController = new ActivityHelper(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		// modes is static, so clearing and nulling it here drops the shared list for every holder
		// of that reference, not only this activity.
		if(modes!=null)
			modes.clear();
		modes = null;
		adapter = null;
		powerController = null;
		store = null;
		settingsIcon = null;
		if(cachedModes!=null)
			cachedModes.clear();
		cachedModes = null;
		super.onDestroy();
	}
}

/*
 * Builds the form for one saver mode from a ListItem whose fields are strings. An empty ListItem
 * is used for a new mode, and the passed ListItem for an edit. It fills the views from that item,
 * then hands back, done, brightness and timeout taps to one AddModeClickListener that works on the
 * public views and fields.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.adapter.SaveModeAdapter;
import com.velvador.cleaner.cpuoverheat.util.ListItem;

/**
 * Adds a battery-saver mode, or edits the one in the "EDIT_MODE" extra (its list position in
 * "EDIT_MODE_POSITION"): a name, six toggles, brightness and screen timeout. AddModeClickListener
 * stores it. Each toggle is labelled with the setting it sets: airplaneModeCheck mobile data,
 * autoSyncCheck sync, autoRotateCheck haptic feedback, vibrateCheck the ringer (vibrate, or silent
 * when off), powerSaveCheck Wi-Fi, lowPowerCheck Bluetooth.
 */
public class AddModeActivity extends Activity {

    /**
     * The views are found once in onCreate, and AddModeClickListener reads them back from there.
     */
    EditText nameInput;
    CheckBox airplaneModeCheck, autoSyncCheck, autoRotateCheck, vibrateCheck, powerSaveCheck, lowPowerCheck;
    public TextView brightnessText, timeoutText;
    public ImageView brightnessView, timeoutView;
    /**
     * mode is the item the form edits, and originalMode is whatever arrived in "EDIT_MODE", or
     * null.
     */
    ListItem mode, originalMode;
    boolean isEditing;
    /**
     * List position of the edited mode; it is 0 when the extra is absent, so it is only meaningful
     * while isEditing is true.
     */
    int editPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mode);
        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.themeColor1);
        nameInput = (EditText) findViewById(R.id.edt_mode_name);
        airplaneModeCheck = (CheckBox) findViewById(R.id.cb_mobile_data);
        autoSyncCheck = (CheckBox) findViewById(R.id.cb_sync);
        autoRotateCheck = (CheckBox) findViewById(R.id.cb_haptic_feedback);
        vibrateCheck = (CheckBox) findViewById(R.id.cb_vibrate);
        powerSaveCheck = (CheckBox) findViewById(R.id.cb_wifi);
        lowPowerCheck = (CheckBox) findViewById(R.id.cb_bluetooth);
        brightnessText = (TextView) findViewById(R.id.tv_brightness);
        timeoutText = (TextView) findViewById(R.id.tv_screen_time_out);
        brightnessView = (ImageView) findViewById(R.id.img_brightness);
        timeoutView = (ImageView) findViewById(R.id.img_screen_time_out);

        originalMode = (ListItem) getIntent().getSerializableExtra("EDIT_MODE");
        isEditing = originalMode != null;
        editPosition = getIntent().getIntExtra("EDIT_MODE_POSITION", 0);
        // When editing, mode is the very object from the intent, not a copy.
        mode = isEditing ? originalMode : new ListItem();
        if (isEditing) {
            ((TextView) findViewById(R.id.title_name)).setText(R.string.saver_edit_mode);
            nameInput.setText(mode.getName());
        }
        // Each toggle is on only for the exact string "1", and any other value leaves it
        // unchecked.
        airplaneModeCheck.setChecked(mode.getMobileData().equals("1"));
        autoSyncCheck.setChecked(mode.getSync().equals("1"));
        autoRotateCheck.setChecked(mode.getHapticFeedback().equals("1"));
        vibrateCheck.setChecked(mode.getRingerMode().equals("1"));
        powerSaveCheck.setChecked(mode.getWifi().equals("1"));
        lowPowerCheck.setChecked(mode.getBluetooth().equals("1"));
        // The brightness value "1000" means auto: the label shows the auto text, and any other
        // value is shown as stored.
        boolean auto = mode.getBrightness().equals("1000");
        brightnessText.setText(auto ? getString(R.string.auto) : mode.getBrightness());
        brightnessView.setImageResource(auto ? R.drawable.ic_brightness_auto : R.drawable.ic_brightness);
        timeoutText.setText(SaveModeAdapter.getTimeoutLabel(this, mode.getScreenTimeout()));
        // Picks the icon at the index whose TIMEOUTS entry matches the stored timeout, which
        // requires TIMEOUT_ICONS to follow the same order as TIMEOUTS. With no match, the layout's
        // own icon stays.
        for (int i = 0; i < SaveModeAdapter.TIMEOUTS.length; i++) {
            if (SaveModeAdapter.TIMEOUTS[i].equals(mode.getScreenTimeout())) {
                timeoutView.setImageResource(SaveModeAdapter.TIMEOUT_ICONS[i]);
            }
        }

        // A single listener instance serves all four clickable views and tells them apart by view
        // id.
        AddModeClickListener clickListener = new AddModeClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_done).setOnClickListener(clickListener);
        findViewById(R.id.fl_brightness).setOnClickListener(clickListener);
        findViewById(R.id.fl_screen_time_out).setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }
}

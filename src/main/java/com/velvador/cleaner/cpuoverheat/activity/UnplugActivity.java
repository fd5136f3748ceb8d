/*
 * Runs the unplug-reminder screen: a four-digit passcode pad and a settings panel for the alarm's
 * timeout, volume, vibrate, flash and blink speed. onCreate binds the views and listeners, applies
 * the stored theme, and splits the "_"-separated settings string into settingValues. It then reads
 * the MODE extra to choose between a timeout countdown, an animated icon, a new-passcode prompt or
 * a plain passcode prompt. Digit presses reach addDigit and removeDigit through one shared click
 * listener, and the fourth digit starts a short PasscodeCountDownTimer. mode and unplugTimer are
 * static, so later instances see their values, while onPause and onResume restart or end passcode
 * entry depending on mode.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.ActivityQC;
import com.velvador.cleaner.cpuoverheat.R;
import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Screen state lives in plain fields that the helper listener and timer classes receive through
 * this activity, so those helpers read and change it directly.
 */
public class UnplugActivity extends Activity {
	LinearLayout backIcon;
	RelativeLayout passLayout, settingsLayout;
	/**
	 * passDigits holds the digits in entry order, and enteredCount is the next slot, from 0 to 3.
	 * After the fourth digit it stays at 3 and passComplete is set instead of incrementing.
	 */
	int[] passDigits = new int[4];
	int enteredCount = 0;

	/**
	 * When settingsShown is true in mode 1 or 3, Back returns to the settings layout instead of
	 * leaving. onResume clears it after a pause.
	 */
	boolean settingsShown = false;
	boolean passComplete = false;
	View passDot1, passDot2, passDot3, passDot4;
	TextView timeOutText, passText, timeOutValueText;
	LinearLayout cancelRetryLayout;
	Animation shakeAnimation;
	SettingsStore settings;
	ImageView vibrateIcon, volumeIcon, flashIcon, notifyIcon, timeOutIcon;

	/**
	 * Both are set back to null whenever passcode entry restarts in onCreate, in onNewIntent, and
	 * in onResume after a pause.
	 */
	public String pendingPass, confirmPass;

	/**
	 * Set by onPause and consumed by the next onResume, which then resets the screen to passcode
	 * entry.
	 */
	boolean paused = false;
	/**
	 * backgroundRes keeps its previous value when THEMES is outside 1 to 6. On the first call that
	 * value is 0, and setBackgroundResource(0) leaves the layouts without a background.
	 */
	private int backgroundRes, timeOutSeconds;

	/**
	 * A static field, so one reference is shared by all instances. startTimeOutCountdown can
	 * therefore cancel a countdown that an earlier instance started.
	 */
	static CountDownTimer unplugTimer;

	/**
	 * Read from the MODE extra, defaulting to 0. The code branches on 0 through 4. onCreate and
	 * onNewIntent set it back to 0 after handling 0 or 4, and onResume after a pause sets it to 2.
	 */
	static int mode = 0;

	private FrameLayout digitButton0, digitButton1, digitButton2,
			digitButton3, digitButton4, digitButton5, digitButton6,
			digitButton7, digitButton8, digitButton9, deleteButton;
	private FrameLayout timeOutLayout, cancelButton, tryAgainButton, vibrateLayout,
			flashAlertButton, notifyToggleButton, changePassButton, frameView;
	private DiscreteSeekBar timeOutSeekBar, volumeSeekBar, blinkSeekBar;

	// Positions inside the "_"-separated UNPLUG_REMIN_SETTINGS_VALUE string
	int timeOutIndex = 0, volumeIndex = 1, vibrateIndex = 2, flashIndex = 3, blinkIndex = 4;

	/**
	 * For example, "05_7_ON_OFF_3" gives timeout 05, volume 7, vibrate ON, flash OFF and blink 3.
	 * saveSettings rebuilds the string from these five slots, so the array must keep at least five
	 * entries.
	 */
	String[] settingValues;
	/**
	 * Must run after setContentView and before applyTheme and loadSettings, which both use the
	 * fields assigned here.
	 */
	private void bindViews() {
		backIcon = (LinearLayout) findViewById(R.id.icon_back);

		passLayout = (RelativeLayout) findViewById(R.id.layout_pass);
		settingsLayout = (RelativeLayout) findViewById(R.id.layout_unplug_setting);

		digitButton0 = (FrameLayout) findViewById(R.id.btn_0);
		digitButton1 = (FrameLayout) findViewById(R.id.btn_1);
		digitButton2 = (FrameLayout) findViewById(R.id.btn_2);
		digitButton3 = (FrameLayout) findViewById(R.id.btn_3);
		digitButton4 = (FrameLayout) findViewById(R.id.btn_4);
		digitButton5 = (FrameLayout) findViewById(R.id.btn_5);
		digitButton6 = (FrameLayout) findViewById(R.id.btn_6);
		digitButton7 = (FrameLayout) findViewById(R.id.btn_7);
		digitButton8 = (FrameLayout) findViewById(R.id.btn_8);
		digitButton9 = (FrameLayout) findViewById(R.id.btn_9);
		deleteButton = (FrameLayout) findViewById(R.id.btn_del);

		passDot1 = findViewById(R.id.view_input_pass_1);
		passDot2 = findViewById(R.id.view_input_pass_2);
		passDot3 = findViewById(R.id.view_input_pass_3);
		passDot4 = findViewById(R.id.view_input_pass_4);
		
		timeOutText = (TextView) findViewById(R.id.tv_time_out);
		passText = (TextView) findViewById(R.id.tv_input_pass);
		timeOutLayout = (FrameLayout) findViewById(R.id.layout_time_out);

		cancelRetryLayout = (LinearLayout) findViewById(R.id.layout_button_cancel_retry);
		cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
		tryAgainButton = (FrameLayout) findViewById(R.id.btn_try_again);
		
		vibrateLayout = (FrameLayout) findViewById(R.id.ll_vibrate);
		flashAlertButton = (FrameLayout) findViewById(R.id.btn_flash_alert);

		frameView = (FrameLayout) findViewById(R.id.frameview);
		vibrateIcon = (ImageView) findViewById(R.id.img_vibrate);
		volumeIcon = (ImageView) findViewById(R.id.img_volume);
		flashIcon = (ImageView) findViewById(R.id.img_flash_alert);
		
		notifyToggleButton = (FrameLayout) findViewById(R.id.btn_unplug_notify_on_off);
		changePassButton = (FrameLayout) findViewById(R.id.ll_change_pass);
		
		notifyIcon = (ImageView) findViewById(R.id.img_unplug_notify_on_off);
		
		timeOutSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_time_out);
		volumeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_volume);
		blinkSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_blink_speed);
		timeOutIcon = (ImageView) findViewById(R.id.img_time_out);
		timeOutValueText = (TextView) findViewById(R.id.tv_time_out_content);
		

		// The listener fields are initialised when the instance is constructed, so they are
		// already non-null when this runs from onCreate.
		timeOutSeekBar.setOnProgressChangeListener(timeOutListener);
		volumeSeekBar.setOnProgressChangeListener(volumeListener);
		blinkSeekBar.setOnProgressChangeListener(blinkListener);

		backIcon.setOnClickListener(clickListener);

		digitButton0.setOnClickListener(clickListener);
		digitButton1.setOnClickListener(clickListener);
		digitButton2.setOnClickListener(clickListener);
		digitButton3.setOnClickListener(clickListener);
		digitButton4.setOnClickListener(clickListener);
		digitButton5.setOnClickListener(clickListener);
		digitButton6.setOnClickListener(clickListener);
		digitButton7.setOnClickListener(clickListener);
		digitButton8.setOnClickListener(clickListener);
		digitButton9.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
		vibrateLayout.setOnClickListener(clickListener);
		flashAlertButton.setOnClickListener(clickListener);

		cancelButton.setOnClickListener(clickListener);
		tryAgainButton.setOnClickListener(clickListener);
		notifyToggleButton.setOnClickListener(clickListener);
		changePassButton.setOnClickListener(clickListener);
	}

	@SuppressWarnings("deprecation")
	private void applyTheme() {
		// The THEMES value is parsed as an int, and a non-numeric value throws
		// NumberFormatException. Values 1 to 6 pick a background and five colours, written into
		// static ActivityQC fields that loadSettings and other code read. Any other value leaves
		// the previous colours in place.
		switch (Integer.parseInt(settings.getValue("THEMES"))) {
		case 1:
			backgroundRes = R.drawable.bg_grey;
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_grey_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_grey_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_grey_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_grey_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_grey_5);
			break;
		case 2:
			backgroundRes = R.drawable.bg_idigo;
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_idigo_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_idigo_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_idigo_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_idigo_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_idigo_5);
			break;
		case 3:
			backgroundRes = R.drawable.bg_pink;
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_pink_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_pink_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_pink_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_pink_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_pink_5);
			break;
		case 4:
			backgroundRes = R.drawable.bg_deep_purole;
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_deep_purole_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_deep_purole_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_deep_purole_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_deep_purole_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_deep_purole_5);
			break;
		case 5:
			backgroundRes = R.drawable.bg_cyan;
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_cyan_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_cyan_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_cyan_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_cyan_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_cyan_5);
			break;
		case 6:
			backgroundRes = R.drawable.bg_blue;
			ActivityQC.themeColor1 = getResources().getColor(R.color.color_blue_1);
			ActivityQC.themeColor2 = getResources().getColor(R.color.color_blue_2);
			ActivityQC.themeColor3 = getResources().getColor(R.color.color_blue_3);
			ActivityQC.themeColor4 = getResources().getColor(R.color.color_blue_4);
			ActivityQC.themeColor5 = getResources().getColor(R.color.color_blue_5);
			break;
		
		default:
			break;
		}
		// Both layouts share one background, so switching between them does not change the
		// backdrop.
		passLayout.setBackgroundResource(backgroundRes);
		settingsLayout.setBackgroundResource(backgroundRes);
		frameView.setBackgroundColor(ActivityQC.themeColor1);

		// On Lollipop and later the window colours the status bar itself. Older versions go
		// through tintStatusBar, which only acts on KitKat and later, so below KitKat the status
		// bar is left alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ActivityQC.themeColor2);
		} else {
			tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.themeColor2);
		}

		// createFromAsset loads the font file on each call. Because onResume calls applyTheme
		// every time, the three fonts are loaded again on each resume.
		Typeface tfThin = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Thin.ttf");

		Typeface tfLight = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		Typeface tfReg = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");

		((TextView) findViewById(R.id.tv_0)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_1)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_2)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_3)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_4)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_5)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_6)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_7)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_8)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_9)).setTypeface(tfThin);

		((TextView) findViewById(R.id.tv_time_out)).setTypeface(tfThin);
		((TextView) findViewById(R.id.tv_input_pass)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_try_again)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_cancel)).setTypeface(tfLight);
		
		((TextView) findViewById(R.id.title_name)).setTypeface(tfReg);
		((TextView) findViewById(R.id.tv_unplug_notify_on_off)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_change_pass)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_time_out_title)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_time_out_title)).setTextColor(ActivityQC.themeColor3);
		((TextView) findViewById(R.id.tv_time_out_content)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_vibrate)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_sounf_settings)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_sounf_settings)).setTextColor(ActivityQC.themeColor3);
		((TextView) findViewById(R.id.tv_flash_setting)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_flash_setting)).setTextColor(ActivityQC.themeColor3);
		((TextView) findViewById(R.id.tv_flash_alert)).setTypeface(tfLight);
		((TextView) findViewById(R.id.tv_blink_speed)).setTypeface(tfLight);
	}

	/**
	 * The notification icon shows on only when UNPLUG_REMIN is exactly "true". The icons are
	 * tinted with ActivityQC.themeColor3, so applyTheme must have run first.
	 */
	final void loadSettings() {
		
		if (settings.getValue("UNPLUG_REMIN").equals("true")) {
			notifyIcon.setImageResource(R.drawable.setting_on);
		} else {
			notifyIcon.setImageResource(R.drawable.setting_off);
		}
		settingValues = null;
		// A missing entry makes the index reads below throw ArrayIndexOutOfBoundsException, and a
		// non-numeric timeout, volume or blink entry makes parseInt throw NumberFormatException.
		settingValues = settings.getValue("UNPLUG_REMIN_SETTINGS_VALUE").split("_");
		
		// Timeouts below 10 get a leading zero: 5 shows as "05s", while 12 shows as "12s".
		if (Integer.parseInt(settingValues[timeOutIndex])<10) {
			timeOutValueText.setText("0"+settingValues[timeOutIndex] + "s");
		} else {
			timeOutValueText.setText(settingValues[timeOutIndex] + "s");
		}
		
		timeOutSeekBar.setProgress(Integer.parseInt(settingValues[timeOutIndex]));
		volumeSeekBar.setProgress(Integer.parseInt(settingValues[volumeIndex]));
		blinkSeekBar.setProgress(Integer.parseInt(settingValues[blinkIndex]));
		
		// A volume of 0 shows the silent icon with the dim colour. Any other value shows the
		// speaker icon in the theme colour.
		if (Integer.parseInt(settingValues[volumeIndex]) == 0) {
			volumeIcon.setImageResource(R.drawable.ic_silent);
			volumeIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
		} else {
			volumeIcon.setImageResource(R.drawable.ic_volume_on);
			volumeIcon.setColorFilter(ActivityQC.themeColor3);
		}
		
		// The match is exact and case-sensitive, so any value other than "ON", including "on",
		// shows vibrate as off. The flash check below works the same way.
		if (settingValues[vibrateIndex].equals("ON")) {
			vibrateIcon.setColorFilter(ActivityQC.themeColor3);
		} else {
			vibrateIcon.setColorFilter(getResources().getColor(R.color.color_button_setting_icon_dim));
		}
		
		if (settingValues[flashIndex].equals("ON")) {
			flashIcon.setImageResource(R.drawable.setting_on);
		} else {
			flashIcon.setImageResource(R.drawable.setting_off);
		}
	}
	
	/**
	 * Joins the five slots in index order with "_", so loadSettings' split reads the same values
	 * back. settingValues must already be filled by loadSettings.
	 */
	final void saveSettings() {
		settings.setValue("UNPLUG_REMIN_SETTINGS_VALUE", settingValues[timeOutIndex] + "_" + settingValues[volumeIndex] + "_" + settingValues[vibrateIndex] + "_" + settingValues[flashIndex] + "_" + settingValues[blinkIndex]);
	}

	final void hidePassLayout() {
		passLayout.setVisibility(View.GONE);
	}

	/**
	 * For example, three presses fill dots 1 to 3 and leave enteredCount at 3. The fourth stores
	 * its digit in slot 3, fills dot 4, sets passComplete and starts a 300 ms
	 * PasscodeCountDownTimer that ticks every 100 ms.
	 */
	final void addDigit(int digit) {
		passDigits[enteredCount] = digit;
		if (enteredCount == 0) {
			passDot1.setBackgroundResource(R.drawable.button_pass_input);
		}
		if (enteredCount == 1) {
			passDot2.setBackgroundResource(R.drawable.button_pass_input);
		}
		if (enteredCount == 2) {
			passDot3.setBackgroundResource(R.drawable.button_pass_input);
		}
		if (enteredCount == 3) {
			passComplete = true;
			passDot4.setBackgroundResource(R.drawable.button_pass_input);
			new PasscodeCountDownTimer(this, 300L, 100L).start();
		} else {
			enteredCount++;
		}
	}

	/**
	 * While fewer than four digits are in, enteredCount equals the number of filled dots. For
	 * example, a count of 2 clears dot 2 and drops to 1. At a count of 0 nothing changes.
	 */
	final void removeDigit() {
		if (enteredCount == 1) {
			passDot1.setBackgroundResource(R.drawable.button_pass);
		}
		if (enteredCount == 2) {
			passDot2.setBackgroundResource(R.drawable.button_pass);
		}
		if (enteredCount == 3) {
			passDot3.setBackgroundResource(R.drawable.button_pass);
		}
		if (enteredCount > 0) {
			enteredCount--;
		}
	}

	private void startTimeOutCountdown() {
		 // The countdown runs one second longer than the stored timeout, ticking every 100 ms. A 5
		 // s setting gives (5 + 1) * 1000 = 6000 ms. The timer is kept in a static field, so the
		 // reference outlives this instance; a countdown still running is cancelled first.
		 if (unplugTimer != null)
			 unplugTimer.cancel();
		 unplugTimer = new UnplugCountDownTimer(this, ( timeOutSeconds + 1 ) * 1000, 100L)
				.start();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * In modes 1 and 3, with settingsShown set, Back swaps to the settings layout instead of
	 * leaving. Otherwise Back leaves with a slide-out animation, except in mode 0, where it is
	 * ignored. Because timed and animated entries reset mode to 0, they cannot be dismissed with
	 * Back.
	 */
	@Override
	public void onBackPressed() {
		if ((mode == 3 || mode == 1) && settingsShown == true) {
			settingsShown = false;
			settingsLayout.setVisibility(View.VISIBLE);

			hidePassLayout();
		} else {
			if (mode != 0) {
				super.onBackPressed();
				overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews looks up views. applyTheme must come before
		// loadSettings, which tints icons with the theme colours.
		setContentView(R.layout.unplug_alert_activity);

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		settings = new SettingsStore(getApplicationContext());

		bindViews();

		applyTheme();

		loadSettings();

		Bundle extras = getIntent().getExtras();

		// With no extras, mode keeps whatever static value an earlier instance or a pause left
		// behind.
		if (extras != null) {
			mode = extras.getInt("MODE", 0);
		}

		

		pendingPass = null;
		confirmPass = null;

		enteredCount = 0;

		passDot1.setBackgroundResource(R.drawable.button_pass);
		passDot2.setBackgroundResource(R.drawable.button_pass);
		passDot3.setBackgroundResource(R.drawable.button_pass);
		passDot4.setBackgroundResource(R.drawable.button_pass);

		// Mode 0 shows the seconds and starts the countdown, and mode 4 shows an animated icon
		// instead. Both then reset mode to 0, so a later onPause finishes the screen. Mode 1
		// prompts for a new passcode with cancel and retry. Mode 2 prompts for the passcode
		// without a timeout. Other values only get the reset dots.
		if (mode == 0 || mode == 4) {
			timeOutLayout.setVisibility(View.VISIBLE);

			passText.setText(R.string.enter_pass);

			// For example, a stored "7" becomes 7 and shows as "07".
			timeOutSeconds = Integer.parseInt(settingValues[timeOutIndex]);

			if (timeOutSeconds < 10) {
				timeOutText.setText("0" + timeOutSeconds);
			} else {
				timeOutText.setText("" + timeOutSeconds);
			}

			if (mode == 0) {
				timeOutText.setVisibility(View.VISIBLE);
				timeOutIcon.setVisibility(View.INVISIBLE);
				startTimeOutCountdown();
			} else {
				timeOutText.setVisibility(View.INVISIBLE);
				timeOutIcon.setVisibility(View.VISIBLE);
				timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
				// The background just set is cast to AnimationDrawable, so that resource must be
				// an animation drawable or the cast throws ClassCastException.
				AnimationDrawable timeoutAnimation = (AnimationDrawable) timeOutIcon.getBackground();
				timeoutAnimation.start();
			}
			
			mode = 0;
		} else if (mode == 1) {
			timeOutLayout.setVisibility(View.INVISIBLE);
			cancelRetryLayout.setVisibility(View.VISIBLE);

			passText.setText(R.string.enter_new_pass);
		} else if (mode == 2) {
			timeOutLayout.setVisibility(View.INVISIBLE);
			passText.setText(R.string.enter_pass);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Bundle extras = null;

		super.onNewIntent(intent);
		extras = intent.getExtras();

		if (extras != null) {
			// timeOutSeconds comes from settingValues loaded in onCreate; it is not reread here.
			mode = extras.getInt("MODE", 0);

			pendingPass = null;
			confirmPass = null;

			enteredCount = 0;

			passDot1.setBackgroundResource(R.drawable.button_pass);
			passDot2.setBackgroundResource(R.drawable.button_pass);
			passDot3.setBackgroundResource(R.drawable.button_pass);
			passDot4.setBackgroundResource(R.drawable.button_pass);

			passText.setText(R.string.enter_pass);

			timeOutLayout.setVisibility(View.VISIBLE);

			timeOutSeconds = Integer.parseInt(settingValues[timeOutIndex]);

			if (timeOutSeconds < 10) {
				timeOutText.setText("0" + timeOutSeconds);
			} else {
				timeOutText.setText("" + timeOutSeconds);
			}

			if (mode == 0) {
				timeOutText.setVisibility(View.VISIBLE);
				timeOutIcon.setVisibility(View.INVISIBLE);
				startTimeOutCountdown();
			} else {
				timeOutText.setVisibility(View.INVISIBLE);
				timeOutIcon.setVisibility(View.VISIBLE);
				timeOutIcon.setBackgroundResource(R.drawable.animation_unplug);
				AnimationDrawable timeoutAnimation = (AnimationDrawable) timeOutIcon.getBackground();
				timeoutAnimation.start();
			}

			mode = 0;
		}
	}

	@Override
	public void onPause() {
		// In modes 0 and 2, leaving the screen ends it. In other modes the instance survives, and
		// onResume restarts passcode entry.
		paused = true;

		if ((mode == 0) || (mode == 2)) {
			finish();
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The theme is re-applied on every resume, so a theme changed elsewhere takes effect here.
		applyTheme();
		if (paused) {
			paused = false;

			// After a pause the screen always returns as a plain passcode prompt in mode 2. The
			// settings panel and the cancel/retry buttons are hidden whatever mode was active
			// before.
			mode = 2;
			settingsShown = false;

			pendingPass = null;
			confirmPass = null;

			cancelRetryLayout.setVisibility(View.INVISIBLE);
			passText.setText(R.string.enter_pass);
			settingsLayout.setVisibility(View.GONE);
			passLayout.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Each helper receives this activity and acts on its fields. They are created at construction,
	 * before onCreate, which lets bindViews attach them.
	 */
	View.OnClickListener clickListener = new UnplugClickListener(this);
	DiscreteSeekBar.OnProgressChangeListener timeOutListener = new TimerSeekBarListener(this);
	DiscreteSeekBar.OnProgressChangeListener volumeListener = new VolumeSeekBarListener(this);
	DiscreteSeekBar.OnProgressChangeListener blinkListener = new BlinkSeekBarListener(this);

	public int getStatusBarHeight() {
		int result = 0;
		// The platform dimension is looked up by name. getIdentifier returns 0 when it is not
		// found, and the height then stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Makes the status bar translucent and sizes the given view to the status bar height, filled
	 * with the colour, so it shows through. Below KitKat it does nothing.
	 */
	public void tintStatusBar(View statusBar, int color) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window w = getWindow();
			w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			int statusBarHeight = getStatusBarHeight();
			statusBar.getLayoutParams().height = statusBarHeight;
			statusBar.setBackgroundColor(color);
		}
	}
}

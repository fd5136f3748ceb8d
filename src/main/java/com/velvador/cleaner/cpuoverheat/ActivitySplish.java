/*
 * Applies the stored LANGUAGE to the default locale and to this context's resources before
 * inflating the layout, so the splash strings resolve in that language, then starts only the
 * app-name animation. The content line's fade-in is prepared but not started here. It is kept in a
 * field, with its listener already attached, where the listeners that receive this activity can
 * reach it.
 */
package com.velvador.cleaner.cpuoverheat;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.velvador.cleaner.cpuoverheat.data.SettingsStore;

import java.util.Locale;

/**
 * The launcher: the app name slides in, then the content line fades in, then ActivityQC opens
 * (SplashStartAnimationListener and SplashEndAnimationListener chain the steps).
 */
public class ActivitySplish extends Activity {

    TextView appNameView;
    TextView contentTextView;
    Animation contentAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language chosen in settings, applied as SettingActivity.changeLanguage does.
        Locale locale = new Locale(new SettingsStore(getApplicationContext()).getValue("LANGUAGE"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Must come before setContentView, since the layout's strings are resolved when it is
        // inflated.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_splash);
        appNameView = (TextView) findViewById(R.id.tv_app_name);
        contentTextView = (TextView) findViewById(R.id.tv_content);

        Animation nameAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        nameAnimation.setAnimationListener(new SplashStartAnimationListener(this));
        contentAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Overrides whatever duration the fade_in resource declares.
        contentAnimation.setDuration(1000);
        contentAnimation.setAnimationListener(new SplashEndAnimationListener(this));
        appNameView.startAnimation(nameAnimation);
    }
}

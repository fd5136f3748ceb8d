/*
 * Click handler that switches the app to language code "in" through
 * SettingActivity.changeLanguage, stores "in" under LANGUAGE, and then dismisses the dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

import com.velvador.cleaner.cpuoverheat.activity.SettingActivity;

class LanguageInClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;
    private final String language;
    private final SettingActivity activity;

    LanguageInClickListener(DisplaySettingDialog holder, String language, SettingActivity activity) {
        this.holder = holder;
        this.language = language;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // language was captured at construction. When it already equals "in", nothing is changed
        // or saved, though the dialog still closes.
        if (!language.equals("in")) {
            activity.changeLanguage("in");
            holder.prefs.setValue("LANGUAGE", "in");
        }
        holder.dialog.dismiss();

    }
}

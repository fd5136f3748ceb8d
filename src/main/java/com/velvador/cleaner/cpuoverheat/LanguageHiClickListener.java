/*
 * Click handler that switches the app to language code "hi" through
 * SettingActivity.changeLanguage, saves "hi" under LANGUAGE, and then dismisses the dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

import com.velvador.cleaner.cpuoverheat.activity.SettingActivity;

class LanguageHiClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;
    private final String language;
    private final SettingActivity activity;

    LanguageHiClickListener(DisplaySettingDialog holder, String language, SettingActivity activity) {
        this.holder = holder;
        this.language = language;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // language is the code captured at construction. If it is already "hi", the switch and the
        // save are skipped, but the dialog still closes.
        if (!language.equals("hi")) {
            activity.changeLanguage("hi");
            holder.prefs.setValue("LANGUAGE", "hi");
        }
        holder.dialog.dismiss();

    }
}

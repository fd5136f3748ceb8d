/*
 * Click handler that switches the app to language code "tr" through
 * SettingActivity.changeLanguage, stores "tr" under LANGUAGE, and then dismisses the dialog.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

import com.velvador.cleaner.cpuoverheat.activity.SettingActivity;

class LanguageTrClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;
    private final String language;
    private final SettingActivity activity;

    LanguageTrClickListener(DisplaySettingDialog holder, String language, SettingActivity activity) {
        this.holder = holder;
        this.language = language;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // language was captured at construction. If it is already "tr", the change and the save
        // are both skipped, but the dialog still closes.
        if (!language.equals("tr")) {
            activity.changeLanguage("tr");
            holder.prefs.setValue("LANGUAGE", "tr");
        }
        holder.dialog.dismiss();

    }
}

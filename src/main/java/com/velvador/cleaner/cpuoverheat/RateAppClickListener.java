/*
 * Click handler that sets NEW_VALUE_2 to "true" and dismisses the dialog. It then opens the app's
 * Play Store details page in a viewing activity and finishes ActivityQC.
 */
package com.velvador.cleaner.cpuoverheat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;
    private final ActivityQC activity;

    RateAppClickListener(DisplaySettingDialog holder, ActivityQC activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        holder.prefs.setValue("NEW_VALUE_2", "true");
        holder.dialog.dismiss();

        // The page address is the store details path with the app_package string appended as the
        // id parameter.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_package)));
        activity.startActivity(marketIntent);
        activity.finish();

    }
}

/*
 * Click handler that dismisses the dialog and sets TEMP_REMINDER_LEVEL to "2". It then turns
 * NEW_VALUE_2 from "show" into "hide", opens the app's store details page and finishes ActivityQC.
 */
package com.velvador.cleaner.cpuoverheat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateLaterClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;
    private final ActivityQC activity;

    RateLaterClickListener(DisplaySettingDialog holder, ActivityQC activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
        holder.prefs.setValue("TEMP_REMINDER_LEVEL", "2");
        // Only the value "show" is replaced. "true" or any other value stays as it is. getValue
        // must return a non-null value here, because toString is called on it.
        if (holder.prefs.getValue("NEW_VALUE_2").toString().equals("show")) {
            holder.prefs.setValue("NEW_VALUE_2", "hide");
        }

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getString(R.string.app_package)));
        activity.startActivity(marketIntent);
        activity.finish();

    }
}

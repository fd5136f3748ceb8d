/*
 * Click handler that moves the holder's shared tipIndex forward by one and shows that tip's title
 * and content. It toggles firstTipLayout and secondTipLayout to match. PreviousTipClickListener
 * steps the same index backwards.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

class NextTipClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    NextTipClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The index is capped at 4, so a click on tip 4 redraws tip 4 instead of advancing.
        if (holder.tipIndex < 4) {
            holder.tipIndex++;
        }

        // An index that is not 1–4 after the step matches no case and changes nothing.
        switch (holder.tipIndex) {
            case 1:
                holder.tipTitleText.setText(R.string.healthy_charging_tips);
                holder.tipContentText.setText(R.string.healthy_charging_tips_content);
                // Tip 1 hides firstTipLayout, and tip 2 shows it again. For example, going from 1
                // to 2 brings it back.
                holder.firstTipLayout.setVisibility(View.GONE);
                break;
            case 2:
                holder.tipTitleText.setText(R.string.healthy_charging_tips_1);
                holder.tipContentText.setText(R.string.healthy_charging_tips_1_content);
                holder.firstTipLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.tipTitleText.setText(R.string.healthy_charging_tips_2);
                holder.tipContentText.setText(R.string.healthy_charging_tips_2_content);
                // Tip 3 shows secondTipLayout and tip 4 hides it. firstTipLayout keeps the
                // visibility tip 2 gave it.
                holder.secondTipLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.tipTitleText.setText(R.string.healthy_charging_tips_3);
                holder.tipContentText.setText(R.string.healthy_charging_tips_3_content);
                holder.secondTipLayout.setVisibility(View.GONE);
                break;
        }
    }
}

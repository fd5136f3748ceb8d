/*
 * Click handler that moves the holder's shared tipIndex back by one, stopping at 1, and shows that
 * tip's title and content. It also sets firstTipLayout and secondTipLayout visibility the same way
 * NextTipClickListener does for each index.
 */
package com.velvador.cleaner.cpuoverheat;

import android.view.View;

class PreviousTipClickListener implements View.OnClickListener {
    final DisplaySettingDialog holder;

    PreviousTipClickListener(DisplaySettingDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The floor is 1, so clicking on tip 1 redraws tip 1 without going lower.
        if (holder.tipIndex > 1) {
            holder.tipIndex--;
        }

        // An index outside 1–4 matches no case, so the texts and layouts stay as they were.
        switch (holder.tipIndex) {
            case 1:
                holder.tipTitleText.setText(R.string.healthy_charging_tips);
                holder.tipContentText.setText(R.string.healthy_charging_tips_content);
                // Going from 2 back to 1 hides firstTipLayout again.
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
                // Going from 4 back to 3 shows secondTipLayout. Tip 2 does not set
                // secondTipLayout, so it keeps whatever visibility tip 3 gave it.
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

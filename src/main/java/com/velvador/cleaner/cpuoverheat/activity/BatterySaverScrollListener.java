/*
 * Shows or hides the battery saver add button from the scroll direction, by comparing each first
 * visible row with the row stored on the activity at the previous callback.
 */
package com.velvador.cleaner.cpuoverheat.activity;

import android.widget.AbsListView;

class BatterySaverScrollListener implements AbsListView.OnScrollListener {
    final BatterySaverActivity activity;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    BatterySaverScrollListener(BatterySaverActivity batterySaverActivity) {
        this.activity = batterySaverActivity;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Hide the add button while scrolling down, show it while scrolling up
        if (firstVisibleItem > this.activity.runningPosition) {
            this.activity.addButton.hide(true);
        } else if (firstVisibleItem < this.activity.runningPosition) {
            this.activity.addButton.show(true);
        }
        // Saved for the next callback. An unchanged row leaves the button as it is, so moving from
        // row 3 to 5 hides it and from 5 to 4 shows it.
        this.activity.runningPosition = firstVisibleItem;
    }
}
